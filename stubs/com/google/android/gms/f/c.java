// Stand-in for Tag Manager's DataLayer: pushed events are kept in memory, in order.
package com.google.android.gms.f;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class c {
    public final List<Map<String, Object>> b = Collections.synchronizedList(new ArrayList<Map<String, Object>>());

    /**
     * A map of alternating keys and values.
     */
    public static Map<String, Object> a(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        // An odd last key is dropped here, while DataLayer.mapOf throws.
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(String.valueOf(keysAndValues[i]), keysAndValues[i + 1]);
        }
        return map;
    }

    public void a(Map<String, Object> event) {
        b.add(new LinkedHashMap<>(event));
    }
}
