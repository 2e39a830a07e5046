/*
 * Runnable that, when run, calls the static e.a with the e it was constructed with.
 */
package com.google.android.gms.f;

final class ba implements Runnable {
    private final e a;

    ba(e owner) {
        this.a = owner;
    }

    @Override
    public final void run() {
        e.a(this.a);
    }
}
