/*
 * Draws a full-width, 40 dp tall button with semi-bold text. It packs its arguments into a
 * ButtonData and hands that to RoundedButton, which draws the shape, colors and font. Callers pass
 * the text and click handler, and the background falls back to Core.Blue.Dark.
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.alravik.android.common.ui.compose.Core

@Composable
fun PositiveButton(
    text: String,
    onClick: () -> Unit,
    backgroundColor: Color = Core.Blue.Dark,
    modifier: Modifier = Modifier,
) {
    RoundedButton(
        ButtonData(
            text = text,
            onClick = onClick,
            backgroundColor = backgroundColor,
            modifier = modifier
                .height(40.dp)
                .fillMaxWidth(),
            fontWeight = FontWeight.W600
        )
    )
}
