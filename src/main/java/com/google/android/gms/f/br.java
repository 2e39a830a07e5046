/*
 * Generic callback that reports either an int code or a result of type T.
 */
package com.google.android.gms.f;

public interface br<T> {
    void a(int code);

    void a(T result);
}
