/*
 * Application subclass that publishes itself to static AppUtils fields, installs MultiDex, starts
 * the image loader and registers UpdateJobCreator with JobManager. The constructor runs before
 * onCreate, so AppUtils.app is already set when onCreate sets it again and adds
 * AppUtils.appContext. The static settings, seenLinkIds and activities collections are shared
 * process-wide.
 */
package com.daldero.photos;

import android.app.Application;
import android.content.Context;

import com.daldero.photos.svc.UpdateJobCreator;
import com.daldero.photos.util.AppUtils;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobManagerCreateException;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Hashtable;

/**
 * Application class; sets up the shared app state, the image loader and the job creator.
 * 
 * 
 */
public class UILApplication extends Application {


	private static Context appContext;
	

	public static Hashtable<String, String> settings = new Hashtable<String, String>();
	public static Hashtable<String, String> seenLinkIds = new Hashtable<String, String>();
	public static final java.util.List<android.app.Activity> activities = new java.util.ArrayList<android.app.Activity>();

	public enum TrackerId {
		APP_TRACKER, GLOBAL_TRACKER, ECOMMERCE_TRACKER,
	}

	HashMap<TrackerId, Tracker> trackers = new HashMap<TrackerId, Tracker>();

	/**
	 * Each call asks GoogleAnalytics for a new tracker with no tracking id and turns on
	 * advertising-id collection; nothing is cached, so every caller gets a separate instance.
	 */
	public final synchronized Tracker getDefaultTracker() {

		Tracker globalTracker = GoogleAnalytics.getInstance(this).newTracker(null);
		globalTracker.enableAdvertisingIdCollection(true);
		return globalTracker;
	}

	public UILApplication() {

		appContext = this;
		AppUtils.app = this;

	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs before onCreate, so classes from secondary dex files can load during startup.
		android.support.multidex.MultiDex.install(this);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		
		AppUtils.app = this;
		AppUtils.appContext = getApplicationContext();
		AppUtils.initImageLoader(getApplicationContext());

		try {
			// If registration throws JobManagerCreateException, the trace is printed and the app goes on without
			// UpdateJobCreator.
			JobManager.create(this).mJobCreatorHolder.mJobCreators.add(new UpdateJobCreator());
		} catch (JobManagerCreateException e1) {
			e1.printStackTrace();
		}

	}

}
