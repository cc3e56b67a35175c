/*
 * Text helpers for fronts: a spannable that underlines and colours its trailing part, and a
 * dp-to-pixel call that hands off to MetricsKtx.
 */
package com.alravik.android.news.features.base.front

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan

import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.alravik.android.common.ui.view.MetricsKtx

object FrontUtils {
    /** "text underlined", with the underlined part underlined and in the given colour. */
    @JvmStatic
    fun getUnderlinedSpannable(context: Context, text: String, underlined: String, @ColorRes colorRes: Int): Spannable =
        SpannableString("$text $underlined").apply {
            // The underlined part is the tail. "Already a subscriber?" and "Log in" give a
            // 28-character string whose spans start at 22.
            val start = length - underlined.length
            // Exclusive flags keep text inserted at either edge outside the spans.
            setSpan(UnderlineSpan(), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

    @JvmStatic
    fun dpToPx(context: Context, dp: Int): Int = MetricsKtx.dpToPx(context, dp)
}
