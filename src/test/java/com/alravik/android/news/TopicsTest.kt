/*
 * Robolectric tests of following topics from the front and of TopicNotificationsSnackBar on the
 * topic screen. The tall w400dp-h4000dp qualifier lets the front's RecyclerView lay out enough
 * rows for the add-topic row to be a child. Each test compares the followedStatus saved in
 * preferences with PushService's "topic_" tags and UserProfileService's recorded alert states;
 * following also checks the last analytics event. The tests pair status 2 with notifications on
 * and 0 with off.
 */
package com.alravik.android.news

import android.widget.Switch
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.base.view.TopicNotificationsSnackBar
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.topic_front.ActivityTopic
import com.alravik.android.stubs.AnalyticsService
import com.alravik.android.stubs.PushService
import com.alravik.android.stubs.UserProfileService

/** Following topics from the front, and the topic screen's notification bar. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class TopicsTest {
    @Before
    fun setUp() = TestSupport.reset()

    private val app get() = TestSupport.app

    /**
     * Drives the screen to resumed without an idle; the bar is already in the tree after setup.
     */
    private fun topicScreen(id: String, name: String) =
        Robolectric.buildActivity(ActivityTopic::class.java, ActivityTopic.getTopicTagIntent(app, id, name)).setup().get()

    /**
     * Collects every bar in the tree; the tests expect exactly one, or none.
     */
    private fun bar(root: android.view.View) = TestSupport.views(root).filterIsInstance<TopicNotificationsSnackBar>()

    @Test
    fun theAddTopicRowFollowsItsTopicWithAlertsAndOpensTheTopicScreen() {
        val activity = TestSupport.launch(onBoardingDone = true).get()
        val list = activity.findViewById<RecyclerView>(R.id.front_list)
        // The first child that holds a topic label is the add-topic row; first throws if no such
        // row was laid out.
        val row = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<TextView>(R.id.topic) != null }
        row.findViewById<FollowTopicButton>(R.id.follow_topic_button).performClick()
        // Following with the button saves the topic with status 2 and registers its push tag.
        assertEquals(FollowedTopic("politics", "Politics", 2), FollowedTopicUtil.findTopicById(app, "politics"))
        assertTrue("topic_politics" in PushService.registeredTags)
        assertEquals("follow_topic", AnalyticsService.events.last().name)
        row.findViewById<TextView>(R.id.topic).performClick()
        // Tapping the topic's name starts the topic screen with its id in "topic_id".
        assertEquals("politics", shadowOf(activity).nextStartedActivity.getStringExtra("topic_id"))
    }

    @Test
    fun theBarOfAFollowedTopicSwitchesItsNotificationsOffAndOn() {
        PreferencesManager.addFollowedTopic(app, FollowedTopic("sports", "Sports", 2))
        // Being in the allow list is what lets switch changes reach UserProfileService.
        UserProfileService.allowList.add("sports")
        val screen = topicScreen("sports", "Sports")
        assertTrue(TestSupport.texts(screen.window.decorView).contains("Sports"))
        val bar = bar(screen.window.decorView).single()
        val switch = bar.findViewById<Switch>(R.id.snack_bar_switch)
        val message = bar.findViewById<TextView>(R.id.snack_bar_message)
        assertTrue(switch.isChecked)
        assertEquals("Notifications are on for this topic", message.text.toString())

        // Turning the switch off saves 0, changes the message, drops the push tag and records
        // false.
        switch.performClick()
        assertEquals(0, FollowedTopicUtil.findTopicById(app, "sports")!!.followedStatus)
        assertEquals("Notifications are off for this topic", message.text.toString())
        assertFalse("topic_sports" in PushService.registeredTags)
        assertEquals(false, UserProfileService.alertStates["sports"])

        // Turning it on again restores 2 and the tag, and records true.
        switch.performClick()
        assertEquals(2, FollowedTopicUtil.findTopicById(app, "sports")!!.followedStatus)
        assertEquals("Notifications are on for this topic", message.text.toString())
        assertTrue("topic_sports" in PushService.registeredTags)
        assertEquals(true, UserProfileService.alertStates["sports"])
    }

    @Test
    fun showingAnotherTopicKeepsTheFirstTopicsStatus() {
        PreferencesManager.addFollowedTopic(app, FollowedTopic("sports", "Sports", 2))
        PreferencesManager.addFollowedTopic(app, FollowedTopic("travel", "Travel", 0))
        val bar = bar(topicScreen("sports", "Sports").window.decorView).single()
        // setTopicInfo moves the bar to travel without touching sports' status; the switch then
        // acts on travel and takes it from 0 to 2.
        bar.setTopicInfo("travel", "Travel")
        assertEquals(2, FollowedTopicUtil.findTopicById(app, "sports")!!.followedStatus)
        bar.findViewById<Switch>(R.id.snack_bar_switch).performClick()
        assertEquals(2, FollowedTopicUtil.findTopicById(app, "travel")!!.followedStatus)
        assertTrue("topic_travel" in PushService.registeredTags)
    }

    @Test
    fun withoutAnAllowListNothingIsSentToTheProfileService() {
        PreferencesManager.addFollowedTopic(app, FollowedTopic("sports", "Sports", 2))
        bar(topicScreen("sports", "Sports").window.decorView).single().findViewById<Switch>(R.id.snack_bar_switch).performClick()
        // Without an allow-list entry the status still changes locally, but no alert state is
        // recorded.
        assertTrue(UserProfileService.alertStates.isEmpty())
        assertEquals(0, FollowedTopicUtil.findTopicById(app, "sports")!!.followedStatus)
    }

    @Test
    fun aTopicThatIsNotFollowedHasNoBarAndLeavesABarUnchanged() {
        // A topic that is not followed gets no bar.
        assertTrue(bar(topicScreen("travel", "Travel").window.decorView).isEmpty())
        PreferencesManager.addFollowedTopic(app, FollowedTopic("sports", "Sports", 0))
        val bar = bar(topicScreen("sports", "Sports").window.decorView).single()
        // Moving to travel, which is not followed, leaves the bar on sports: it is still off, and
        // its click turns sports on while travel stays unsaved.
        bar.setTopicInfo("travel", "Travel")
        assertFalse(bar.findViewById<Switch>(R.id.snack_bar_switch).isChecked)
        assertEquals("Notifications are off for this topic", bar.findViewById<TextView>(R.id.snack_bar_message).text.toString())
        bar.findViewById<Switch>(R.id.snack_bar_switch).performClick()
        assertEquals(2, FollowedTopicUtil.findTopicById(app, "sports")!!.followedStatus)
        assertEquals(null, FollowedTopicUtil.findTopicById(app, "travel"))
    }
}
