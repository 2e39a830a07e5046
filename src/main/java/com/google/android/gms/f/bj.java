/*
 * Interface whose single method returns an AdvertisingIdClient.Info.
 */
package com.google.android.gms.f;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface bj {
    AdvertisingIdClient.Info a();
}
