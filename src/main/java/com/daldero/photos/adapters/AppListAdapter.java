/*
 * Binds each app entry to a row showing its title, description and a logo loaded from its URL
 * through Universal Image Loader. Tapping the logo fades in the details panel while the logo fades
 * out, and tapping the panel reverses that. The download button opens the entry's app URL in
 * whatever activity handles it. Every handler looks up its entry by the row's position in the
 * constructor's list, and the context must be an Activity because new rows are inflated with its
 * layout inflater.
 */
package com.daldero.photos.adapters;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldero.photos.R;
import com.daldero.photos.model.AppEntry;
import com.daldero.photos.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public final class AppListAdapter extends ArrayAdapter<AppEntry> {

	/**
	 * Set on each bind from a circle-cropped 96 by 96 copy of the update icon; stays null if that
	 * step throws.
	 */
	Drawable placeholderDrawable=null;
	Context context=null;
	
	ArrayList<AppEntry> items;

	private DisplayImageOptions displayOptions;

	public AppListAdapter(final Context context, final List<AppEntry> objects) {
		super(context, R.layout.apps_item, objects);
// The caller must pass an ArrayList or construction fails with ClassCastException; this list is
// read by position in getView and again when a row is clicked.
items=(ArrayList<AppEntry>) objects;
		this.context=context;

	}

	@Override
	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		View view = convertView;
		
		
		if (view == null) {
			// Only reached for a fresh row, since recycled rows arrive as convertView; the cast
			// fails unless the context is an Activity.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();

			view = inflater.inflate(R.layout.apps_item, parent, false);
		}

		final LinearLayout details= (LinearLayout) view.findViewById(R.id.app_details);
		final FrameLayout panel = (FrameLayout) view.findViewById(R.id.apps_panel);
		TextView desc = (TextView) view.findViewById(R.id.app_desc);
		TextView title = (TextView) view.findViewById(R.id.app_title);
		final ImageView logo = (ImageView) view.findViewById(R.id.app_logo);
		Button download=(Button)view.findViewById(R.id.download_app);
		
		desc.setText(items.get(position).desc);
		
		
		title.setText(items.get(position).title);
		
		// Tapping the logo cross-fades to the details panel
		logo.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// animate() needs API level 12, so older devices just swap visibility without
					// a fade.
					if (android.os.Build.VERSION.SDK_INT >= 12) {
					int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
					// Starting at alpha 0 before the panel becomes visible keeps it from showing
					// at full opacity for a frame.
					details.setAlpha(0.0f);
					details.setVisibility(View.VISIBLE);			
					// Clearing the listener matters because the panel handler's fade-out leaves
					// one that hides the details when it ends; left in place, it would hide them
					// again after this fade-in.
					details.animate().alpha(1.0f).setDuration(shortAnimTime).setListener(null);
												logo.animate().alpha(0.0f).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
																@Override
																public void onAnimationEnd(Animator animation) {
																	logo.setVisibility(View.INVISIBLE);
																}
																});	}else{
		details.setVisibility(View.VISIBLE);logo.setVisibility(View.INVISIBLE);
																}
				} catch (Exception e) {
				}
			}
			
		});
		
// Tapping the panel cross-fades back to the logo
panel.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					
					if (android.os.Build.VERSION.SDK_INT >= 12) {
					int shortAnimTime = context.getResources().getInteger(android.R.integer.config_shortAnimTime);
					// Mirror of the logo handler: the logo is reset to alpha 0 and shown, then
					// faded in while the details fade out and are hidden at the end.
					logo.setAlpha(0.0f);
					logo.setVisibility(View.VISIBLE);
					
					logo.animate().alpha(1.0f).setDuration(shortAnimTime).setListener(null);
										
								details.animate().alpha(0.0f).setDuration(shortAnimTime).setListener(new AnimatorListenerAdapter() {
											@Override
											public void onAnimationEnd(Animator animation) {
												details.setVisibility(View.INVISIBLE);
											}
										});
					}else{
						logo.setVisibility(View.VISIBLE);details.setVisibility(View.INVISIBLE);
					}} catch (Exception e) {
					}
			}
			
		});
download.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					// The position is the one captured when the row was bound, so if the list
					// changed since then the URL comes from whatever entry now sits there.
					Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).appUrl));
					
					// Failures such as a missing handler for the URL are told to the user.
					context.startActivity(intent);
				} catch (Exception e) {
					AppUtils.showNoticeWithStyle(context.getString(R.string.cannot_open_url), 1);
				}
				
			}
			
		});
		
		// Scales the update icon to 96 by 96 and draws it on a circle for placeholderDrawable, and
		// builds an oval in the bg_color preference (default #2196f3) at alpha 50 of 255. The cast
		// requires that resource to be a bitmap, and any failure is only printed.
		try {
			BitmapDrawable drawable=(BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_action_update_w);
			Bitmap scaled=AppUtils.drawOnCircle(AppUtils.scaleBitmap(drawable.getBitmap(), 96, 96));
			Bitmap scaled2=AppUtils.drawOnCircle(AppUtils.scaleBitmap(drawable.getBitmap(), 86, 86));

			int color = AppUtils.getIntPref(context, "bg_color", Color.parseColor("#2196f3"));
			GradientDrawable shape=new GradientDrawable();
			shape.setColor(AppUtils.getIntPref(context, "bg_color", Color.parseColor("#2196f3")));

			shape.setAlpha(50);
			shape.setShape(GradientDrawable.OVAL);
			placeholderDrawable=new BitmapDrawable(context.getResources(),scaled);
			Drawable secondDrawable=new BitmapDrawable(context.getResources(),scaled2);
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		// Options are rebuilt on every bind: the ImageView is cleared before loading so a recycled
		// row does not keep the previous logo, files are cached on disk, EXIF orientation is
		// honoured, scaling is exact, and the logo fades in over 300 ms in ARGB_8888.
		DisplayImageOptions.Builder builder= new DisplayImageOptions.Builder();
		builder.resetViewBeforeLoading(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		builder.imageScaleType(ImageScaleType.EXACTLY);
		builder.displayer(new FadeInBitmapDisplayer(300));
		displayOptions = builder
		.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		String url=items.get(position).logoUrl;
        ImageLoader.getInstance().displayImage(url, logo, displayOptions, new SimpleImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				String message = null;
				// The failure type is only turned into a debug log line, and the row stays as the
				// loader left it; a type not listed leaves the message null.
				switch (failReason.getType()) {
				case IO_ERROR:
					message = "Input/Output error";
					break;
				case DECODING_ERROR:
					message = "Image can't be decoded";
					break;
				case NETWORK_DENIED:
					message = "Downloads are denied";
					break;
				case OUT_OF_MEMORY:
					message = "Out Of Memory error";
					break;
				case UNKNOWN:
					message = "Unknown error";
					break;
				}
				AppUtils.logDebug(message);
				
			}
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			}
			});

AppUtils.logDebug(items.get(position).desc);
		
		
		return view;

	}

}
