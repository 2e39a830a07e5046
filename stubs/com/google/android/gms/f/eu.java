// Stand-in for Tag Manager's value types: wraps java values as ds and turns ds back into text.
package com.google.android.gms.f;

import com.google.android.gms.internal.g.ds;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class eu {
    private static final ds a = new ds();

    /**
     * The one "no value" value.
     */
    static ds f() {
        return a;
    }

    /**
     * Wraps a String, Boolean, whole Number, List or Map (items wrapped in turn); anything else gives f().
     */
    static ds a(Object object) {
        ds value = new ds();
        if (object instanceof String) {
            value.a = 1;
            value.b = (String) object;
        } else if (object instanceof List) {
            List<?> list = (List<?>) object;
            value.a = 2;
            value.c = new ds[list.size()];
            for (int i = 0; i < value.c.length; i++) {
                value.c[i] = a(list.get(i));
            }
        } else if (object instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) object;
            value.a = 3;
            value.d = new ds[map.size()];
            value.e = new ds[map.size()];
            int i = 0;
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                value.d[i] = a(entry.getKey());
                value.e[i++] = a(entry.getValue());
            }
        } else if (object instanceof Number) {
            value.a = 4;
            value.f = ((Number) object).longValue();
        } else if (object instanceof Boolean) {
            value.a = 5;
            value.g = (Boolean) object;
        } else {
            return a;
        }
        return value;
    }

    /**
     * The text of a value; null and f() give "".
     */
    static String a(ds value) {
        if (value == null) {
            return "";
        }
        switch (value.a) {
            case 1:
                return value.b;
            case 2: {
                List<String> list = new ArrayList<>();
                for (ds item : value.c) {
                    list.add(a(item));
                }
                return list.toString();
            }
            case 3: {
                Map<String, String> map = new LinkedHashMap<>();
                for (int i = 0; i < value.d.length; i++) {
                    map.put(a(value.d[i]), a(value.e[i]));
                }
                return map.toString();
            }
            case 4:
                return Long.toString(value.f);
            case 5:
                return Boolean.toString(value.g);
            default:
                return "";
        }
    }
}
