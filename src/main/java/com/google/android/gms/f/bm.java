/*
 * LruCache capped at 1048576 size units, where the size of each entry is whatever the supplied fk
 * returns for it.
 */
package com.google.android.gms.f;

import android.util.LruCache;

final class bm extends LruCache {
    private final fk a;

    bm(fk sizer) {
        super(1048576);
        this.a = sizer;
    }

    @Override
    protected final int sizeOf(Object key, Object value) {
        return this.a.a(key, value);
    }
}
