// Stand-in for Tag Manager's Container: the loaded values, read as text by key.
package com.google.android.gms.f;

import android.content.Context;

import com.google.android.gms.internal.g.ea;

import java.util.Map;

public class a {
    private final Map<String, String> b;

    public a(Context context, c dataLayer, String containerId, ea resource) {
        this.b = resource.a;
    }

    /**
     * The value under key, or "" when the container has none.
     */
    public String getString(String key) {
        String value = b.get(key);
        return value != null ? value : "";
    }
}
