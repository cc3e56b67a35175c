/*
 * Composes a bottom sheet that asks the user to continue app setup. It hands two button
 * descriptions and a centred body text to TwoButtonBottomSheet. The caller owns visibility: the
 * sheet is showing while visibility is true, and updateVisibility is passed as the dismiss
 * callback, so the caller must change its own state there. The click lambdas built here only
 * forward to the optional callbacks and do not touch visibility. A caller that wants the sheet
 * closed after a tap has to do that inside those callbacks.
 */
package com.alravik.android.news.features.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alravik.android.common.composables.BottomSheetData
import com.alravik.android.common.composables.ButtonData
import com.alravik.android.common.composables.TwoButtonBottomSheet
import com.alravik.android.common.ui.compose.unifySans
import com.alravik.android.news.R

@Composable
fun ContinueAppSetupModal(
    visibility: Boolean,
    updateVisibility: () -> Unit,
    body: String,
    onPositiveClick: (() -> Unit)? = null,
    onNegativeClick: (() -> Unit)? = null
) {

    val title = stringResource(id = R.string.on_boarding_continue_app_setup)
    val positiveButtonText = stringResource(id = R.string.okay_button)
    // The primary button uses the on-white primary colour. The secondary button built below sets
    // no background, so it keeps whatever ButtonData uses by default.
    val positive = ButtonData(
        text = positiveButtonText,
        onClick = {
            onPositiveClick?.invoke()
        },
        backgroundColor = colorResource(id = R.color.primary_button_on_white),
        modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 15.dp)
    )

    val negativeButtonText = stringResource(id = R.string.remind_me_later)
    // A null onNegativeClick makes this button do nothing when tapped, because the safe call skips
    // it.
    val negative = ButtonData(
        text = negativeButtonText,
        onClick = { onNegativeClick?.invoke() },
        modifier = Modifier.padding(start = 30.dp, end = 30.dp, bottom = 15.dp)
    )

    TwoButtonBottomSheet(
        data = BottomSheetData(
            isShowing = visibility,
            onDismiss = updateVisibility,
            heading = title,
            view = {
                Text(
                    text = body,
                    modifier = Modifier.padding(bottom = 25.dp),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.W400,
                    fontFamily = unifySans,
                    textAlign = TextAlign.Center,
                    lineHeight = 19.sp
                )
            },
            primaryButtonData = positive,
            secondaryButtonData = negative,
        )
    )
}
