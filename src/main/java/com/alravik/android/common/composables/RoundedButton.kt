/*
 * Draws a Material Button from a ButtonData. The click handler, modifier, border and background
 * color go to the button, while the text, text color and weight go to the inner Text, whose size
 * and family are fixed here.
 */
package com.alravik.android.common.composables

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.alravik.android.common.ui.compose.unifySans

@Composable
fun RoundedButton(buttonData: ButtonData) {
    Button(
        onClick = buttonData.onClick,
        modifier = buttonData.modifier,
        colors = ButtonDefaults.buttonColors(backgroundColor = buttonData.backgroundColor),
        shape = RoundedCornerShape(20.dp),
        border = buttonData.border
    ) {
        Text(
            text = buttonData.text,
            color = buttonData.textColor,
            fontSize = 15.sp,
            fontWeight = buttonData.fontWeight,
            fontFamily = unifySans,
            lineHeight = 16.sp
        )
    }
}
