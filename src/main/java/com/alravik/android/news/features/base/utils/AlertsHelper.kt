/*
 * Pairs push registration with stored state. refresh rebuilds the active-topics LiveData from
 * PreferencesManager, toggleFollowTopic registers a topic and then refreshes, and setAlertTag
 * stores a tag and then registers it.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.stubs.PushService

/**
 * Keeps the push service's alert registrations in step with the stored alert tags and followed
 * topics.
 */
object AlertsHelper {
    /**
     * Topic registrations use this prefix plus the id, so topic 42 registers as topic_42.
     */
    private const val TOPIC_TAG_PREFIX = "topic_"

    /**
     * Empty until the first refresh.
     */
    private val activeFollowedTopics = MutableLiveData<List<FollowedTopic>>(emptyList())

    /** The followed topics whose notifications are on. */
    val activeFollowedTopicsLiveData: LiveData<List<FollowedTopic>> = activeFollowedTopics

    fun refresh(context: Context) {
        // Setting value requires the main thread, so callers of refresh and toggleFollowTopic must
        // run there.
        activeFollowedTopics.value = PreferencesManager.getFollowedTopicsList(context).filter { it.followedStatus == 2 }
    }

    fun toggleFollowTopic(topic: FollowedTopic?, enabled: Boolean, context: Context) {
        topic ?: return
        PushService.setRegistered(TOPIC_TAG_PREFIX + topic.id, enabled)
        refresh(context)
    }

    fun setAlertTag(context: Context, tag: String, enabled: Boolean) {
        PreferencesManager.setAlertTagEnabled(context, tag, enabled)
        PushService.setRegistered(tag, enabled)
    }
}
