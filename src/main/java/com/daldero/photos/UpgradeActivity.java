/*
 * Shows a full-screen upgrade prompt: the message comes from a stored preference, the install
 * button opens a market: link, and the cancel button closes the screen. However the screen is
 * left, onDestroy stores the current time under "check_update". Once the layout is built, the
 * title and image slide in through showView.
 */
package com.daldero.photos;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

/**
 * This activity is used to show the upgrade message.
 * 
 * 
 */
public class UpgradeActivity extends AppCompatActivity  {

	Context context = null;

	/**
	 * Used to show views in the upgrade activity in animated format
	 * 
	 * @param view
	 */
	private void showView(final View view) {

		Animation animation = AnimationUtils.loadAnimation(UpgradeActivity.this, R.anim.to_top);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Visibility flips at animation start, so the view appears together with the first
				// animated frame.
				view.setVisibility(View.VISIBLE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}

		});

		// On API 17 and up the view is shown only through the to_top animation, and only if it
		// starts INVISIBLE; a VISIBLE or GONE view is left as it is. Below API 17 the view is made
		// visible with no animation.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			if (view.getVisibility() == View.INVISIBLE) {
				view.startAnimation(animation);

			}
		} else {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// AppUtils.appContext is shared static state; from here it refers to this activity until
		// another component sets it.
		AppUtils.appContext = UpgradeActivity.this;

		context = UpgradeActivity.this;

		Window window = this.getWindow();

		// clear FLAG_TRANSLUCENT_STATUS flag:
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// finally change the color
			window.setStatusBarColor(Color.parseColor("#223c3b"));
		}

		setContentView(R.layout.activity_upgrade);

		final TextView upDescription = (TextView) this.findViewById(R.id.update_msg);

		final TextView upTitle = (TextView) this.findViewById(R.id.update_title);

		// Each font loads in its own try block, so a missing or broken asset leaves only that one
		// view with its default typeface.
		try {
			Typeface face = Typeface.createFromAsset(UpgradeActivity.this.getAssets(), "fonts/stc.otf");

			if (upTitle != null) {
				upTitle.setTypeface(face);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			Typeface face = Typeface.createFromAsset(UpgradeActivity.this.getAssets(), "fonts/105.ttf");
			if (upDescription != null) {
				upDescription.setTypeface(face);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		final ImageView upImage = (ImageView) this.findViewById(R.id.imageView);

		if (upDescription != null) {
			// With no stored message, the text is set to an empty string.
			String updateDescription = AppUtils.getStringPref(context, AppConstants.PrefKeys.UPDATE_MESSAGE, "");
			upDescription.setText(updateDescription);
		}

		final Button updateBtn = (Button) this.findViewById(R.id.go_to_play_btn);
		if (updateBtn != null) {
			updateBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse("market://details?id=com.daldero.photos"));
					// With no installed app that handles market: URIs, the user is told instead.
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						AppUtils.showNoticeWithStyle(getString(R.string.cannot_open_url), 1);
					}
				}
			});
		}

		Button cancel = (Button) this.findViewById(R.id.update_cancel);
		if (cancel != null) {
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Writes the same timestamp that onDestroy writes again once finish takes
					// effect.
					AppUtils.saveCurrentTime(context, "check_update");
					UpgradeActivity.this.finish();
				}
			});
		}

		showView(upImage);
		showView(upTitle);

	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_upgrade, menu);
		// Returning true makes the inflated menu show.
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Runs however the screen is closed, including the back button; context is the activity
		// stored in onCreate.
		AppUtils.saveCurrentTime(context, "check_update");
	}

	/**
	 * User clicks on item from menu
	 */
	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {

		final int id = item.getItemId();

		/* Handle action bar item clicks here. */
		if (id == R.id.action_settings) {
			// The settings item is consumed with no action; other items, such as home, go to the
			// superclass.
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
