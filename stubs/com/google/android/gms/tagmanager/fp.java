// Stand-in for Tag Manager's pending ContainerHolder: the load's state and its result.
package com.google.android.gms.tagmanager;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.ResultCallback;

import java.util.concurrent.TimeUnit;

public final class fp {
    public Object a;
    public Looper b;
    public int d;
    public Context e;
    public com.google.android.gms.f.d f;
    public String g;
    public dz h_4;
    public fn j;
    // The holder of the default container, when there is one.
    public fm i;
    public com.google.android.gms.f.f k;

    /**
     * Preview mode, which only a preview link from the Tag Manager site turns on.
     */
    public boolean g() {
        return false;
    }

    /**
     * Hands the result at once: the default container's holder, else a failed holder with no container.
     */
    public void a(ResultCallback<com.google.android.gms.f.b> callback, TimeUnit unit) {
        callback.onResult(i != null ? i : new fm(f, b, null, a));
    }
}
