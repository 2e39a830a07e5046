// Stands in for android-job's JobRequest (with its Builder b and NetworkType d) under shrunk names.
package com.evernote.android.job;

public final class m {
    final b builder;
    final long startMs;
    final long dailyStartMs;
    final long dailyEndMs;

    m(b builder, long startMs, long dailyStartMs, long dailyEndMs) {
        this.builder = builder;
        this.startMs = startMs;
        this.dailyStartMs = dailyStartMs;
        this.dailyEndMs = dailyEndMs;
    }

    public static final class b {
        final String tag;
        public d o = d.ANY;
        public boolean i_3;
        public boolean r;

        public b(String tag) {
            this.tag = tag;
        }
    }

    public enum d { ANY, CONNECTED }
}
