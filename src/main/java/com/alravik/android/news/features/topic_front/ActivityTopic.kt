/*
 * Builds the topic screen in code from the id and name extras that getTopicTagIntent writes. The
 * screen is a vertical layout with the name in a 24sp TextView. When FollowedTopicUtil reports the
 * topic as followed, a TopicNotificationsSnackBar for that id and name is added below the name.
 * The followed check runs once in onCreate, so following or unfollowing while the screen is open
 * neither adds nor removes the bar.
 */
package com.alravik.android.news.features.topic_front

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.ComponentActivity

import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.view.TopicNotificationsSnackBar

/**
 * The topic screen: the topic's name and, for a followed topic, the bar that switches its
 * notifications.
 */
class ActivityTopic : ComponentActivity() {
    companion object {
        private const val EXTRA_TOPIC_ID = "topic_id"
        private const val EXTRA_TOPIC_NAME = "topic_name"

        @JvmStatic
        fun getTopicTagIntent(context: Context, id: String, name: String): Intent =
            Intent(context, ActivityTopic::class.java).putExtra(EXTRA_TOPIC_ID, id).putExtra(EXTRA_TOPIC_NAME, name)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val id = intent.getStringExtra(EXTRA_TOPIC_ID) ?: ""
        val name = intent.getStringExtra(EXTRA_TOPIC_NAME) ?: ""
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply {
            text = name
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 24F)
        })
        if (FollowedTopicUtil.isTopicFollowed(this, id)) {
            layout.addView(TopicNotificationsSnackBar(this).apply { setTopicInfo(id, name) })
        }
        setContentView(layout)
    }
}
