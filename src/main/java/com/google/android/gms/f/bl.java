/*
 * Key-value cache adapter that delegates every get and put to a bm, an android.util.LruCache whose
 * entry sizes come from the given fk. It needs API level 12, where LruCache is available.
 */
package com.google.android.gms.f;

import android.annotation.TargetApi;
import android.util.LruCache;

@TargetApi(12)
final class bl<K, V> implements fh<K, V> {
    private LruCache<K, V> a;

    bl(fk<K, V> sizer) {
        this.a = new bm(sizer);
    }

    @Override
    public final V a(K key) {
        return this.a.get(key);
    }

    @Override
    public final void a(K key, V value) {
        this.a.put(key, value);
    }
}
