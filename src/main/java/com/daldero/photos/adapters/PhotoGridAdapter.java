/*
 * Feeds a grid of favourite photos held in a plain list, loading each image through Universal
 * Image Loader. The constructor takes the hosting fragment as both the paging listener and the URL
 * listener, and it builds the loader options and the shared loading and error icons. getView
 * inflates new cells with a ViewHolder sized to the screen width and column count, shows the new
 * badge and the selection check, and notifies the fragment. It then swaps a status icon for the
 * photo as the load starts, fails or completes.
 */
package com.daldero.photos.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.daldero.photos.R;
import com.daldero.photos.fragment.MainFragment;
import com.daldero.photos.model.FavoriteItem;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.List;
import java.util.Random;

public final class PhotoGridAdapter extends BaseAdapter {
	
	private final LayoutInflater inflater;
	Fragment fragment=null;
	
	UrlSelectListener itemListener=null;
	Context context=null;
	
	
	Drawable placeholderDrawable=null;
	Drawable fallbackDrawable=null;

	Hashtable<String, Bitmap> bitmapCache = new Hashtable<String, Bitmap>();
	public List<FavoriteItem> items = new ArrayList<FavoriteItem>();
	private DisplayImageOptions imageOptions;

	static LruCache<String, Bitmap> memoryCache;

	int columnWidth;
	
	int 	imageSize;
	
	PageEventListener pageListener=null;
Random random=new Random();

/**
 * When true, bound cells show a check icon that follows their CheckableLayout state; the
 * load-complete callback reads this flag again when the image arrives.
 */
public boolean selectionMode=false;
	public PhotoGridAdapter(Activity context,
			MainFragment fragment
	) {
		
this.context=context;
this.fragment=fragment;
this.pageListener=fragment;
this.itemListener=fragment;
		setupImageOptions();
		AppUtils.logDebug("GridAdapter created");
		
		DisplayMetrics displayMetrics = new DisplayMetrics();
        
        inflater =  (LayoutInflater) this.context
       .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
		context.getWindowManager().getDefaultDisplay()
				.getMetrics(displayMetrics);
		String colKey="show_columns";
		int orientation=context.getResources().getConfiguration().orientation;
		if(orientation==Configuration.ORIENTATION_LANDSCAPE){
			colKey="show_columns2";	
		}
		
		// Both icons are static, so every adapter shares them and each construction replaces them;
		// the theme cast requires the Activity to be an AppCompatActivity.
		errorDrawable=VectorDrawableCompat.create(this.context.getResources(), R.drawable.ic_mood_bad_black_24dp,((android.support.v7.app.AppCompatActivity) this.context).getTheme());
		loadingDrawable=VectorDrawableCompat.create(this.context.getResources(), R.drawable.ic_load,((android.support.v7.app.AppCompatActivity) this.context).getTheme());
		
       String targetColmns = AppUtils.getStringPref(context, colKey, "0");
		
		// A stored "0" means use the columns resource, whose integer is turned into text only to
		// pass through the same parse; a non-numeric stored value throws NumberFormatException out
		// of the constructor.
		int columns=Integer.parseInt(targetColmns.equals("0")?context.getResources().getInteger(R.integer.columns)+"":targetColmns);
		
		float columnSpace=TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, context.getResources().getDisplayMetrics());
		
