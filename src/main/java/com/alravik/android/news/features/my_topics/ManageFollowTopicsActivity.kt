/*
 * Holds the listener interface that the topic follow buttons and the front use to report when
 * topics are followed or unfollowed.
 */
package com.alravik.android.news.features.my_topics

class ManageFollowTopicsActivity {
    /**
     * Told when a topic is followed or unfollowed; slug is the topic's id, topic its display name.
     */
    interface OnTopicFollowListener {
        fun onTopicFollowed(slug: String, topic: String)
        fun onTopicUnfollowed(slug: String, topic: String, position: Int, coveredTopicsCount: Int)
    }
}
