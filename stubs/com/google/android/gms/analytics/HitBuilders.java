// Stand-in for Google Analytics' HitBuilders (shrunk twin: d): builds hits as Measurement Protocol maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder<T>> {
        private final Map<String, String> hit = new HashMap<String, String>();

        HitBuilder(String type) {
            hit.put("&t", type);
        }

        @SuppressWarnings("unchecked")
        final T set(String key, String value) {
            hit.put(key, value);
            return (T) this;
        }

        public Map<String, String> a() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder a(String description) {
            return set("&exd", description);
        }

        public ExceptionBuilder a(boolean fatal) {
            return set("&exf", fatal ? "1" : "0");
        }
    }
}
