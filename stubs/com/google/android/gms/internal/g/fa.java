// Stand-in for the Play services stack-trace printer.
package com.google.android.gms.internal.g;

import java.io.PrintStream;

public final class fa {
    public static void a(Throwable th, PrintStream stream) {
        th.printStackTrace(stream);
    }
}
