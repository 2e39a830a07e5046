/*
 * Function under the INSTALL_REFERRER name that looks up a value through bf.a, using the stored
 * context and an optional COMPONENT argument. It returns the value wrapped by eu.a, or eu.f() when
 * bf.a gives null.
 */
package com.google.android.gms.f;

import android.content.Context;

import java.util.Map;

final class be extends aq {
    private static final String c = com.google.android.gms.internal.g.z.COMPONENT.toString();
    private static final String b = com.google.android.gms.internal.g.a.INSTALL_REFERRER.toString();
    private final Context d;

    public be(Context context) {
        super(b);
        this.d = context;
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        String value = null;
        // Without a COMPONENT argument, bf.a receives null as its second argument.
        if (map.get(c) != null) {
            value = eu.a(map.get(c));
        }
        value = bf.a(this.d, value);
        return value != null ? eu.a((Object) value) : eu.f();
    }

    @Override
    public final boolean a() {
        return true;
    }
}
