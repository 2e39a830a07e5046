/*
 * Sink that accepts either a text message or a Runnable; az implements it.
 */
package com.google.android.gms.f;

interface ay {
    void a(String message);

    void a(Runnable runnable);
}
