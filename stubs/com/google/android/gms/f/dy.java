// Stand-in for Tag Manager's hit service: no hit store or network here, so hits are only logged.
package com.google.android.gms.f;

import android.content.Context;

final class dy implements bc {
    private static dy a;

    static synchronized dy c() {
        if (a == null) {
            a = new dy();
        }
        return a;
    }

    void a(Context context, ay thread) {
    }

    bc d() {
        return this;
    }

    @Override
    public final void a() {
    }

    @Override
    public final void a(long timestamp, String message) {
        bs.e("Hit at " + timestamp + " not sent: " + message);
    }
}
