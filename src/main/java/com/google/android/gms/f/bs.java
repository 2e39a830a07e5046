/*
 * Static logging facade that forwards each call, with or without a Throwable, to one shared bt
 * instance, which starts out as an af.
 */
package com.google.android.gms.f;

public final class bs {
    private static bt b = new af();
    static int a;

    public static void a(String message) {
        b.a(message);
    }

    public static void a(String message, Throwable th) {
        b.a(message, th);
    }

    public static void b(String message) {
        b.b(message);
    }

    public static void b(String message, Throwable th) {
        b.b(message, th);
    }

    public static void c(String message) {
        b.c(message);
    }

    public static void d(String message) {
        b.d(message);
    }

    public static void e(String message) {
        b.e(message);
    }
}
