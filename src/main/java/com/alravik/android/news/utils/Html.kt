package com.alravik.android.news.utils

import android.text.Spanned
import androidx.core.text.HtmlCompat

/** Compact HTML of [text]; null gives an empty result. */
fun toHtml(text: String?): Spanned = HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_COMPACT)
