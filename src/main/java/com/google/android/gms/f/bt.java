/*
 * Logger interface with five single-message methods, two of which also have overloads taking a
 * Throwable; bs forwards to it.
 */
package com.google.android.gms.f;

interface bt {
    void d(String message);

    void c(String message);

    void a(String message);

    void a(String message, Throwable th);

    void e(String message);

    void b(String message);

    void b(String message, Throwable th);
}
