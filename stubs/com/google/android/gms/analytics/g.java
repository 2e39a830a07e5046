// Stand-in for Google Analytics' Tracker under its shrunk name.
package com.google.android.gms.analytics;

public class g extends Tracker {
    public boolean a;

    g(String trackingId) {
        super(trackingId);
    }
}
