// Stands in for android-job's JobRequest (with its Builder and NetworkType).
package com.evernote.android.job;

public final class JobRequest {
    final Builder builder;
    final long startMs;
    final long dailyStartMs;
    final long dailyEndMs;

    JobRequest(Builder builder, long startMs, long dailyStartMs, long dailyEndMs) {
        this.builder = builder;
        this.startMs = startMs;
        this.dailyStartMs = dailyStartMs;
        this.dailyEndMs = dailyEndMs;
    }

    public static final class Builder {
        final String mTag;
        /**
         * These fields are set directly here; android-job's builder uses setter methods instead.
         */
        public NetworkType mNetworkType = NetworkType.ANY;
        public boolean mRequirementsEnforced;
        public boolean mUpdateCurrent;

        public Builder(String tag) {
            this.mTag = tag;
        }
    }

    public enum NetworkType { ANY, CONNECTED }
}
