/*
 * Defines the app's Compose font family from three font resources, one per weight, and a Material
 * Typography whose body1 uses it.
 */
package com.alravik.android.common.ui.compose

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.alravik.android.common.R

/**
 * Compose picks among these by weight, so text asking for another weight is matched to one of
 * these three.
 */
val unifySans = FontFamily(
    Font(R.font.unify_sans, FontWeight.Normal),
    Font(R.font.unify_sans_bold, FontWeight.Bold),
    Font(R.font.unify_sans_semibold, FontWeight.SemiBold)
)

/**
 * Only body1 is customised; all other Material styles keep library defaults and do not use
 * unifySans.
 */
val Typography = Typography(
    body1 = TextStyle(
        fontFamily = unifySans,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    )
)
