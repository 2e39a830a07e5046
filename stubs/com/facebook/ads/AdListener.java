// Stand-in for Facebook Audience Network's AdListener: onError when a load fails, onAdLoaded when it succeeds.
package com.facebook.ads;

public interface AdListener {
    void onError(AdError adError);

    void onAdLoaded();
}
