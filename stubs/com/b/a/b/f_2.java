// Stands in for Universal Image Loader's ImageLoaderEngine under its shrunk name: h is the flag the app sets once the loader is configured, read as slow-network handling so that photos still download.
package com.b.a.b;

import com.nostra13.universalimageloader.core.ImageLoader;

public final class f_2 {
    public final a h = new a();

    public static final class a {
        public void set(boolean slow) {
            ImageLoader.getInstance().handleSlowNetwork(slow);
        }
    }
}
