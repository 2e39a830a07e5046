/*
 * Runs one background thread that executes queued Runnables one at a time, in the order they were
 * added. a(String) wraps a message and the current time into a bb task on that same queue. The
 * thread starts from the constructor. a(Context) keeps one shared instance, created on its first
 * call and returned on every later call. The first exception that escapes a task is logged with
 * its full stack trace and sets b.
 */
package com.google.android.gms.f;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.LinkedBlockingQueue;

final class az extends Thread implements ay {
    private static az d;
    final Context f;
    volatile bc e;
    private volatile boolean c;
    private final LinkedBlockingQueue<Runnable> a;
    private volatile boolean b;

    private az(Context context) {
        super("GAThread");
        this.a = new LinkedBlockingQueue<>();
        this.b = false;
        this.c = false;
        // Keeping the application context rather than the caller's context avoids holding a
        // short-lived one for the life of the thread; a null context is stored as null.
        this.f = context != null ? context.getApplicationContext() : context;
        start();
    }

    static az a(Context context) {
        if (d == null) {
            d = new az(context);
        }
        return d;
    }

    @Override
    public final void a(Runnable runnable) {
        this.a.add(runnable);
    }

    @Override
    public final void a(String message) {
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is read on the caller's thread, so it records when the message was
        // submitted, not when the worker handles it.
        a(new bb(this, this, currentTimeMillis, message));
    }

    @Override
    public final void run() {
        while (true) {
            boolean ready = this.c;
            try {
                try {
                    Runnable runnable = this.a.take();
                    if (!this.b) {
                        runnable.run();
                    }
                } catch (InterruptedException ex) {
                    bs.c(ex.toString());
                }
            } catch (Exception ex) {
                // The stack trace is printed into a byte buffer so the whole trace can be logged
                // as one message.
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                PrintStream printStream = new PrintStream(byteArrayOutputStream);
                com.google.android.gms.internal.g.fa.a(ex, printStream);
                printStream.flush();
                String valueOf = String.valueOf(new String(byteArrayOutputStream.toByteArray()));
                bs.a(valueOf.length() != 0 ? "Error on Google TagManager Thread: ".concat(valueOf) : new String("Error on Google TagManager Thread: "));
                bs.a("Google TagManager is shutting down.");
                // Once a task fails, queued tasks are still drained but no longer run.
                this.b = true;
            }
        }
    }
}
