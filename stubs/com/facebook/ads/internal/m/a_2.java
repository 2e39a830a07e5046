// Stand-in for Facebook Audience Network's debug settings (shrunk): b() = debug overlay on; nothing turns it on here.
package com.facebook.ads.internal.m;

import android.content.Context;

public final class a_2 {
    public static boolean b(Context context) {
        return false;
    }
}
