// Stand-in for Tag Manager's loaded container resource: its values by key.
package com.google.android.gms.internal.g;

import java.util.Collections;
import java.util.Map;

public final class ea {
    public final Map<String, String> a;

    public ea(Map<String, String> values) {
        this.a = Collections.unmodifiableMap(values);
    }
}
