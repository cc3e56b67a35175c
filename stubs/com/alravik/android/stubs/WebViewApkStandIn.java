// Stand-in for the WebView APK's AndroidX support features, which the Robolectric host lacks: Robolectric shadows that report its features and keep the settings made through them.
package com.alravik.android.stubs;

import android.webkit.WebSettings;

import androidx.webkit.WebSettingsCompat;
import androidx.webkit.WebViewFeature;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

public final class WebViewApkStandIn {
    /** The features the stand-in WebView reports. */
    public static final Set<String> FEATURES = new HashSet<>(Set.of(WebViewFeature.ALGORITHMIC_DARKENING));
    /** The algorithmic darkening setting of each WebView's settings. */
    public static final WeakHashMap<WebSettings, Boolean> ALGORITHMIC_DARKENING = new WeakHashMap<>();

    @Implements(WebViewFeature.class)
    public static class ShadowWebViewFeature {
        @Implementation
        public static boolean isFeatureSupported(String feature) {
            return FEATURES.contains(feature);
        }
    }

    @Implements(WebSettingsCompat.class)
    public static class ShadowWebSettingsCompat {
        @Implementation
        public static void setAlgorithmicDarkeningAllowed(WebSettings settings, boolean allow) {
            if (!FEATURES.contains(WebViewFeature.ALGORITHMIC_DARKENING)) throw new UnsupportedOperationException();
            // The library applies this setting to the WebView; this stub only records it in the
            // map and leaves the WebSettings unchanged.
            ALGORITHMIC_DARKENING.put(settings, allow);
        }
    }
}
