// Stand-in for AdMob's AdRequest: the test devices of one ad request.
package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Holds only test devices; AdMob's request also carries keywords, extras and targeting.
 */
public final class AdRequest {
    private final Set<String> testDevices;

    AdRequest(Set<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static final class Builder {
        private final Set<String> testDevices = new HashSet<String>();

        public Builder addTestDevice(String testDevice) {
            testDevices.add(testDevice);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(new HashSet<String>(testDevices));
        }
    }
}
