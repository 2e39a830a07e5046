/*
 * Function under the GTM_VERSION name that ignores its argument map and always returns the fixed
 * string "4.00" wrapped by eu.a.
 */
package com.google.android.gms.f;

import java.util.Map;

final class au extends aq {
    private static final String b = com.google.android.gms.internal.g.a.GTM_VERSION.toString();

    public au() {
        super(b);
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        return eu.a((Object) "4.00");
    }

    @Override
    public final boolean a() {
        return true;
    }
}
