// Stands in for Universal Image Loader's fuzzy-key comparator of MemoryCacheUtils under its shrunk name.
package com.b.a.c;

import com.nostra13.universalimageloader.utils.MemoryCacheUtils;

import java.util.Comparator;

public final class d$1 implements Comparator<String> {
    private final Comparator<String> real = MemoryCacheUtils.createFuzzyKeyComparator();

    public int compare(String key1, String key2) {
        return real.compare(key1, key2);
    }
}
