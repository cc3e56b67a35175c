/*
 * Holds one helper that changes two flags on a view in place and returns nothing.
 */
package com.alravik.android.news.features.base.utils

import android.view.View

object AccessibilityUtil {
    /** Makes the view focusable and important for accessibility services. */
    @JvmStatic
    fun enableAccessibility(view: View) {
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
        view.isFocusable = true
    }
}
