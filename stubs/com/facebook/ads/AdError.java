// Stand-in for Facebook Audience Network's AdError: j = the message.
package com.facebook.ads;

public final class AdError {
    public final String j;

    public AdError(String message) {
        j = message;
    }
}
