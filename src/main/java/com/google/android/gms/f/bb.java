/*
 * Task queued on az's thread that hands one timestamped message to the thread's shared bc sender.
 */
package com.google.android.gms.f;

final class bb implements Runnable {
    private final ay a;
    private final az d;
    private final long b;
    private final String c;

    bb(az thread, ay sink,
       long timestamp, String message) {
        this.d = thread;
        this.a = sink;
        this.b = timestamp;
        this.c = message;
    }

    @Override
    public final void run() {
        // The sender is created lazily on the worker thread.
        if (this.d.e == null) {
            // The sender is built through dy from the thread's context and the sink, then stored
            // on az so later tasks reuse it instead of building another.
            dy factory = dy.c();
            factory.a(this.d.f, this.a);
            this.d.e = factory.d();
        }
        this.d.e.a(this.b, this.c);
    }
}