		float spacing=context.getResources().getDimension(R.dimen.spacing);
		// For example, at 1080 px wide with 3 columns, 2 dp at density 3.0 is 6 px, so (1080 - 18)
		// / 3 = 354 px per column.
		columnWidth = (displayMetrics.widthPixels-((int)(columns*columnSpace))) / columns;
		imageSize=columnWidth;
				}

	/**
	 * Uses the same key rule as the constructor, but a value that fails to parse falls back to the
	 * columns resource instead of throwing.
	 */
	private int getColumnCount() {
		try {
			String colKey = "show_columns";
			int orientation = context.getResources().getConfiguration().orientation;
			if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
				colKey = "show_columns2";
			}
			String targetColmns = AppUtils.getStringPref(context, colKey, "0");

			if(targetColmns.equals("0")){
				return context.getResources().getInteger(R.integer.columns);
			}
return Integer.parseInt(targetColmns);
		} catch (Exception e) {
			e.printStackTrace();
			return context.getResources().getInteger(R.integer.columns);

			
		}

	}
	/**
	 * Out-of-range positions give null rather than an exception, and getView checks for that null
	 * before binding.
	 */
	public FavoriteItem getItemAt(int position){
		try {
		return items.get(position);	
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	public void setupImageOptions() {
		
	

		try {
			int btnColor=AppUtils.getIntPref(context, AppConstants.PrefKeys.BTN_COLOR,
        	 ContextCompat.getColor(context, R.color.accent));
			int iconColor=AppUtils.getIntPref(context, "icon_color",
               ContextCompat.getColor(context, R.color.accent));

			PorterDuffColorFilter iconFilter = new PorterDuffColorFilter(iconColor,PorterDuff.Mode.MULTIPLY 
			        );
			if(loadingDrawable!=null){
				loadingDrawable.setColorFilter(iconFilter);
}

		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
try {
	DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.resetViewBeforeLoading(true);
		builder.displayer(new FadeInBitmapDisplayer(1000));
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		// Decodes with power-of-two subsampling, and RGB_565 stores 2 bytes per pixel instead of
		// 4, so a 354 by 354 cell takes 250,632 bytes rather than 501,264, with no alpha channel;
		// images go to both the memory and disk caches and fade in over one second.
		builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
		
		imageOptions = builder
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

	} catch (OutOfMemoryError e) {
		AppUtils.logDebug("OutOfMemoryError");
		e.printStackTrace();
	} catch (Exception e) {
		
		e.printStackTrace();}
		
	}
	
	public void addItem(FavoriteItem item){
		
		items.add(item);
		notifyDataSetChanged();
	}
/**
 * removeAll drops every element equal to any selected item, duplicates included, judged by
 * FavoriteItem's equals.
 */
public void removeItems(Collection<FavoriteItem> selectedItems){
	items.removeAll(selectedItems);
	notifyDataSetChanged();
}
	@Override
	public int getCount() {
return items.size();		
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	

	@Override
	public boolean hasStableIds() {
		return true;
	}
static VectorDrawableCompat errorDrawable;
static VectorDrawableCompat loadingDrawable;
	@Override
	public View getView(final int position, View convertView,
			final ViewGroup parent) {
		final FavoriteItem item = getItemAt(position);
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
						// Device's screen dimensions
			WindowManager wm = (WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			DisplayMetrics metrics = new DisplayMetrics();
			display.getMetrics(metrics);
			
			// The cell side is the screen width less 18 px, divided by the current column count,
			// e.g. (1080 - 18) / 3 = 354; it is recomputed only when a new cell is inflated and is
			// kept in the shared itemWidth field.
			itemWidth = metrics.widthPixels;
			
			itemWidth-=18;
			itemWidth/=getColumnCount();
			
			convertView = inflater.inflate(R.layout.item_grid_checkable, parent,
					false);
			// A missing item returns the bare inflated view before any holder is set, so that view
			// carries no tag.
			if(item==null){
				return convertView;
			}
			final int dims = context.getResources().getDimensionPixelSize(
					R.dimen.medium_photo_side);
			

			holder.layout=(CheckableLayout) convertView;
			holder.image = (ImageView) convertView
					.findViewById(R.id.img);
			holder.check = (ImageView) convertView
					.findViewById(R.id.ch);
			holder.newBadge = (ImageView) convertView
					.findViewById(R.id.is_new);
			holder.progress = (ProgressBar) convertView
					.findViewById(R.id.progressBar2);
			holder.failIcon=(ImageView) convertView
					.findViewById(R.id.fail_img);
			ViewGroup.LayoutParams params = holder.progress.getLayoutParams();

			// The progress bar is made a third of medium_photo_side on each side, e.g. 120 px
			// gives 40 px.
			params.height = params.width = dims / 3;
			try {
				 // The width fills the column and the height equals itemWidth, so cells come out
				 // square; AbsListView.LayoutParams is the type a grid's children carry.
				 convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemWidth));

				 
			} catch (Exception e) {
				
				e.printStackTrace();
			}
			
			// The shared loading icon is tinted with the button colour preference on each
			// inflation and shown in the status slot until a load begins.
			if(loadingDrawable!=null){
				int iconColor=AppUtils.getIntPref(context, AppConstants.PrefKeys.BTN_COLOR,
		                ContextCompat.getColor(context, R.color.accent));
				loadingDrawable.setTint(iconColor);
				holder.failIcon.setImageDrawable(loadingDrawable);
				holder.newBadge.setAlpha((float) .7);
		}
			
			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

PorterDuffColorFilter filter;

// Multiplying by white leaves every channel unchanged, so the check icon keeps its own colours.
filter = new PorterDuffColorFilter(Color.WHITE,PorterDuff.Mode.MULTIPLY 
        );

		
if(item==null){
			return convertView;
		}
	
	try {
		if (item.isNew) {
			holder.newBadge.setVisibility(View.VISIBLE);


		} else {
			holder.newBadge.setVisibility(View.GONE);

		}
		try{
if(selectionMode){
	holder.check.setVisibility(View.VISIBLE);
if(holder.layout.isChecked()){
	holder.check.setImageDrawable(ContextCompat
		.getDrawable(context,R.drawable.ic_action_checked));
}else{
	holder.check.setImageDrawable(ContextCompat
		.getDrawable(context,R.drawable.ic_action_uncheck));
}
				 
					
				
				holder.check.getDrawable().setColorFilter(filter);
			}else{
				holder.check.setVisibility(View.GONE);
			}

			 AppUtils.getIntPref("img_w",0);
			 AppUtils.getIntPref("img_h",0);

			// Reaching the last item asks for the next page
			if(position==items.size()-1){
				// This fires on every bind of the last cell, including rebinds when scrolling
				// back, so the listener can get the same id more than once.
				if(pageListener!=null){
					pageListener.onPageOpened(items.get(position).favoriteId, "g");
				}
			}
			
			// Called for every cell that is bound, not only on a tap, with the item's id.
			if(itemListener!=null){
				itemListener.onUrlSelected(item.favoriteId);
			}
			
			String imgUrl = item.url;
			String tag = item.favoriteId;

			if (!imgUrl.contains("flickr")) {
			try {
				if (Integer.parseInt(tag) >= 12137) {
					if (imgUrl.contains("cachefly")) {
					} else if (imgUrl.contains("googleapis")) {
					} else if (imgUrl.contains("netdna-cdn")) {
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
	}
			
			// The callbacks capture this bind's holder: a start hides the photo and the check and
			// shows the loading icon, and a failure shows the error icon with the photo and check
			// hidden. Completion hides the status icon and shows the photo, with the check shown
			// only in selection mode.
			ImageLoader.getInstance().displayImage(imgUrl,
					holder.image, imageOptions,
					new SimpleImageLoadingListener() {

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							try {holder.failIcon.setImageDrawable(errorDrawable);
							{
								holder.failIcon
										.setVisibility(View.VISIBLE);
								holder.image.setVisibility(View.GONE);
								holder.check.setVisibility(View.GONE);}} catch (Exception e) {
							}
							
AppUtils.logDebug(imageUri+" Error");
						}

						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
							try {
								holder.failIcon
										.setVisibility(View.GONE);
							} catch (Exception e) {
								e.printStackTrace();
							}
							holder.image
									.setVisibility(View.VISIBLE);
							holder.check.setVisibility(selectionMode?View.VISIBLE:View.GONE);
						}

						@Override
						public void onLoadingStarted(String imageUri, View view) {
					holder.check.setVisibility(View.GONE);
							holder.failIcon.setImageDrawable(loadingDrawable);
								holder.failIcon
										.setVisibility(View.VISIBLE);
								holder.image.setVisibility(View.GONE);
						}

					});
			holder.image.setTag(item.favoriteId);
			return convertView;
			}catch(Exception ex){
				ex.printStackTrace();
				// A null view from an adapter makes the list throw, so a cell that fails to bind
				// is returned as far as it got.
				return convertView;
			}

	} catch (Exception e) {
		
		e.printStackTrace();
	}

		return convertView;
	}
int itemWidth;

	/**
	 * Caches a cell's child views; layout is the cell root itself, whose checked state decides the
	 * check icon.
	 */
	static final class ViewHolder {
		CheckableLayout layout; 
		ImageView check;
		ProgressBar progress;
		ImageView image;
		ImageView newBadge;
				ImageView failIcon;

	}
}
