/*
 * Rate limiter whose a() returns true when a call may proceed. It returns false, with a warning
 * naming g, when the call is throttled. All state is read and written under lock f, so concurrent
 * callers see consistent token counts.
 */
package com.google.android.gms.f;

// Token bucket: one token is regained per interval, up to the maximum count.
final class bq implements ct {
    private final com.google.android.gms.common.util.e h;
    private double d;
    private long e;
    private final Object f;
    private final int c;
    private final long a;
    private final String g;
    private final long b;

    public bq(String name, com.google.android.gms.common.util.e clock) {
        this.f = new Object();
        this.c = 5;
        // The bucket starts with one token, not the full five.
        this.d = (double) Math.min(1, this.c);
        // a is 900000 ms, so one token is regained every 15 minutes; b is 5000 ms, the minimum gap
        // between calls.
        this.a = 900000;
        this.b = 5000;
        this.g = name;
        this.h = clock;
    }

    @Override
    public final boolean a() {
        synchronized (this.f) {
            long now = this.h.a();
            // A call within 5 seconds of the last recorded call is refused before e is updated, so
            // a rapid burst does not keep moving the window forward; e starts at 0, so the first
            // call passes this check.
            if (now - this.e < this.b) {
                String name = this.g;
                bs.b(new StringBuilder(String.valueOf(name).length() + 34).append("Excessive ").append(name).append(" detected; call ignored.").toString());
                return false;
            }
            if (this.d < ((double) this.c)) {
                // Refill is fractional: 450000 ms since the last call adds 0.5 tokens, so 0.6
                // tokens become 1.1 and the call succeeds, leaving 0.1.
                double refill = ((double) (now - this.e)) / ((double) this.a);
                if (refill > 0.0d) {
                    this.d = Math.min((double) this.c, this.d + refill);
                }
            }
            // The time of this call is recorded even when the call is then refused for lack of
            // tokens.
            this.e = now;
            if (this.d >= 1.0d) {
                this.d -= 1.0d;
                return true;
            }
            String name2 = this.g;
            bs.b(new StringBuilder(String.valueOf(name2).length() + 34).append("Excessive ").append(name2).append(" detected; call ignored.").toString());
            return false;
        }
    }
}
