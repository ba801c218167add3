/*
 * Stand-in for the analytics service's hit builders (com.google.android.gms.analytics): each
 * builder collects its fields into the map that Tracker.send takes.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    protected static class HitBuilder<T extends HitBuilder<T>> {
        /**
         * Keys here are plain names such as "cd1" or "timingCategory", whereas the library's
         * builders use protocol keys such as "&cd1" and "&utc".
         */
        protected final Map<String, String> fields = new HashMap<String, String>();

        @SuppressWarnings("unchecked")
        protected T set(String name, String value) {
            fields.put(name, value);
            return (T) this;
        }

        public T setCustomDimension(int index, String dimension) {
            return set("cd" + index, dimension);
        }

        public Map<String, String> build() {
            return new HashMap<String, String>(fields);
        }
    }

    public static class AppViewBuilder extends HitBuilder<AppViewBuilder> {
        public AppViewBuilder() {
            set("hitType", "appview");
        }
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder> {
        public TimingBuilder() {
            set("hitType", "timing");
        }

        public TimingBuilder setCategory(String category) {
            return set("timingCategory", category);
        }

        public TimingBuilder setValue(long value) {
            return set("timingValue", Long.toString(value));
        }

        public TimingBuilder setVariable(String variable) {
            return set("timingVar", variable);
        }

        public TimingBuilder setLabel(String label) {
            return set("timingLabel", label);
        }
    }
}
