/*
 * Lays a centred title and body over the whole frame, with a ComposeView added on top of them,
 * also filling the frame. The page owns its own NotificationModalViewModel. Each initObserver call
 * sets the permission status to Request. Only the first call sets the Compose content to
 * NotificationModal bound to that view model, so no sheet is drawn until the page has been
 * selected once.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView

import androidx.compose.ui.platform.ComposeView

import com.alravik.android.news.R
import com.alravik.android.news.features.notifications.NotificationModal
import com.alravik.android.news.features.notifications.NotificationModalViewModel
import com.alravik.android.utils.PermissionStatus

/**
 * The onboarding's alerts page (API 33+). Selecting it asks for the notification permission; the
 * permission sheets are drawn over the page by NotificationModal.
 */
class AlertsUserEdView(context: Context) : FrameLayout(context) {
    private val viewModel = NotificationModalViewModel(context)
    private val composeView = ComposeView(context)
    /**
     * Guards setContent, so selecting the page again only re-requests the permission and does not
     * set the content a second time.
     */
    private var observing = false

    init {
        // 24dp in pixels; at density 2.0 this gives 48 px of padding on every side.
        val pad = (24 * resources.displayMetrics.density).toInt()
        val texts = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            setPadding(pad, pad, pad, pad)
            addView(text(R.string.alerts_user_ed_title, 22f))
            addView(text(R.string.alerts_user_ed_body, 16f))
        }
        addView(texts, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        // Added after the texts, so it is drawn above them and its sheets cover the page.
        addView(composeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    private fun text(res: Int, size: Float) = TextView(context).apply {
        setText(res)
        textSize = size
        gravity = Gravity.CENTER
        setPadding(0, 0, 0, (12 * resources.displayMetrics.density).toInt())
    }

    /** Called when the page is selected: asks for the permission and starts showing the sheets. */
    fun initObserver() {
        viewModel.updatePermissionStatus(PermissionStatus.Request)
        if (!observing) {
            observing = true
            composeView.setContent { NotificationModal(viewModel) }
        }
    }
}
