package com.google.android.gms.f;

final class bh {
    // Maps escape type values to the switch cases used by the joiner.
    static final int[] a;

    static {
        // Indexed by escape type minus one; slots 0 and 3 both fall to the joiner's default case.
        a = new int[bi.a().length];
        try {
            a[bi.b - 1] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            a[bi.c - 1] = 2;
        } catch (NoSuchFieldError e2) {
        }
        try {
            a[bi.a - 1] = 3;
        } catch (NoSuchFieldError e3) {
        }
    }
}
