// Stand-in for google-http-client's Preconditions (shrunk): a() = checkNotNull.
package com.google.a.a.f;

public final class u {
    public static <T> T a(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
