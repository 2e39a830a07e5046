// Stand-in for Google Analytics' HitBuilders under its shrunk name: a_2 = EventBuilder, d_2 = ScreenViewBuilder.
package com.google.android.gms.analytics;

public class d extends HitBuilders {
    public static class a_2 extends HitBuilder<a_2> {
        public a_2() {
            super("event");
        }

        public a_2 a(String category) {
            return set("&ec", category);
        }

        public a_2 b(String action) {
            return set("&ea", action);
        }

        public a_2 c(String label) {
            return set("&el", label);
        }

        public a_2 a(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class d_2 extends HitBuilder<d_2> {
        public d_2() {
            super("screenview");
        }
    }
}
