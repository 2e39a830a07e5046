// Stand-in for the joiner's escape types: a none, b url, c backslash.
package com.google.android.gms.f;

final class bi {
    static final int a = 1;
    static final int b = 2;
    static final int c = 3;

    static int[] a() {
        return new int[]{a, b, c};
    }
}
