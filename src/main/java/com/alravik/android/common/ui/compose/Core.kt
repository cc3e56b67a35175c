/*
 * Groups fixed Compose colors by hue; channels run 0–255, so alpha 51 in Transparent80 gives 20%
 * opacity.
 */
package com.alravik.android.common.ui.compose

import androidx.compose.ui.graphics.Color

object Core {

    object Blue {
        val Primary = Color(0, 155, 255)
        val Dark = Color(22, 101, 207)
    }

    object Gray {
        val Primary = Color(98, 98, 98)
    }

    object Black {
        val Transparent80 = Color(0, 0, 0, 51)
    }
}
