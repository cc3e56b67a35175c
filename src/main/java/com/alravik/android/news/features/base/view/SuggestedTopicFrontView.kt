/*
 * Holds one FollowTopicButton reference for a TextView topic pill: setFollowTopicButton stores it
 * and followTopicButton reads it back, with null until the setter runs.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView

/**
 * A topic pill that keeps the [FollowTopicButton] its click toggles.
 */
class SuggestedTopicFrontView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : TextView(context, attrs, defStyle) {
    /**
     * A later call to the setter replaces the stored button, and nothing here clears it back to
     * null.
     */
    private var button: FollowTopicButton? = null

    val followTopicButton: FollowTopicButton?
        get() = button

    fun setFollowTopicButton(followTopicButton: FollowTopicButton) {
        button = followTopicButton
    }
}
