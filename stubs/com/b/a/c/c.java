// Stands in for Universal Image Loader's L (its log) under its shrunk name: c is a warning.
package com.b.a.c;

import com.nostra13.universalimageloader.utils.L;

public final class c {
    public static void c(String message) {
        L.w(message);
    }
}
