/*
 * A text button bound to one topic by setTopic. A click looks the id up in the stored followed
 * list and adds or removes it. It then updates push alerts through AlertsHelper, tells the
 * listener, logs analytics, and redraws the label and selected state. The stored preferences are
 * the only source of whether the topic is followed.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity

/**
 * Follows or unfollows one topic when clicked, and shows "Follow" or "Following".
 */
class FollowTopicButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : TextView(context, attrs, defStyle) {
    private var topicId: String? = null
    private var displayName = ""
    private var analyticsTag: String? = null
    /**
     * Read by clicks, and setTopic can turn the listener calls off.
     */
    private var notify = true
    private var position: Int? = null
    private var listener: ManageFollowTopicsActivity.OnTopicFollowListener? = null

    /**
     * With no topic set yet, the first updateText shows the Follow label.
     */
    init {
        setOnClickListener { onTopicbuttonClicked(analyticsTag, notify) }
        updateText()
    }

    fun setTopic(id: String, displayName: String, analyticsTag: String?, notify: Boolean, position: Int?) {
        topicId = id
        this.displayName = displayName
        this.analyticsTag = analyticsTag
        this.notify = notify
        this.position = position
        updateText()
    }

    fun setOnTopicFollowListener(l: ManageFollowTopicsActivity.OnTopicFollowListener?) {
        listener = l
    }

    /**
     * Toggles the topic: following stores it with notifications on (status 2) and registers its
     * alert; unfollowing removes both. The listener is told only when [notify] is true.
     */
    fun onTopicbuttonClicked(analyticsTag: String?, notify: Boolean) {
        // Before setTopic has been called, a click does nothing.
        val id = topicId ?: return
        val topic = FollowedTopicUtil.findTopicById(context, id)
        if (topic == null) {
            val followed = FollowedTopic(id, displayName, 2)
            // The topic is stored before toggleFollowTopic because its refresh reads the stored
            // list, so the new topic already counts as active.
            PreferencesManager.addFollowedTopic(context, followed)
            AlertsHelper.toggleFollowTopic(followed, true, context)
            if (notify) listener?.onTopicFollowed(id, displayName)
        } else {
            // Removed first, so AlertsHelper's refresh no longer sees the topic.
            PreferencesManager.removeFollowedTopic(context, id)
            AlertsHelper.toggleFollowTopic(topic, false, context)
            if (notify) {
                // Position falls back to -1. The count is read after the removal, so unfollowing
                // one of three topics reports 2.
                listener?.onTopicUnfollowed(id, displayName, position ?: -1, PreferencesManager.getFollowedTopicsList(context).size)
            }
        }
        // topic == null means this click followed the topic.
        AnalyticsUtility.trackFollowTopic(context, analyticsTag, displayName, topic == null)
        updateText()
    }

    private fun updateText() {
        val followed = topicId?.let { FollowedTopicUtil.isTopicFollowed(context, it) } == true
        // The selected state lets state-list backgrounds and colours follow the label.
        isSelected = followed
        setText(if (followed) R.string.follow_topic_following else R.string.follow_topic_follow)
    }
}
