/*
 * Function under the LANGUAGE name that ignores its arguments and returns the default locale's
 * language code in lowercase, for example "en".
 */
package com.google.android.gms.f;

import java.util.Locale;
import java.util.Map;

public final class bn extends aq {
    private static final String b = com.google.android.gms.internal.g.a.LANGUAGE.toString();

    public bn() {
        super(b);
    }

    @Override
    public final com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        Locale locale = Locale.getDefault();
        // A null locale or a null language gives eu.f() rather than a NullPointerException.
        if (locale == null) {
            return eu.f();
        }
        String language = locale.getLanguage();
        if (language == null) {
            return eu.f();
        }
        return eu.a((Object) language.toLowerCase());
    }

    @Override
    public final boolean a() {
        return false;
    }
}
