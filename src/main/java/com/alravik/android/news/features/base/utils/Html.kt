/*
 * Passes the source and the caller's flags unchanged to HtmlCompat.fromHtml.
 */
package com.alravik.android.news.features.base.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

object Html {
    @JvmStatic
    fun fromHtml(source: String, flags: Int): Spanned = HtmlCompat.fromHtml(source, flags)
}
