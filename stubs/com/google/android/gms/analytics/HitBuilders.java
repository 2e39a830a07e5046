// Stand-in for Google Analytics' HitBuilders: builds hits as Measurement Protocol maps.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {
    /**
     * Only setting fields and build exist here; the library's HitBuilder also offers custom
     * dimensions, metrics, campaign and product data.
     */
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

        public Map<String, String> build() {
            return new HashMap<String, String>(hit);
        }
    }

    public static class ExceptionBuilder extends HitBuilder<ExceptionBuilder> {
        public ExceptionBuilder() {
            super("exception");
        }

        public ExceptionBuilder setDescription(String description) {
            return set("&exd", description);
        }

        public ExceptionBuilder setFatal(boolean fatal) {
            return set("&exf", fatal ? "1" : "0");
        }
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder() {
            super("event");
        }

        public EventBuilder setCategory(String category) {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action) {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label) {
            return set("&el", label);
        }

        public EventBuilder setValue(long value) {
            return set("&ev", Long.toString(value));
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
        public ScreenViewBuilder() {
            super("screenview");
        }
    }
}
