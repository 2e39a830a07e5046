// Stand-in for Play services' Status: a() is true on success.
package com.google.android.gms.common.api;

public final class Status {
    private final boolean a;

    public Status(boolean success) {
        this.a = success;
    }

    public boolean a() {
        return a;
    }
}
