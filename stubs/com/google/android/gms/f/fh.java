// Stand-in for Tag Manager's cache interface.
package com.google.android.gms.f;

interface fh<K, V> {
    V a(K key);

    void a(K key, V value);
}
