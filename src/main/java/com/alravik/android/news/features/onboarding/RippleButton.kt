/*
 * Keeps a ripple colour and sends every background through setBackground, which wraps a plain
 * drawable in a RippleDrawable of that colour. setRippleColor recolours an existing ripple in
 * place. Otherwise it assigns the current background again so that it gets wrapped.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.widget.Button

/** A Button whose backgrounds are wrapped in a RippleDrawable of the colour last set. */
class RippleButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : Button(context, attrs) {

    /**
     * Null until setRippleColor runs; while it is null, backgrounds pass through unchanged.
     */
    private var ripple: Int? = null

    fun setRippleColor(color: Int) {
        ripple = color
        val bg = background
        if (bg is RippleDrawable) bg.setColor(ColorStateList.valueOf(color)) else background = bg
    }

    override fun setBackground(background: Drawable?) {
        val color = ripple
        super.setBackground(
            if (color == null || background == null || background is RippleDrawable) background
            else RippleDrawable(ColorStateList.valueOf(color), background, null)
        )
    }
}
