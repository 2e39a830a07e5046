/*
 * Runs with no layout when a notification is opened: it writes fixed values under three
 * notification preference keys, cancels the notification whose id came in the intent, and finishes
 * at once.
 */
package com.daldero.photos;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.daldero.photos.util.AppConstants;
import com.daldero.photos.util.AppUtils;

public class NotificationActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppUtils.appContext =this;
		AppUtils.app = (UILApplication) getApplication();

		AppUtils.setIntPref(AppConstants.PrefKeys.NOTIFICATION_OPENED, 1);
		AppUtils.setIntPref(AppConstants.PrefKeys.NOTIFICATION_STAGE, 6);
		AppUtils.setIntPref(AppConstants.PrefKeys.NOTIFICATION_COUNTER, 0);
		

		// A missing "rowid" extra yields -1, and that -1 is what gets passed to cancel.
		int notificationId = getIntent().getIntExtra("rowid", -1);
		NotificationManager mNotifyMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotifyMgr.cancel(notificationId);

		finish();

	}

}
