/*
 * Converts dp to pixels with rounding, so 10 dp at density 2.625 gives 26.
 */
package com.alravik.android.common.ui.view

import android.content.Context

import kotlin.math.roundToInt

object MetricsKtx {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density).roundToInt()
}
