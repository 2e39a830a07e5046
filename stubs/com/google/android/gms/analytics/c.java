// Stand-in for Google Analytics' GoogleAnalytics under its shrunk name.
package com.google.android.gms.analytics;

import android.content.Context;

public class c extends GoogleAnalytics {
    public static c a(Context context) {
        return (c) getInstance(context);
    }

    public g b() {
        return (g) newTracker(null);
    }
}
