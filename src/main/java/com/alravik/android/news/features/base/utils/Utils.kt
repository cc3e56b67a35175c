/*
 * Reads FireflyConfig flags and treats a null config as both features off.
 */
package com.alravik.android.news.features.base.utils

import com.alravik.android.configuration.entities.FireflyConfig

object Utils {
    @JvmStatic
    fun isAssetPaywallEnabled(config: FireflyConfig?): Boolean = config?.isAssetPaywallEnabled == true

    @JvmStatic
    fun isFireflyEnabled(config: FireflyConfig?): Boolean = config?.isEnabled == true
}
