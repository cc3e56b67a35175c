/*
 * Binds suggested topics into rows with a name and a follow button. Tapping a name opens that
 * topic's front. Each follow button gets the topic, a source label and the current listener.
 */
package com.alravik.android.news.features.my_topics

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.topic_front.ActivityTopic

/**
 * Rows of topic names, each with a follow button. Tapping a name opens that topic's front.
 */
class SuggestedTopicsAdapter(
    topics: List<SuggestedTopic>?,
    followedTopics: List<FollowedTopic>,
    private val isItOnboarding: Boolean,
    isItModule: Boolean,
    isItEditTopics: Boolean,
    isItForYou: Boolean
) : RecyclerView.Adapter<SuggestedTopicsAdapter.TopicViewHolder>() {
    /**
     * A null topics list becomes empty, so getItemCount returns 0 and onBindViewHolder is never
     * called.
     */
    private val topics = topics.orEmpty()

    /**
     * The listener is read at bind time, so it must be set before rows are bound. Rows bound
     * earlier keep the old listener.
     */
    var topicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null

    class TopicViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.topic_name)
        val button: FollowTopicButton = view.findViewById(R.id.follow_topic_button)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = TopicViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.suggested_topic_item, parent, false)
    )

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        val topic = topics[position]
        holder.name.text = topic.displayName
        // The click listener is set again on each bind, so a recycled row opens the topic it
        // currently shows.
        holder.name.setOnClickListener {
            it.context.startActivity(ActivityTopic.getTopicTagIntent(it.context, topic.id, topic.displayName))
        }
        // The source is "onboarding" only during onboarding and "module" everywhere else. The row
        // position is passed along with the topic.
        holder.button.setTopic(topic.id, topic.displayName, if (isItOnboarding) "onboarding" else "module", true, position)
        holder.button.setOnTopicFollowListener(topicFollowListener)
    }

    /**
     * The count is the size of the list fixed at construction.
     */
    override fun getItemCount() = topics.size
}
