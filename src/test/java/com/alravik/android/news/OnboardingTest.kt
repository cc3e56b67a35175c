/*
 * Robolectric tests of the on-boarding pager, driven through its bottom button as a user would.
 * They cover the page count, the button's label as it depends on the page, the sign-in state and
 * the followed topics, and the sign-in screen's launch and return. They also cover a configuration
 * without topics and recreation of the activity. Pages are found by a view tag equal to their
 * position. Each click is followed by an idle, so the pager and the label have settled before an
 * assertion.
 */
package com.alravik.android.news

import android.app.Activity
import android.widget.Button
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.configuration.AppConfiguration
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.onboarding.OnBoardingView
import com.alravik.android.stubs.SignInActivity
import com.alravik.android.stubs.SignInService

@RunWith(RobolectricTestRunner::class)
class OnboardingTest {
    @Before
    fun setUp() = TestSupport.reset()

    private fun Activity.pager() = findViewById<ViewPager>(R.id.on_boarding_pager)
    private fun Activity.button() = findViewById<Button>(R.id.on_boarding_button)
    private fun Activity.next() {
        button().performClick()
        TestSupport.idle()
    }

    /**
     * findViewWithTag compares with equals, so the boxed position matches a page tagged with the
     * same Int; it gives null when no page has that tag.
     */
    private fun Activity.page(position: Int) = pager().findViewWithTag<android.view.View>(position)

    @Test
    fun nextWalksThePagesAndTheLastButtonStoresTheAcknowledgementAndShowsTheFront() {
        val activity = TestSupport.launch().get()
        // The default configuration has four pages, so three clicks from index 0 reach the last
        // one, index 3.
        assertEquals(4, activity.pager().adapter!!.count)
        repeat(3) { activity.next() }
        assertEquals(3, activity.pager().currentItem)
        // Signed out and with no topic followed, the last page reads "Skip"; clicking it stores
        // the acknowledgement and swaps in the front.
        assertEquals("Skip", activity.button().text)
        activity.next()
        assertFalse(OnBoardingView.isEligibleForDisplay(activity))
        assertNotNull(activity.findViewById(R.id.front_list))
    }

    @Test
    fun aLoggedInUserSeesNextOnTheLastPageAndTheAccountPageSaysAllSet() {
        // Set before launch, so the pages are built signed in.
        SignInService.signedIn.value = true
        val activity = TestSupport.launch().get()
        repeat(3) { activity.next() }
        assertEquals("Next", activity.button().text)
        assertTrue(TestSupport.texts(activity.page(2)).contains("All set!"))
    }

    @Test
    fun followingATopicGivesGetStartedAndUnfollowingTheLastGivesSkip() {
        val activity = TestSupport.launch().get()
        activity.next()
        val topics = activity.page(1).findViewById<RecyclerView>(R.id.onboarding_topics_rv)
        val follow = topics.getChildAt(0).findViewById<FollowTopicButton>(R.id.follow_topic_button)
        follow.performClick()
        // No idle comes between the click and this check, so the label changes within the click
        // itself.
        assertEquals("Get Started", activity.button().text)
        assertEquals(2, FollowedTopicUtil.findTopicById(activity, "politics")!!.followedStatus)
        // Unfollowing the only followed topic turns the label back to "Skip".
        follow.performClick()
        assertEquals("Skip", activity.button().text)
    }

    @Test
    fun welcomeAndAccountPagesOpenTheSignInStandInAndSigningInReachesOnLogin() {
        val activity = TestSupport.launch().get()
        TestSupport.textView(activity.page(0), "Create an account to stay connected and access special features.").performClick()
        // nextStartedActivity takes the intent off the shadow's queue, so the later call sees the
        // Sign In link's start, not this one.
        assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val account = activity.page(2)
        assertTrue(TestSupport.texts(account).containsAll(listOf("Stay connected", "Your news, your way", "Sign In")))
        account.findViewById<TextView>(R.id.signin).performClick()
        val signIn = shadowOf(activity).nextStartedActivity
        // A default of true makes a missing extra fail too; the link must send false.
        assertFalse(signIn.getBooleanExtra(SignInActivity.EXTRA_CREATE_ACCOUNT, true))

        repeat(3) { activity.next() }
        assertEquals("Skip", activity.button().text)
        val standIn = Robolectric.buildActivity(SignInActivity::class.java, signIn).setup().get()
        (standIn.window.decorView.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as Button).performClick()
        TestSupport.idle()
        assertTrue(standIn.isFinishing)
        // Signing in there sets signedIn, and the on-boarding, still on its last page, changes its
        // label to "Next" without a relaunch.
        assertEquals("Next", activity.button().text)
    }

    @Test
    fun withFollowTopicsOffTheOnboardingHasNoTopicsPage() {
        val json = JSONObject(TestSupport.app.assets.open("app_config.json").bufferedReader().readText())
        // The asset configuration with followTopics set false is installed for this launch; the
        // finally puts null back so later tests see the default.
        ApplicationConfiguration.config = AppConfiguration(json.put("followTopics", false))
        try {
            val activity = TestSupport.launch().get()
            assertEquals(3, activity.pager().adapter!!.count)
            // This also passes when page 1 is not a group; it fails only if page 1 holds the
            // topics list.
            assertTrue(activity.page(1) !is android.view.ViewGroup || activity.page(1).findViewById<RecyclerView>(R.id.onboarding_topics_rv) == null)
        } finally {
            ApplicationConfiguration.config = null
        }
    }

    @Test
    fun aRecreatedActivityKeepsThePage() {
        val controller = TestSupport.launch()
        controller.get().next()
        controller.get().next()
        // recreate destroys and rebuilds the activity with saved state, and index 2, reached by
        // two clicks, must survive it.
        controller.recreate()
        TestSupport.idle()
        assertEquals(2, controller.get().pager().currentItem)
    }
}
