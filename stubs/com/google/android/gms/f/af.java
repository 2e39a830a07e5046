// Stand-in for Tag Manager's default logger: android.util.Log under the tag "GoogleTagManager".
package com.google.android.gms.f;

import android.util.Log;

final class af implements bt {
    private static final String f = "GoogleTagManager";

    @Override
    public final void a(String message) {
        Log.e(f, message);
    }

    @Override
    public final void a(String message, Throwable th) {
        Log.e(f, message, th);
    }

    @Override
    public final void b(String message) {
        Log.w(f, message);
    }

    @Override
    public final void b(String message, Throwable th) {
        Log.w(f, message, th);
    }

    @Override
    public final void c(String message) {
        Log.i(f, message);
    }

    @Override
    public final void d(String message) {
        Log.d(f, message);
    }

    @Override
    public final void e(String message) {
        Log.v(f, message);
    }
}
