/*
 * Function under the LOWERCASE_STRING name that converts ARG0 to a string with eu.a and returns
 * its lowercase form.
 */
package com.google.android.gms.f;

import java.util.Map;

final class bu extends aq {
    private static final String c = com.google.android.gms.internal.g.z.ARG0.toString();
    private static final String b = com.google.android.gms.internal.g.a.LOWERCASE_STRING.toString();

    public bu() {
        super(b, c);
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        // toLowerCase() here uses the default locale, so the result can differ with the device
        // locale.
        return eu.a((Object) eu.a(map.get(c)).toLowerCase());
    }

    @Override
    public final boolean a() {
        return true;
    }
}
