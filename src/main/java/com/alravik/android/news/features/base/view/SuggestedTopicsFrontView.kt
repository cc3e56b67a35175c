/*
 * Builds a block of tappable topic pills on the front page. setData chooses which configured
 * suggested topics to show, wraps them into horizontal rows sized against the screen width, and
 * ends with a link to the full topic list. Each pill carries a FollowTopicButton that does the
 * actual follow toggling, and setFollowedUnfollowedState then restyles the pill from the stored
 * followed state. A view renders once and ignores later setData calls until the update preference
 * flag asks for a rebuild. A rebuild clears the rows but keeps the title.
 */
package com.alravik.android.news.features.base.view

import android.content.Context
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.content.getSystemService
import androidx.core.content.res.ResourcesCompat

import com.alravik.android.common.ui.view.MetricsKtx
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.tool_tip.SimpleTooltipUtils
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.subscriptions.SubscriptionManager

class SuggestedTopicsFrontView : LinearLayout {

    /**
     * The item last rendered. setData only checks whether it is null, so a second call with
     * different content is ignored unless the update-suggested-topics preference is set.
     */
    private var data: SectionNewsListViewModel.NewsListSuggestedTopicsItem? = null
    var title: TextView
    var layout: LinearLayout
    /**
     * Read once per pill when setData builds its FollowTopicButton, so it must be assigned before
     * setData; changing it later does not reach buttons already built.
     */
    var topicFollowListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null

