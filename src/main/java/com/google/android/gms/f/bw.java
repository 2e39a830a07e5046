/*
 * Function that reads the Settings.Secure "android_id" value and returns it wrapped by eu.a, or
 * eu.f() when the setting is null.
 */
package com.google.android.gms.f;

import android.content.Context;
import android.provider.Settings;

import java.util.Map;

final class bw extends aq {
    private static final String b = com.google.android.gms.internal.g.a.MOBILE_ADWORDS_UNIQUE_ID.toString();
    private final Context c;

    public bw(Context context) {
        super(b);
        this.c = context;
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        // The value is read through the stored context's content resolver on every call; nothing
        // is cached.
        String string = Settings.Secure.getString(this.c.getContentResolver(), "android_id");
        if (string == null) {
            return eu.f();
        }
        return eu.a((Object) string);
    }

    @Override
    public final boolean a() {
        return true;
    }
}
