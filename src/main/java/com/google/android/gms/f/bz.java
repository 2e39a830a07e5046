/*
 * Implementation of an that returns a new cb and a new by on each call.
 */
package com.google.android.gms.f;

final class bz implements an {
    bz() {
    }

    @Override
    public final bv a() {
        return new cb();
    }

    @Override
    public final v b() {
        return new by();
    }
}
