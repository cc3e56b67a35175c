/*
 * A WebView that, as it is built, turns on algorithmic darkening in its own settings only when
 * both the OS level and the installed WebView allow it.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.WebView

import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature

/**
 * A [WebView] that implements [AndroidX's support for algorithmic darkening][WebSettingsCompat.setAlgorithmicDarkeningAllowed]
 */
class DarkeningWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : WebView(context, attrs, defStyle) {
    init {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // This check must come first, because WebSettingsCompat throws for a feature the
            // installed WebView lacks, which would crash construction.
            if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
                WebSettingsCompat.setAlgorithmicDarkeningAllowed(settings, true)
            }
        }
    }
}
