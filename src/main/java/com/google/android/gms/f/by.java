/*
 * Implementation of v whose methods create a new cc and a new cg on each call.
 */
package com.google.android.gms.f;

final class by implements v {
    by() {
    }

    @Override
    public final cx a() {
        return new cc();
    }

    @Override
    public final dl b() {
        return new cg();
    }
}
