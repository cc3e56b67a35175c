/*
 * Shows a sheet inside Compose. BottomSheetData carries the visibility flag, the dismiss callback,
 * optional texts and view, and two ButtonData values that RoundedButton draws.
 * TwoButtonBottomSheet stacks a full-screen scrim under a column aligned to the bottom, and
 * SheetText gives the three optional texts one centred style. The caller owns isShowing and must
 * set it to false in onDismiss for the sheet to go away.
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alravik.android.common.ui.compose.Core
import com.alravik.android.common.ui.compose.unifySans

/**
 * Input for TwoButtonBottomSheet. Each null text or view is left out, while both button slots are
 * required.
 */
data class BottomSheetData(
    val isShowing: Boolean,
    val onDismiss: () -> Unit,
    val heading: String? = null,
    val subHeading: String? = null,
    val bodyText: String? = null,
    val view: (@Composable () -> Unit)? = null,
    val primaryButtonData: ButtonData,
    val secondaryButtonData: ButtonData
)

/**
 * A sheet drawn in the host's own composition (no dialog window): a scrim that dismisses on click
 * and, at the bottom, the texts, the optional view and two buttons.
 */
@Composable
fun TwoButtonBottomSheet(data: BottomSheetData) {
    /**
     * When the sheet is hidden nothing is composed, so the scrim no longer blocks taps beneath it.
     */
    if (!data.isShowing) return
    Box(Modifier.fillMaxSize()) {
        // This box is drawn first, so it lies under the column. A tap anywhere outside the sheet
        // lands here and calls onDismiss.
        Box(
            Modifier
                .fillMaxSize()
                .background(Core.Black.Transparent80)
                .clickable(onClick = data.onDismiss)
        )
        Column(
            // The empty pointerInput keeps taps on the sheet from reaching the scrim.
            Modifier
                .align(Alignment.BottomCenter)
                .fillMaxWidth()
                .background(Color.White, RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
                .pointerInput(Unit) {}
                .padding(top = 24.dp, bottom = 8.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // The texts appear in the order heading, sub-heading, body, and the last two share
            // size and colour.
            data.heading?.let { SheetText(it, 20.sp, FontWeight.SemiBold, Color.Black) }
            data.subHeading?.let { SheetText(it, 15.sp, FontWeight.Normal, Core.Gray.Primary) }
            data.bodyText?.let { SheetText(it, 15.sp, FontWeight.Normal, Core.Gray.Primary) }
            // The custom view goes between the texts and the buttons, with no spacing of its own.
            data.view?.invoke()
            RoundedButton(data.primaryButtonData)
            RoundedButton(data.secondaryButtonData)
        }
    }
}

@Composable
private fun SheetText(text: String, size: TextUnit, weight: FontWeight, color: Color) {
    Text(
        text = text,
        modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 16.dp),
        color = color,
        fontSize = size,
        fontWeight = weight,
        fontFamily = unifySans,
        textAlign = TextAlign.Center
    )
}
