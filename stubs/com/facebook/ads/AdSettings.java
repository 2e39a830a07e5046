// Stand-in for Facebook Audience Network's AdSettings: keeps the test device hashes.
package com.facebook.ads;

import java.util.HashSet;
import java.util.Set;

public final class AdSettings {
    private static final Set<String> testDevices = new HashSet<String>();

    public static synchronized void addTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
