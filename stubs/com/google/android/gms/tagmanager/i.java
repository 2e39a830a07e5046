// Stand-in for Tag Manager's network-load callback.
package com.google.android.gms.tagmanager;

public final class i {
    private final fp a;

    public i(fp pending, byte unused) {
        this.a = pending;
    }

    public void a() {
        com.google.android.gms.f.bs.c("No container from the network for " + a.g);
    }
}
