// Stand-in for Play services' OnCompleteListener under its shrunk name.
package com.google.android.gms.g;

public interface c<T> {
    void a(g<T> task);
}
