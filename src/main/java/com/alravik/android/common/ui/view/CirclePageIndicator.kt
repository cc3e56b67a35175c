/*
 * Draws a row of page dots for a ViewPager. setViewPager stores the pager and listens for page
 * changes. The adapter's count sets how many dots are measured and drawn, and currentItem picks
 * the filled one. A page change only redraws the view, so when the adapter's count changes,
 * notifyDataSetChanged must be called to measure the width again.
 */
package com.alravik.android.common.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import androidx.viewpager.widget.ViewPager

/** One dot per page of the ViewPager; the current page's dot is filled. */
class CirclePageIndicator @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private val density = resources.displayMetrics.density
    private val radius = 4f * density
    private val gap = 8f * density
    private val filled = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0xFF2A6EBB.toInt() }
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = density
        color = 0xFF8A8A8A.toInt()
    }
    private var pager: ViewPager? = null
    private val count get() = pager?.adapter?.count ?: 0

    fun setViewPager(viewPager: ViewPager) {
        pager = viewPager
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = invalidate()
        })
        notifyDataSetChanged()
    }

    fun notifyDataSetChanged() {
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val n = count
        // The width is the dots plus the gaps plus one density unit of room for the stroke. At
        // density 2 with three pages that is 3 x 16 + 2 x 16 + 2 = 82 px before padding, and with
        // no pages only the padding and that extra unit remain.
        val w = paddingLeft + paddingRight + (n * 2 * radius + maxOf(n - 1, 0) * gap + density).toInt()
        val h = paddingTop + paddingBottom + (2 * radius + density).toInt()
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val n = count
        if (n == 0) return
        val step = 2 * radius + gap
        val y = paddingTop + (height - paddingTop - paddingBottom) / 2f
        // Centres the row. With step 32 and three dots the row spans 3 x 32 - 16 = 80 px, and x
        // starts at the first dot's centre.
        var x = paddingLeft + (width - paddingLeft - paddingRight - (n * step - gap)) / 2f + radius
        val current = pager?.currentItem ?: 0
        for (i in 0 until n) {
            // The outline radius shrinks by half the stroke width, so the outer edge of the ring
            // meets the filled dot's size.
            if (i == current) canvas.drawCircle(x, y, radius, filled)
            else canvas.drawCircle(x, y, radius - density / 2, outline)
            x += step
        }
    }
}
