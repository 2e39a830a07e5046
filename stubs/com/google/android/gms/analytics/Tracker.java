// Stand-in for Google Analytics' Tracker: keeps its fields and the hits it sends in memory.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    public static final List<Map<String, String>> hits = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    private final Map<String, String> fields = new HashMap<String, String>();
    private boolean advertisingIdCollection;

    Tracker(String trackingId) {
        if (trackingId != null) {
            fields.put("&tid", trackingId);
        }
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        // The flag is stored but never applied to hits; the library collects the advertising id
        // when this is enabled.
        advertisingIdCollection = enabled;
    }

    public synchronized void set(String key, String value) {
        if (value == null) {
            fields.remove(key);
        } else {
            fields.put(key, value);
        }
    }

    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<String, String>(fields);
        copy.putAll(hit);
        hits.add(copy);
    }
}
