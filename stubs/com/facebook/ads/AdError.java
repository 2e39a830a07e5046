// Stand-in for Facebook Audience Network's AdError: the error's message.
package com.facebook.ads;

public final class AdError {
    private final String errorMessage;

    public AdError(String message) {
        errorMessage = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
