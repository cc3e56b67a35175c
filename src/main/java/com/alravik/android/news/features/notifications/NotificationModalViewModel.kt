/*
 * Holds what the notification sheets read: the sorted active alert tags, the followed topics from
 * AlertsHelper's shared LiveData, and the permission step. Creating it starts an AlertsHelper
 * refresh. The tag list is read from PreferencesManager at construction and again only after
 * clearAlertTag. Followed topics change through AlertsHelper without this class setting them.
 */
package com.alravik.android.news.features.notifications

import android.content.Context

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.utils.PermissionStatus

/** The alerts and followed topics that are on, and the state of the notification permission flow. */
class NotificationModalViewModel(context: Context) : ViewModel() {
    /**
     * Loaded once here, so a tag change made elsewhere does not show until clearAlertTag reloads
     * the list.
     */
    private val alerts = MutableLiveData(alertTags(context))
    val activeAlerts: LiveData<List<String>> = alerts

    val activeFollowedTopics: LiveData<List<FollowedTopic>> = AlertsHelper.activeFollowedTopicsLiveData

    /**
     * Starts Undecided, and updatePermissionStatus is its only writer.
     */
    private val permissionStatus = MutableLiveData<PermissionStatus>(PermissionStatus.Undecided)
    val notificationPermissionStatus: LiveData<PermissionStatus> = permissionStatus

    init {
        AlertsHelper.refresh(context)
    }

    fun updatePermissionStatus(status: PermissionStatus) {
        permissionStatus.value = status
    }

    fun clearAlertTag(tag: String, context: Context) {
        AlertsHelper.setAlertTag(context, tag, false)
        alerts.value = alertTags(context)
    }

    fun clearFollowedTopic(topic: FollowedTopic, context: Context) {
        PreferencesManager.editFollowedTopicStatus(context, topic.id, 0)
        AlertsHelper.toggleFollowTopic(topic, false, context)
    }

    private fun alertTags(context: Context): List<String> = PreferencesManager.getActiveAlertTags(context).sorted()
}
