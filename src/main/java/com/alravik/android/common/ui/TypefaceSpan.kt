/*
 * A text span that swaps the paint's typeface for a font resource, which is loaded once when the
 * span is made.
 */
package com.alravik.android.common.ui

import android.content.Context
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan
import androidx.annotation.FontRes
import androidx.core.content.res.ResourcesCompat

/** Draws and measures the spanned text in the font resource [fontRes]. */
class TypefaceSpan(context: Context, @FontRes fontRes: Int) : MetricAffectingSpan() {
    private val typeface: Typeface? = ResourcesCompat.getFont(context, fontRes)

    override fun updateDrawState(tp: TextPaint) = applyTo(tp)

    override fun updateMeasureState(textPaint: TextPaint) = applyTo(textPaint)

    /**
     * Used for both measuring and drawing, so line widths match what is drawn. A null typeface
     * leaves the paint as it is.
     */
    private fun applyTo(paint: TextPaint) {
        typeface?.let { paint.typeface = it }
    }
}
