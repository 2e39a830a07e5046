// Stands in for android.support.v4.util.LruCache (shrunk name android.support.v4.g.g), on the framework LruCache.
package android.support.v4.g;

import android.util.LruCache;

public class g<K, V> extends LruCache<K, V> {

    public g(int maxSize) {
        super(maxSize);
    }
}
