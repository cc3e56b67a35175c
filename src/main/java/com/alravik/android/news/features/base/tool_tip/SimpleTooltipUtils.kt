/*
 * Shows a create-account tooltip in a PopupWindow and ties it to SubscriptionManager's logged-in
 * LiveData. The popup's button starts account creation, a login closes the popup, and its dismiss
 * listener removes the observer.
 */
package com.alravik.android.news.features.base.tool_tip

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alravik.android.news.R
import com.alravik.android.subscriptions.SubscriptionManager

object SimpleTooltipUtils {
    /**
     * Shows [text] and a "Create Account" button above the anchor when [gravity] is Gravity.TOP,
     * else below it. When the user becomes logged in, [listener] is told once and the tooltip
     * closes. [arrowDirection] is accepted for callers; no arrow is drawn.
     */
    @JvmStatic
    fun showCreateAccountToolTip(
        context: Context,
        text: String,
        anchor: View,
        listener: SubscriptionManager.LoginStatusCheckListener,
        arrowDirection: Int,
        gravity: Int
    ): PopupWindow {
        val view = LayoutInflater.from(context).inflate(R.layout.tool_tip_create_account, null)
        view.findViewById<TextView>(R.id.tool_tip_text).text = text
        view.findViewById<View>(R.id.tool_tip_create_account).setOnClickListener {
            SubscriptionManager.launchCreateAccount(context)
        }
        val popup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        val loggedIn = SubscriptionManager.getLoggedInLiveData()
        val observer = object : Observer<Boolean> {
            override fun onChanged(value: Boolean) {
                if (!value) return
                // Removing the observer first means no later change of value reaches it, so
                // onComplete runs at most once.
                loggedIn.removeObserver(this)
                listener.onComplete()
                popup.dismiss()
            }
        }
        if (gravity == Gravity.TOP) {
            // The view must be measured here, because it has no height until the popup lays it
            // out.
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            // Moves the popup up by the anchor's height and its own height, so its bottom meets
            // the anchor's top. An anchor of 48 px and a popup of 120 px give an offset of -168.
            popup.showAsDropDown(anchor, 0, -anchor.height - view.measuredHeight)
        } else {
            popup.showAsDropDown(anchor)
        }
        popup.setOnDismissListener { loggedIn.removeObserver(observer) }
        // observeForever delivers the current value at once when one is set, so a user who is
        // already logged in gets onComplete and a closed popup straight away. The dismiss listener
        // is set first, so any dismissal removes the observer.
        loggedIn.observeForever(observer)
        return popup
    }
}
