// Stand-in for the bv that bz makes: new cc and cg on every call.
package com.google.android.gms.f;

final class cb implements bv {
    @Override
    public final cx a() {
        return new cc();
    }

    @Override
    public final dl b() {
        return new cg();
    }
}
