/*
 * Section values, each with a colour resource, and a lookup by name that ignores case.
 */
package com.alravik.android.news.features.base

import android.content.Context

import androidx.annotation.ColorRes

import com.alravik.android.news.R

/**
 * navHighlightColor is a colour resource id, which must be resolved through a context before use.
 */
enum class SectionEnum(@ColorRes val navHighlightColor: Int) {
    NEWS(R.color.section_news),
    SPORTS(R.color.section_sports),
    MONEY(R.color.section_money),
    LIFE(R.color.section_life),
    TECH(R.color.section_tech),
    TRAVEL(R.color.section_travel),
    DEFAULT(R.color.accent_color);

    /**
     * For example, "sports" and "Sports" both give SPORTS, and "weather" gives DEFAULT, which uses
     * accent_color.
     */
    companion object {
        /** The section named by [section] in any case, DEFAULT for null or unknown names. */
        @JvmStatic
        fun toUpperCaseValueOf(section: String?, context: Context): SectionEnum =
            entries.firstOrNull { it.name == section?.uppercase() } ?: DEFAULT
    }
}
