package com.alravik.android.common.composables

import androidx.compose.foundation.BorderStroke
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

import com.alravik.android.common.ui.compose.Core

/** What RoundedButton draws: label, action and looks. */
data class ButtonData(
    val text: String,
    val onClick: () -> Unit,
    val backgroundColor: Color = Core.Blue.Dark,
    val modifier: Modifier = Modifier,
    val textColor: Color = Color.White,
    val fontWeight: FontWeight = FontWeight.Normal,
    val border: BorderStroke? = null
)
