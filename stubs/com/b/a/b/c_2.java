// Stands in for Universal Image Loader's DisplayImageOptions (and its Builder) under shrunk names.
package com.b.a.b;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class c_2 {
    final DisplayImageOptions a;

    c_2(DisplayImageOptions a) {
        this.a = a;
    }

    public static class a_2 {
        public c_2 a() {
            return new c_2(new DisplayImageOptions.Builder().build());
        }
    }
}
