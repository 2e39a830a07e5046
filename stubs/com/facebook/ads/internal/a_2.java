// Stand-in for Facebook Audience Network's ad controller (shrunk): delivers results on the main thread.
package com.facebook.ads.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class a_2 {
    public boolean h;
    public Context b_3;
    public BroadcastReceiver g_3;
    public Object e_3;
    public final Delivery c_3 = new Delivery();
    public Object f_3;
    public boolean d_3;

    public a_2(Context context) {
        b_3 = context;
    }

    public void e() {
        c_3.a();
    }

    // Releases the adapter of a loaded ad; none is ever loaded here.
    public static void a(Object adapter) {
    }

    public static final class Delivery extends Handler {
        Delivery() {
            super(Looper.getMainLooper());
        }

        public void a() {
            removeCallbacksAndMessages(null);
        }
    }
}
