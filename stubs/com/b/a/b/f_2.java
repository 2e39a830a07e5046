// Stands in for Universal Image Loader's ImageLoaderEngine under its shrunk name: h is its network-denied flag.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class f_2 {
    public final a h = new a();

    public static final class a {
        public void set(boolean denied) {
            ImageLoader.getInstance().denyNetworkDownloads(denied);
        }
    }
}
