// Stand-in for Tag Manager's TagManager: one per application, with the container loader, the context and the data layer.
package com.google.android.gms.f;

import android.content.Context;

import com.google.android.gms.tagmanager.fo;

public final class d {
    private static d g;
    public final fo a = new fo();
    public final Context b;
    public final c c = new c();
    // The loader's last argument; nothing is handed on offline.
    public final Object f = null;

    private d(Context context) {
        this.b = context;
    }

    public static synchronized d a(Context context) {
        Context app = context.getApplicationContext();
        if (g == null || g.b != app) {
            g = new d(app);
        }
        return g;
    }
}
