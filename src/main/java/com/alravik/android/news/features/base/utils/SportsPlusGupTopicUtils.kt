/*
 * Both methods read UserProfileService.allowList on each call.
 */
package com.alravik.android.news.features.base.utils

import android.content.Context

import com.alravik.android.stubs.UserProfileService

/**
 * Sends topic alert states to the user-profile service, for the topics on its allow list.
 */
object SportsPlusGupTopicUtils {
    @JvmStatic
    fun hasAllowList(context: Context): Boolean = UserProfileService.allowList.isNotEmpty()

    @JvmStatic
    fun setAlertState(topicId: String, context: Context, enabled: Boolean) {
        // Topics that are not on the allow list are skipped without notice, so no call is made for
        // them.
        if (topicId in UserProfileService.allowList) UserProfileService.setAlertState(topicId, enabled)
    }
}
