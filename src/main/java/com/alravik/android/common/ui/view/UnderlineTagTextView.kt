/*
 * A text view whose onDraw first draws the text as usual, then strokes one line per text line over
 * the range set by setTextRange, with a paint whose colour setUnderLineColor changes.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * A [TextView] that draws a line under the characters start until end (the whole text when no
 * range is set), in the text colour unless [setUnderLineColor] is called.
 */
class UnderlineTagTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : TextView(context, attrs, defStyle) {
    private val paint = Paint().apply {
        // Taken from the text colour the view has when it is built, so a later change of text
        // colour does not update the line.
        color = currentTextColor
        strokeWidth = resources.displayMetrics.density * 2
    }
    private var start = 0
    /**
     * A negative end means the range runs to the end of the text.
     */
    private var end = -1

    fun setTextRange(start: Int, end: Int) {
        this.start = start
        this.end = end
        invalidate()
    }

    fun setUnderLineColor(color: Int) {
        paint.color = color
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val layout = layout ?: return
        val from = start.coerceIn(0, text.length)
        // Both ends are clamped into the text. For 11 characters, start 6 and end 20 give the
        // range 6 to 11.
        val to = if (end < 0) text.length else end.coerceIn(from, text.length)
        if (from == to) return
        val firstLine = layout.getLineForOffset(from)
        val lastLine = layout.getLineForOffset(to)
        for (line in firstLine..lastLine) {
            val x1 = if (line == firstLine) layout.getPrimaryHorizontal(from) else layout.getLineLeft(line)
            val x2 = if (line == lastLine) layout.getPrimaryHorizontal(to) else layout.getLineRight(line)
            // The line sits one stroke width under the baseline, moved into view coordinates by
            // the total padding.
            val y = totalPaddingTop + layout.getLineBaseline(line) + paint.strokeWidth
            canvas.drawLine(totalPaddingLeft + x1, y, totalPaddingLeft + x2, y, paint)
        }
    }
}
