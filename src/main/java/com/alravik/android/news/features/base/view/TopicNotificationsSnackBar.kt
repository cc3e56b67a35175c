/*
 * Shows a small bar with a message and a switch that turns notifications on or off for one
 * followed topic. setTopicInfo looks the topic up in local storage and syncs the switch and text
 * to its followed status. It then wires the switch to store the new status, update alerts and
 * record analytics. While attached to a window, the view also listens to the active followed
 * topics feed and reloads the current topic on every change.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.Switch
import android.widget.TextView

import androidx.lifecycle.Observer

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.utils.SportsPlusGupTopicUtils
import com.alravik.android.news.features.local_storage.PreferencesManager

class TopicNotificationsSnackBar : FrameLayout {

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle) {
        init()
    }

    /**
     * Re-runs setTopicInfo for the topic already shown, so outside changes to its status reach the
     * switch and text. It does nothing before a topic is set.
     */
    private val activeFollowedTopicsObserver = Observer<List<FollowedTopic>> {
        topic?.let { currentFollowedTopic ->
            setTopicInfo(topicId = currentFollowedTopic.id, topicName = currentFollowedTopic.displayName)

        }
    }

    private lateinit var message: TextView
    private lateinit var switchView: Switch
    private var topic: FollowedTopic? = null

    private fun init() {
        View.inflate(context, R.layout.topic_notifications_snack_bar, this)
        message = findViewById(R.id.snack_bar_message)
        switchView = findViewById(R.id.snack_bar_switch)
        // Returning true consumes every touch on the bar, so it does not pass to views underneath.
        setOnTouchListener { v, event -> true }
    }

    fun setTopicInfo(topicId: String, topicName: String) {
        // If no stored topic matches the id, topic becomes null and the switch, its listener and
        // the message keep their previous state.
        topic = FollowedTopicUtil.findTopicById(context, topicId)

        // The switch is synced with no listener, so an earlier topic's listener does not fire; this
        // call attaches its own afterwards.
        topic?.let { switchView.setOnCheckedChangeListener(null) }
        initSwitchState()
        updateText()

        topic?.let { current ->
            switchView.setOnCheckedChangeListener { buttonView, isChecked ->

                // Followed status 2 means notifications are on, 0 means off
                val status = if (isChecked) 2 else 0
                if (isChecked) {
                    AnalyticsUtility.trackGenericEvent("topicnotification|on|$topicName", context)
                } else {
                    AnalyticsUtility.trackGenericEvent("topicnotification|off|$topicName", context)
                }
                current.followedStatus = status
                AnalyticsUtility.gaNotificationTopic(buttonView.context, if (isChecked) "on" else "off", current.displayName)
                // The status is written to memory, preferences and the alert service before
                // updateText, which reads the in-memory value.
                PreferencesManager.editFollowedTopicStatus(context, current.id, status)

                AlertsHelper.toggleFollowTopic(topic, isChecked, context)

                // The per-topic alert state is only pushed when an allow list exists.
                if(SportsPlusGupTopicUtils.hasAllowList(buttonView.context)) {
                    topic?.let {
                        SportsPlusGupTopicUtils.setAlertState(it.id, buttonView.context, isChecked)
                    }
                }

                updateText()
            }
        }
    }

    private fun updateText() {
        topic?.let {
            if (it.followedStatus == 2) {
                message.text = resources.getString(R.string.notification_snackbar_on_message)
            } else {
                message.text = resources.getString(R.string.notification_snackbar_off_message)
            }
        }
    }

    /**
     * Any status other than 2 leaves the switch off; isChecked is only written when it differs.
     */
    private fun initSwitchState() {
        topic?.let { current ->

            when (current.followedStatus) {

                2 -> {
                    if (!switchView.isChecked) {
                        switchView.isChecked = true
                    }
                }
                else -> {
                    if (switchView.isChecked) {
                        switchView.isChecked = false
                    }
                }
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Registration is paired with removal on detach, so the shared LiveData stops holding this
        // view once it leaves the window.
        AlertsHelper.activeFollowedTopicsLiveData.observeForever(activeFollowedTopicsObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        AlertsHelper.activeFollowedTopicsLiveData.removeObserver(activeFollowedTopicsObserver)
    }
}
