// Stand-in for Facebook Audience Network's error record (shrunk): an exception with its context message.
package com.facebook.ads.internal.k;

public final class a_2 {
    final Throwable error;
    final String message;

    private a_2(Throwable error, String message) {
        this.error = error;
        this.message = message;
    }

    public static a_2 a(Throwable error, String message) {
        return new a_2(error, message);
    }
}
