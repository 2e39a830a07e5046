// Stand-in for Tag Manager's container refresher: no server to refresh from here.
package com.google.android.gms.f;

import com.google.android.gms.tagmanager.fp;

public final class f {
    public f(fp pending) {
    }
}
