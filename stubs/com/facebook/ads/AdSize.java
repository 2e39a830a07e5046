// Stand-in for Facebook Audience Network's AdSize: c = the 50 dp high banner.
package com.facebook.ads;

public final class AdSize {
    public static final AdSize c = new AdSize();

    private AdSize() {
    }
}
