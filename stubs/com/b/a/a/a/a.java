// Stands in for Universal Image Loader's DiskCache under its shrunk name; hands on to the real one.
package com.b.a.a.a;

import com.nostra13.universalimageloader.cache.disc.DiskCache;

import java.io.File;

public final class a {
    private final DiskCache cache;

    public a(DiskCache cache) {
        this.cache = cache;
    }

    public File a() {
        return cache.getDirectory();
    }

    public File a(String imageUri) {
        return cache.get(imageUri);
    }
}
