// Stand-in for Facebook Audience Network's AdListener: a(AdError) on error, a() on load.
package com.facebook.ads;

public interface AdListener {
    void a(AdError adError);

    void a();
}
