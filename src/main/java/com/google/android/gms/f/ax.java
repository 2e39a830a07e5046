/*
 * Single-method callback that takes a string and answers true or false.
 */
package com.google.android.gms.f;

public interface ax {
    boolean a(String value);
}
