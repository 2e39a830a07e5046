/*
 * Interface with a no-argument action and an action taking a timestamp and a message.
 */
package com.google.android.gms.f;

interface bc {
    void a();

    void a(long timestamp, String message);
}
