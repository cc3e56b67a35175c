/*
 * Runs the notification-permission flow in Compose, driven by the view model's permission status.
 * NotificationModal maps each status to one of two bottom sheets and, on Request, launches the
 * system permission prompt. The prompt's result is written back as Granted, ShowRationale or
 * Denied, and that value selects the sheet on the next composition. The rationale sheet returns to
 * Request. The permission-required sheet opens system settings and returns to Request on the next
 * resume. The secondary button on either sheet sets Undecided and clears every active alert and
 * followed topic.
 */
package com.alravik.android.news.features.notifications

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.compose.BackHandler
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.alravik.android.common.composables.BottomSheetData
import com.alravik.android.common.composables.ButtonData
import com.alravik.android.common.composables.TwoButtonBottomSheet
import com.alravik.android.extensions.findActivity
import com.alravik.android.news.R
import com.alravik.android.utils.PermissionStatus

/**
 * Keeps no permission state of its own. Each composition recomputes which sheet is visible from
 * the observed status, so callers change the UI only by updating the status in the view model.
 */
@Composable
fun NotificationModal(viewModel: NotificationModalViewModel) {
    val context = LocalContext.current
    // Each of these values is null until its LiveData emits. A null status falls to the else
    // branch below, so both sheets stay hidden.
    val activeAlerts = viewModel.activeAlerts.observeAsState()
    val activeFollowedTopics = viewModel.activeFollowedTopics.observeAsState()
    val permissionStatus = viewModel.notificationPermissionStatus.observeAsState()

    // Must check for an activity in order to detect if a rationale should be shown
    val activity = context.findActivity()

    // A grant becomes Granted. A refusal becomes ShowRationale when the system says a rationale
    // should be shown. Any other refusal becomes Denied.
    val requestNotificationPermissionLauncher = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.RequestPermission()
    ) { permitted ->
        when {
            permitted -> {
                viewModel.updatePermissionStatus(PermissionStatus.Granted)
            }

            ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.POST_NOTIFICATIONS
            ) -> viewModel.updatePermissionStatus(PermissionStatus.ShowRationale)

            else -> viewModel.updatePermissionStatus(PermissionStatus.Denied)
        }
    }

    // Reads the lists at call time, not at composition, so it clears what is active when the
    // button is pressed. A null list is skipped. The trailing Unit gives the lambda the type () ->
    // Unit, because the safe-call forEach alone would yield Unit?.
    val unsubscribeAll = {
        activeAlerts.value?.forEach { activeAlert ->
            viewModel.clearAlertTag(activeAlert, context)
        }
        activeFollowedTopics.value?.forEach { activeFollowed ->
            viewModel.clearFollowedTopic(activeFollowed, context)
        }
        Unit
    }
    // At most one of these flags is true after the status switch below. Each branch sets both
    // flags explicitly.
    val isRationaleModalVisible = remember { mutableStateOf(false) }
    val isRequestRejectedModalVisible = remember { mutableStateOf(false) }
    // While either sheet is showing, this handler takes the back press and does nothing with it.
    // The sheet can then be closed only through its buttons or its dismiss callback.
    BackHandler(
        isRationaleModalVisible.value ||
                isRequestRejectedModalVisible.value,
        {}
    )

    // Example: Denied shows only the permission-required sheet. ShowRationale shows only the
    // rationale sheet. Granted, Undecided or null hides both.
    when (permissionStatus.value) {
        is PermissionStatus.Request -> {
            // Both sheets are hidden so that nothing covers the system prompt while it is open.
            isRationaleModalVisible.value = false
            isRequestRejectedModalVisible.value = false

            // The launch waits until this composition is applied, because the composition body
            // itself must not start activities. It runs once each time Request is entered, not
            // again on recompositions while the prompt is open.
            LaunchedEffect(Unit) {
                requestNotificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        is PermissionStatus.Denied -> {
            isRequestRejectedModalVisible.value = true
            isRationaleModalVisible.value = false
        }

        is PermissionStatus.ShowRationale -> {
            isRequestRejectedModalVisible.value = false
            isRationaleModalVisible.value = true
        }

        else -> {
            isRequestRejectedModalVisible.value = false
            isRationaleModalVisible.value = false
        }
    }

    // Dismissing either sheet sets Undecided. That status reaches the else branch above and hides
    // both sheets without unsubscribing anything.
    NotificationModalRationale(
        isVisible = isRationaleModalVisible.value,
        onDismissClick = {
            viewModel.updatePermissionStatus(PermissionStatus.Undecided)
        },
        viewModel = viewModel,
        unsubscribeAll = unsubscribeAll
    )

    NotificationModalPermissionRequired(
        isVisible = isRequestRejectedModalVisible.value,
        onDismissClick = {
            viewModel.updatePermissionStatus(PermissionStatus.Undecided)
        },
        viewModel = viewModel,
        unsubscribeAll = unsubscribeAll
    )
}

/**
 * Explains why notifications are needed. The primary button sets Request, which hides this sheet
 * and launches the system prompt again through NotificationModal. The secondary button gives up on
 * the permission and unsubscribes from everything.
 */
@Composable
private fun NotificationModalRationale(
    isVisible: Boolean,
    onDismissClick: () -> Unit,
    viewModel: NotificationModalViewModel,
    unsubscribeAll: () -> Unit
) {
    val headerText = stringResource(R.string.want_notifications)
    val bodyText = stringResource(R.string.notifications_rationale)
    val whatToDo = stringResource(R.string.notifications_what_to_do)
    val positiveButtonText = stringResource(R.string.notifications_button_pos)
    val primaryButtonClickListener: () -> Unit = {
        viewModel.updatePermissionStatus(PermissionStatus.Request)
    }
    val primaryButtonData = ButtonData(
        text = positiveButtonText,
        onClick = primaryButtonClickListener,
        backgroundColor = colorResource(R.color.primary_button_on_white),
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
            .height(40.dp)
            .fillMaxWidth(),
        fontWeight = FontWeight.W400
    )
    val negativeButtonText = stringResource(R.string.notifications_button_neg)

    // Resets the status before clearing the subscriptions, so the sheet hides however long the
    // clearing takes.
    val secondaryButtonClickListener: () -> Unit = {
        viewModel.updatePermissionStatus(PermissionStatus.Undecided)
        unsubscribeAll()
    }
    val secondaryButtonData = ButtonData(
        text = negativeButtonText,
        textColor = Color.Gray,
        onClick = secondaryButtonClickListener,
        backgroundColor = Color.White,
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
            .height(40.dp)
            .fillMaxWidth(),
        fontWeight = FontWeight.W400
    )

    TwoButtonBottomSheet(
        data = BottomSheetData(
            isShowing = isVisible,
            onDismiss = onDismissClick,
            heading = headerText,
            subHeading = bodyText,
            bodyText = whatToDo,
            primaryButtonData = primaryButtonData,
            secondaryButtonData = secondaryButtonData
        )
    )
}

@Composable
private fun NotificationModalPermissionRequired(
    isVisible: Boolean,
    onDismissClick: () -> Unit,
    viewModel: NotificationModalViewModel,
    unsubscribeAll: () -> Unit
) {
    // Marks that settings were opened from this sheet. The resume observer acts only while this
    // flag is true.
    val isSettingsLaunched = remember { mutableStateOf(false) }
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Only the first resume after opening settings re-requests, so later resumes do not trigger
    // the prompt again. If the user enabled notifications in settings, the request reports
    // Granted. The observer is remembered, so the one added on click is the one removed below.
    val onResume = remember(viewModel) { LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_RESUME && isSettingsLaunched.value) {
            viewModel.updatePermissionStatus(PermissionStatus.Request)

            isSettingsLaunched.value = false // Reset flag
        }
    } }

    // Nothing is added when this effect starts, because the observer is added only on a button
    // click. The dispose step detaches that observer when the sheet leaves composition or the
    // lifecycle owner changes.
    DisposableEffect(key1 = lifecycleOwner) {
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(onResume)
        }
    }

    val headerText = stringResource(R.string.notifications_disabled_header)
    val bodyText = stringResource(R.string.notifications_denied)
    val positiveButtonText = stringResource(R.string.notifications_disabled_positive_button)
    // The observer is added before settings open, so the resume on return is seen. The flag is set
    // last on purpose. Adding an observer to a lifecycle that is already resumed replays ON_RESUME
    // to it at once, and while the flag is still false that replay is ignored.
    val primaryButtonClickListener: () -> Unit = {
        lifecycleOwner.lifecycle.addObserver(onResume)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            ContextCompat.startActivity(context, intent, null)
        } else {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            val uri = Uri.parse("package:${context.packageName}")
            intent.data = uri
            ContextCompat.startActivity(context, intent, null)
        }
        isSettingsLaunched.value = true
    }

    // Uses the same styling as the rationale sheet's primary button, so both sheets look alike.
    val primaryButtonData = ButtonData(
        text = positiveButtonText,
        onClick = primaryButtonClickListener,
        backgroundColor = colorResource(R.color.primary_button_on_white),
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
            .height(40.dp)
            .fillMaxWidth(),
        fontWeight = FontWeight.W400
    )
    val negativeButtonText = stringResource(R.string.notifications_disabled_negative_button)
    // Behaves the same as the rationale sheet's secondary button: it resets to Undecided, then
    // unsubscribes from every active alert and followed topic.
    val secondaryButtonClickListener: () -> Unit = {
        viewModel.updatePermissionStatus(PermissionStatus.Undecided)
        unsubscribeAll()
    }
    val secondaryButtonData = ButtonData(
        text = negativeButtonText,
        textColor = Color.Gray,
        onClick = secondaryButtonClickListener,
        backgroundColor = Color.White,
        modifier = Modifier
            .padding(start = 30.dp, end = 30.dp, bottom = 7.dp)
            .height(40.dp)
            .fillMaxWidth(),
        fontWeight = FontWeight.W400
    )
    // Unlike the rationale sheet, no bodyText is passed here. This sheet shows only a heading and
    // a subheading above its two buttons.
    TwoButtonBottomSheet(
        data = BottomSheetData(
            isShowing = isVisible,
            onDismiss = onDismissClick,
            heading = headerText,
            subHeading = bodyText,
            primaryButtonData = primaryButtonData,
            secondaryButtonData = secondaryButtonData
        )
    )
}
