// Stand-in for Tag Manager's network loader: the Tag Manager server can't be had, so every load fails.
package com.google.android.gms.tagmanager;

public final class fn {
    private i a;

    public void a(i callback) {
        this.a = callback;
    }

    public void a(long delayMs, String pathAndQuery) {
        a.a();
    }
}
