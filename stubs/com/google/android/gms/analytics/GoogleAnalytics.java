// Stand-in for Google Analytics' GoogleAnalytics (shrunk twin: c): hands out trackers; nothing leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static c instance;

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new c();
        }
        return instance;
    }

    public Tracker newTracker(String trackingId) {
        return new g(trackingId);
    }
}
