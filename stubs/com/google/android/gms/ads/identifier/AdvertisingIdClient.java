// Stand-in for Play services' AdvertisingIdClient: only the Info type that Tag Manager's bj names.
package com.google.android.gms.ads.identifier;

public class AdvertisingIdClient {
    public static final class Info {
    }
}
