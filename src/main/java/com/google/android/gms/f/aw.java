/*
 * Holds a timestamp, an interval and an expiry time fixed at construction, plus a mutable string
 * c.
 */
package com.google.android.gms.f;

final class aw {
    final long b;
    private final long d;
    String c;
    final long a;

    aw(long timestamp, long interval, long expiryTime) {
        this.a = timestamp;
        this.d = interval;
        this.b = expiryTime;
    }
}
