/*
 * Each method turns one app action into a single AnalyticsService.track call, with an event name
 * and key-value pairs whose values may be null. The only state is the screen name, which
 * setScreenName keeps and gaScreenView reads.
 */
package com.alravik.android.news.features.base.analytics

import android.content.Context

import androidx.annotation.StringRes

import com.alravik.android.content.IAnalyticsService
import com.alravik.android.stubs.AnalyticsService

/**
 * Turns the app's analytics calls into events for the analytics service.
 */
object AnalyticsUtility : IAnalyticsService {
    /**
     * Shared by all callers and null until setScreenName runs. gaScreenView reports whichever name
     * was set last, so set the name before the view is tracked.
     */
    private var screenName: String? = null

    @JvmStatic
    fun trackGenericEvent(event: String, context: Context) = AnalyticsService.track("event", "name" to event)

    /**
     * Open and download share one event name and differ only by action.
     */
    @JvmStatic
    fun trackNearbyNewsMoreStoriesOpen(context: Context) = AnalyticsService.track("nearby_news_more_stories", "action" to "open")

    @JvmStatic
    fun trackNearbyNewsMoreStoriesDownload(context: Context) =
        AnalyticsService.track("nearby_news_more_stories", "action" to "download")

    @JvmStatic
    fun gaNavigateToSection(context: Context, name: String, referrer: String?) =
        AnalyticsService.track("navigate_to_section", "section" to name, "referrer" to referrer)

    /**
     * Sends the resolved string, not the resource id.
     */
    @JvmStatic
    fun trackAdjustEvent(context: Context, @StringRes eventToken: Int) =
        AnalyticsService.track("adjust", "token" to context.getString(eventToken))

    @JvmStatic
    fun setScreenName(name: String) {
        screenName = name
    }

    @JvmStatic
    fun gaScreenView(
        context: Context, section: String?, subsection: String?, topic: String?, contentType: String?,
        assetId: String?, title: String?, url: String?
    ) = AnalyticsService.track(
        "screen_view", "screen" to screenName, "section" to section, "subsection" to subsection, "topic" to topic,
        "contentType" to contentType, "assetId" to assetId, "title" to title, "url" to url
    )

    @JvmStatic
    fun gaNotificationTopic(context: Context, state: String, topicName: String) =
        AnalyticsService.track("notification_topic", "state" to state, "topic" to topicName)

    /**
     * followed picks the event: true sends follow_topic and false sends unfollow_topic.
     */
    @JvmStatic
    fun trackFollowTopic(context: Context, analyticsTag: String?, topicName: String, followed: Boolean) =
        AnalyticsService.track(if (followed) "follow_topic" else "unfollow_topic", "tag" to analyticsTag, "topic" to topicName)
}
