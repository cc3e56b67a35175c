/*
 * Applies a fade and a parallax shift to each onboarding page while the pager scrolls.
 */
package com.alravik.android.news.features.onboarding

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/** Fades pages out as they leave and moves their content at a slower pace (parallax). */
class OnBoardingPageTransformer : ViewPager.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // Position 0 is the centred page and ±1 is a full page away; at 0.5 alpha is 0.5 and the
        // first child moves by a width of 0.5 × width / 4, an eighth of the page.
        page.alpha = (1f - abs(position)).coerceIn(0f, 1f)
        (page as? ViewGroup)?.getChildAt(0)?.translationX = position.coerceIn(-1f, 1f) * page.width / 4f
    }
}
