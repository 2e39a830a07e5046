// Stand-in for Tag Manager's cache entry sizer.
package com.google.android.gms.f;

interface fk<K, V> {
    int a(K key, V value);
}
