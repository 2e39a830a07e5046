/*
 * Runs the app's main screen. onCreate stores this activity and the application in AppUtils'
 * static fields, themes and installs the toolbar, and cancels the notification whose id arrived in
 * the "not_id" extra. It also starts loading an interstitial ad for maybeShowAd. Only on a fresh
 * start, with no saved state, does it add MainFragment, open SupportUsDialog when its schedule has
 * expired, and open UpgradeActivity when a newer version is recorded. The popup from
 * openImagesDrawer maps item ids onto the screens array. The two listener callbacks handle the
 * support dialog's choice and the save dialog's confirm.
 */
package com.daldero.photos;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.daldero.photos.apps.AppsActivity;
import com.daldero.photos.database.PhotoDao;
import com.daldero.photos.fragment.MainFragment;
import com.daldero.photos.fragment.SaveDialogFragment;
import com.daldero.photos.fragment.SupportUsDialog;
import com.daldero.photos.help.ScreenSlideActivity;
import com.daldero.photos.msg.MessageListActivity;
import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts MainFragment, and the pager it opens, in R.id.container under the toolbar.
 */
public class MainActivity extends AppCompatActivity implements SupportUsDialog.SupportUsListener, SaveDialogFragment.SaveConfirmListener {

	/**
	 * Index order matters: openImagesDrawer gives its first four items the ids 0 to 3, so item i
	 * opens screens[i]. The fifth item (id 4) lies past the end of the array and opens the support
	 * dialog instead, so reordering either list breaks the mapping.
	 */
	static final Class[] screens = {PrefActivity.class, ScreenSlideActivity.class, AppsActivity.class, MessageListActivity.class};
	Toolbar toolbar;
	InterstitialAd interstitialAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These static fields are overwritten each time the activity is created, so they always
		// point at the newest instance.
		AppUtils.appContext = this;
		AppUtils.app = (UILApplication) getApplication();
		setContentView(R.layout.activity_main);
		toolbar = (Toolbar) findViewById(R.id.tool_bar);
		AppUtils.applyToolbarTheme(this, toolbar);
		setSupportActionBar(toolbar);
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancel(getIntent().getIntExtra("not_id", -1));
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(AppUtils.getStringPref(getApplicationContext(), "admob_full", "ca-app-pub-0000000000000000/0000000000"));
		// Loading starts here so that maybeShowAd can find the ad ready later; it shows nothing
		// until then.
		interstitialAd.loadAd(new AdRequest.Builder().build());
		// After a configuration change the fragment manager restores "main" itself, and the
		// prompts below are not repeated.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.container, new MainFragment(), "main").commit();
			// SupportUsDialog sets the next prompt 4 days after each choice.
			if (AppUtils.isExpired(AppConstants.PrefKeys.supportUsSchedule)) {
				onSupportUs();
			}
			try {
				// Example: a stored curr_app_ver of 42 with installed versionCode 40, and a day or
				// more since "check_update", opens UpgradeActivity; an installed 42 does not.
				// getPackageInfo's checked exception is caught so onCreate still completes.
				if (AppUtils.getIntPref(this, "curr_app_ver", 0) > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode
						&& AppUtils.daysSince(this, "check_update") >= 1) {
					startActivity(new Intent(this, UpgradeActivity.class));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** Shows the full-screen ad when one is loaded; true when it did. */
	public boolean maybeShowAd() {
		// Returns false while the ad is still loading or has failed, and leaves the fallback to
		// the caller.
		if (!interstitialAd.isLoaded()) {
			return false;
		}
		interstitialAd.show();
		return true;
	}

	/** Grid: no home button; pager: Up. */
	public void syncDrawerIndicator(boolean drawer) {
		// true hides the Up arrow and false shows it.
		getDelegate().getSupportActionBar().setDisplayHomeAsUpEnabled(!drawer);
	}

	public void openImagesDrawer() {
		PopupMenu drawer = new PopupMenu(this, toolbar);
		String[] titles = {getString(R.string.action_settings), getString(R.string.action_help), getString(R.string.action_apps),
				getString(R.string.notifications) + " (" + PhotoDao.countUnread(this) + ")", getString(R.string.how_to_support_us)};
		for (int i = 0; i < titles.length; i++) {
			drawer.getMenu().add(0, i, i, titles[i]);
		}
		drawer.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Ids 0 to 3 start an activity, and id 4 opens SupportUsDialog.
				if (item.getItemId() < screens.length) {
					startActivity(new Intent(MainActivity.this, screens[item.getItemId()]));
				} else {
					onSupportUs();
				}
				return true;
			}
		});
		drawer.show();
	}

	final void onSupportUs() {
		SupportUsDialog dialog = new SupportUsDialog();
		dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
		dialog.show(getSupportFragmentManager(), "support_us_frg");
	}

	/** True while the storage permission is still missing: callers then ask for it instead of writing. */
	public boolean needsStoragePermission() {
		// Below API 23, permissions are granted at install, so this is always false there.
		return Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
	}

	public void requestStoragePermission() {
		// Request code 16 identifies this request in the permission result callback.
		requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 16);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Up behaves exactly like Back.
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemSelected(int position) {
		// Position 0, and any position other than 1 or 2, opens the store listing. Position 1
		// shares the "share_app_with_friend_msg" text, and position 2 opens the "facebook_page"
		// URL. Both fall back to built-in defaults.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.daldero.photos"));
		if (position == 1) {
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT,
					AppUtils.getStringPref(this, "share_app_with_friend_msg", "https://play.google.com/store/apps/details?id=com.daldero.photos"));
		} else if (position == 2) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppUtils.getStringPref(this, "facebook_page", "https://www.facebook.com")));
		}
		try {
			// The catch keeps the activity alive when no installed app can handle the intent.
			startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onConfirm(Uri uri) {
		try {
			// The read grant lets the chosen viewer open the uri even though it is not exported to
			// other apps.
			startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "image/*").addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
