// Stands in for Universal Image Loader's DisplayImageOptions (and its Builder) under shrunk names.
package com.b.a.b;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

public final class c_2 {
    final DisplayImageOptions a;

    c_2(DisplayImageOptions a) {
        this.a = a;
    }

    public static class a_2 {
        public int b;
        public int c;
        public Drawable e;
        public Drawable f;
        public boolean g;
        public boolean h;
        public boolean i;
        public com.b.a.b.a.d j = com.b.a.b.a.d.IN_SAMPLE_POWER_OF_2;
        public boolean m;
        public BitmapDisplayer q;
        private final DisplayImageOptions.Builder real = new DisplayImageOptions.Builder();

        public a_2 a(Bitmap.Config config) {
            real.bitmapConfig(config);
            return this;
        }

        public c_2 a() {
            real.showImageForEmptyUri(b).showImageForEmptyUri(e).showImageOnFail(c).showImageOnFail(f)
                    .resetViewBeforeLoading(g).cacheInMemory(h).cacheOnDisk(i)
                    .imageScaleType(ImageScaleType.valueOf(j.name())).considerExifParams(m);
            if (q != null) {
                real.displayer(q);
            }
            return new c_2(real.build());
        }
    }
}
