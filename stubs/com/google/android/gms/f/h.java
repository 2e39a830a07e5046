// Stand-in for Tag Manager's disk-load callback: with nothing saved, the container is asked from the network.
package com.google.android.gms.f;

import com.google.android.gms.tagmanager.fp;

public final class h {
    private final fp a;

    public h(fp pending, byte unused) {
        this.a = pending;
    }

    public void a() {
        bs.d("No saved container " + a.g);
        a.j.a(0L, "");
    }
}