    /**
     * All three constructors do the same setup: full width, wrap-content height, inflate the
     * layout into this view, then look up the row container and the title inside it.
     */
    constructor(context: Context) : super(context) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.suggested_topics_front_view, this)
        layout = findViewById(R.id.layout)
        title = findViewById(R.id.topics_title)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.suggested_topics_front_view, this)
        layout = findViewById(R.id.layout)
        title = findViewById(R.id.topics_title)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        View.inflate(context, R.layout.suggested_topics_front_view, this)
        layout = findViewById(R.id.layout)
        title = findViewById(R.id.topics_title)
    }

    fun setData(topicsItem: SectionNewsListViewModel.NewsListSuggestedTopicsItem) {
        // Rebuild path: a previous render exists and the stored flag requests a refresh. The flag
        // is cleared here, so the next call with data present returns early again.
        if (this.data != null &&
            PreferencesManager.getUpdateSuggestedTopicsModule(context)) {
            this.data = null
            layout.removeAllViews()
            // removeAllViews also drops the title, which lives inside layout, so it is put back as
            // the first child before new rows are added.
            layout.addView(title)
            PreferencesManager.setUpdateSuggestedTopicsModule(context, false)
        } else if (this.data != null) {
            // Already set up this data and still the same
            return
        }
        this.data = topicsItem

        // Grab topics to display: the first pass skips followed topics, a second pass fills up with any topic
        var numberOfTopics = topicsItem.getItemCount()
        val topicsToDisplay = arrayListOf<SuggestedTopic>()
        var i = 0
        // Runs at most two passes. The first pass (i == 0) skips followed topics. The second pass
        // takes any topic not taken yet until the item count is used up. For example, with count 2
        // and topics [A (followed), B], the first pass adds B and the second adds A.
        while (numberOfTopics > 0) {
            // Re-read on each pass. With no suggested-topics config the loop ends and no pills are
            // built, leaving only the title and the All Topics link.
            val suggestedTopics = ApplicationConfiguration.getAppConfig().suggestedTopicsConfig?.suggestedTopics ?: break
            for (topic in suggestedTopics) {
                // && binds tighter than ||. The followed check applies only on the first pass,
                // while topics already chosen are skipped on both passes, so no topic appears
                // twice.
                if (FollowedTopicUtil.isTopicFollowed(context, topic.id) && i == 0 || topic in topicsToDisplay) continue
                numberOfTopics--
                topicsToDisplay.add(topic)
                if (numberOfTopics <= 0) break
            }
            // After the second pass the loop stops even if fewer topics than the item count were
            // found, so the count is only an upper bound.
            if (i != 0) break
            i = 1
        }


        // Calculate width so we can add to different linear layouts
        val metrics = DisplayMetrics()
        // Screen width in pixels. If the WindowManager is unavailable the metrics keep their zero
        // defaults and width is 0.
        context.getSystemService<WindowManager>()?.defaultDisplay?.getMetrics(metrics)
        val width = metrics.widthPixels

        // Convenience variable so I can spread layout width wise
        var linearLayout = LinearLayout(context)
        linearLayout.orientation = LinearLayout.HORIZONTAL
        // Only this first row gets explicit wrap-content params; rows started later in the loop
        // are created without them.
        linearLayout.layoutParams = ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        topicsToDisplay.forEach { topic ->
            val followedUnfollowedPill = SuggestedTopicFrontView(context)

            val params: ViewGroup.MarginLayoutParams = ViewGroup.MarginLayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Margins are dp converted to pixels, while the padding set below is given in raw
            // pixels.
            params.setMarginEnd(MetricsKtx.dpToPx(context, 4))
            params.bottomMargin = MetricsKtx.dpToPx(context, 8)
            followedUnfollowedPill.layoutParams = params

            followedUnfollowedPill.setPadding(20, 10, 20, 10)
            followedUnfollowedPill.text = topic.displayName + " "

            followedUnfollowedPill.typeface = ResourcesCompat.getFont(context, R.font.unify_sans)
            followedUnfollowedPill.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)

            // Styles the pill for the topic's current followed state before any click.
            setFollowedUnfollowedState(followedUnfollowedPill, topic)

            // This button is never added to a layout here. It is kept on the pill and used only
            // for its follow toggling and listener callback.
            val currentTopicButton = FollowTopicButton(context)
            currentTopicButton.setTopic(
                topic.id,
                topic.displayName,
                ActivityNavigation.getCurrentSection().name,
                true,
                null
            )

            currentTopicButton.setOnTopicFollowListener(topicFollowListener)

            followedUnfollowedPill.setFollowTopicButton(currentTopicButton)

            followedUnfollowedPill.setOnClickListener {

                val topicRegistrationTooltipText = ApplicationConfiguration.getAppConfig().getTopicRegistrationTooltipText(it.context)
                val isLoggedIn = SubscriptionManager.isLoggedIn(it.context)

                // An empty tooltip text means no login prompt is configured, so the toggle happens
                // at once even for a logged-out user.
                if (isLoggedIn || topicRegistrationTooltipText.isEmpty()) {
                    // Logged in, or no need to login
                    val currentTopicButton = (it as SuggestedTopicFrontView).followTopicButton
                    currentTopicButton?.onTopicbuttonClicked(ActivityNavigation.getCurrentSection().name, true)
                    setFollowedUnfollowedState(followedUnfollowedPill, topic)
                    return@setOnClickListener

                } else {
                    // Show login tooltip
                    SimpleTooltipUtils.showCreateAccountToolTip(
                        context,
                        topicRegistrationTooltipText,
                        it,
                        object :
                            SubscriptionManager.LoginStatusCheckListener {
                            // Runs the same toggle and restyle as the logged-in branch once the
                            // login check completes.
                            override fun onComplete() {
                                val currentTopicButton = (it as SuggestedTopicFrontView).followTopicButton
                                currentTopicButton?.onTopicbuttonClicked(
                                    ActivityNavigation.getCurrentSection().name,
                                    true
                                )
                                setFollowedUnfollowedState(followedUnfollowedPill, topic)
                            }
                        },
                        4,
                        48
                    )
                }
            }

            // Measure view we are about to add so we can get it's width
            linearLayout.measure(0, 0)
            // measure(0, 0) passes UNSPECIFIED specs, so measuredWidth is the natural width of the
            // row so far and of the pill alone.
            followedUnfollowedPill.measure(0, 0)

            // If the linear layout hasn't already past the allowable width then add our pill.
            // If it is over then add it to a new linear layout.
            val widthOfPills=  linearLayout.measuredWidth
            val widthOfNewPill = followedUnfollowedPill.measuredWidth
            // A 55dp allowance is kept. For example, at density 2.625 on a 1080px screen, a 700px
            // row plus a 300px pill plus 144px gives 1144, which is over the limit, so the row is
            // committed and the pill starts a new one.
            if (widthOfPills + widthOfNewPill + FrontUtils.dpToPx(context, 55) <= width) {
                linearLayout.addView(followedUnfollowedPill)
            } else {
                layout.addView(linearLayout)
                linearLayout = LinearLayout(context)
                linearLayout.orientation = LinearLayout.HORIZONTAL
                linearLayout.addView(followedUnfollowedPill)
            }
        }
        // We might have a linear layout on the new line we have creaed that doens't
        // Hit the width restriction as the tme ends but will need to be added so I just always add it at the end
        layout.addView(linearLayout)
        // Add 'see all' pill
        val seeAll = TextView(context)
        // Added after all rows, so it always sits last in layout, below the pills.
        seeAll.text = "All Topics "
        seeAll.setTextColor(ContextCompat.getColor(context, R.color.standard_prominent_text_color))
        seeAll.typeface = ResourcesCompat.getFont(context, R.font.unify_sans)
        seeAll.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14F)
        seeAll.setGravity(Gravity.RIGHT)
        seeAll.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_blue, 0)
        seeAll.setOnClickListener {
            AnalyticsUtility.trackGenericEvent("mytopics|manage|suggested topics", context)

            val intent = ActivitySuggestedTopics.getLaunchIntent(it.context)
            it.context.startActivity(intent)
        }
        layout.addView(seeAll)
    }

    /**
     * Reads the followed state at call time, so calling it after a toggle restyles the pill from
     * whatever state the toggle stored. Followed gets the dark background, a check icon and white
     * text; anything else gets the standard background, a plus icon and the unfollow text color.
     */
    internal fun setFollowedUnfollowedState(textView: SuggestedTopicFrontView, topic: SuggestedTopic) {
        if (FollowedTopicUtil.isTopicFollowed(context, topic.id)) {
            textView.setBackgroundResource(R.drawable.drawable_darker_usat_blue_rounded)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_check_white, 0)
            textView.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            textView.setBackgroundResource(R.drawable.drawable_standard_background_rounded)
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_plus_blue, 0)
            textView.setTextColor(ContextCompat.getColor(context, R.color.unfollow_topic_module_text_color))
        }
    }
}
