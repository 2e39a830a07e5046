// Stand-in for Tag Manager's number comparison base: arg0 and arg1 read as numbers and compared by a(left, right).
package com.google.android.gms.f;

import java.util.Map;

abstract class ci extends aq {
    private static final String b = com.google.android.gms.internal.g.z.ARG0.toString();
    private static final String c = com.google.android.gms.internal.g.z.ARG1.toString();

    ci(String functionId) {
        super(functionId, b, c);
    }

    protected abstract boolean a(et left, et right);

    @Override
    public com.google.android.gms.internal.g.ds a(Map<String, com.google.android.gms.internal.g.ds> map) {
        for (com.google.android.gms.internal.g.ds value : map.values()) {
            if (value == eu.f()) {
                return eu.a((Object) false);
            }
        }
        et left = a(map.get(b));
        et right = a(map.get(c));
        // A missing argument or one that is not a number makes the comparison false.
        return eu.a((Object) (left != null && right != null && a(left, right)));
    }

    @Override
    public boolean a() {
        return true;
    }

    private static et a(com.google.android.gms.internal.g.ds value) {
        if (value == null) {
            return null;
        }
        if (value.a == 4) {
            return et.a(value.f);
        }
        if (value.a != 1) {
            return null;
        }
        try {
            return et.a(value.b);
        } catch (NumberFormatException ex) {
            return null;
        }
    }
}
