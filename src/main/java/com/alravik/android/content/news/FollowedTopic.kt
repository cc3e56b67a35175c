package com.alravik.android.content.news

/**
 * A topic the user follows. followedStatus 2 means its notifications are on, 0 means off.
 */
data class FollowedTopic(val id: String, val displayName: String, var followedStatus: Int = 2)
