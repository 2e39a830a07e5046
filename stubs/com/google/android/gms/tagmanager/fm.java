// Stand-in for Tag Manager's ContainerHolder: its container, status, availability listener and release.
package com.google.android.gms.tagmanager;

import android.os.Looper;

import com.google.android.gms.common.api.Status;

public final class fm implements com.google.android.gms.f.b {
    private final com.google.android.gms.f.a a;
    private boolean b;

    public fm(com.google.android.gms.f.d tagManager, Looper looper, com.google.android.gms.f.a container, Object last) {
        this.a = container;
    }

    @Override
    public Status b() {
        return new Status(a != null);
    }

    @Override
    public com.google.android.gms.f.a c() {
        return a;
    }

    @Override
    public void d() {
        b = true;
    }

    /**
     * A holder that is not released hands its newly loaded container to the listener.
     */
    @Override
    public void a(com.google.android.gms.f.b.a callback) {
        if (a != null && !b) {
            callback.a(this);
        }
    }
}
