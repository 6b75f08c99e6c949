package com.google.android.gms.analytics;

import java.util.Collections;
import java.util.Map;

/** Stand-in for Google Analytics' hit builders (not served here): a screen view hit as a map. */
public class HitBuilders {
    public static class AppViewBuilder {
        public Map<String, String> build() {
            return Collections.singletonMap("&t", "screenview");
        }
    }
}
