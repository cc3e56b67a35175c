/*
 * Looks up followed topics by id in the stored list. Every call reads the list from
 * PreferencesManager again and returns the first match.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.local_storage.PreferencesManager

object FollowedTopicUtil {
    @JvmStatic
    fun isTopicFollowed(context: Context, id: String): Boolean = findTopicById(context, id) != null

    @JvmStatic
    fun findTopicById(context: Context, id: String): FollowedTopic? =
        PreferencesManager.getFollowedTopicsList(context).firstOrNull { it.id == id }
}
