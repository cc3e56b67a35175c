/*
 * Drives the front screen, launched with onboarding already done, through its rows, section
 * switching, the local-paper row, the topic pills and the follow tooltip. The helpers read only
 * the list's attached children on a w400dp-h4000dp screen. shown() returns whatever the content
 * frame holds, either a story page or the front. Each test starts from TestSupport.reset, and
 * several launch the front again to see state that changed after the first launch.
 */
package com.alravik.android.news

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageInfo
import android.content.pm.ResolveInfo
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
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

import com.alravik.android.common.ui.view.DarkeningWebView
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.stubs.SignInActivity
import com.alravik.android.stubs.SignInService
import com.alravik.android.stubs.WebViewApkStandIn

/** The front: story rows, the local paper's row, section switching and the suggested-topic pills. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class FrontTest {
    @Before
    fun setUp() = TestSupport.reset()

    private fun front(): Activity = TestSupport.launch(onBoardingDone = true).get()

    private fun Activity.rows() = findViewById<RecyclerView>(R.id.front_list).let { list -> (0 until list.childCount).map(list::getChildAt) }

    /**
     * first throws when no attached row has that exact headline.
     */
    private fun Activity.row(headline: String) = rows().first { TestSupport.texts(it).contains(headline) }

    private fun Activity.rowWith(id: Int) = rows().first { it.findViewById<View>(id) != null }.findViewById<TextView>(id)

    private fun Activity.shown() = findViewById<ViewGroup>(android.R.id.content).getChildAt(0)

    @Test
    fun rowsShowHeadlinesLabelsIconsAndNumbers() {
        val activity = front()
        // The first three rows are trending ones numbered 1 to 3. Among the rest, the local story
        // shows its property name as the label with no icon or number, and the video story shows
        // "Video" with its icon.
        val trending = activity.rows().take(3)
        assertEquals(listOf("1", "2", "3"), trending.map { it.findViewById<TextView>(R.id.card_number).text.toString() })
        val standard = activity.rows().drop(3)
        val local = standard.first { TestSupport.texts(it).contains("City council approves the riverside park plan") }
        assertEquals("Riverside Local News", local.findViewById<TextView>(R.id.label).text.toString())
        assertFalse(local.findViewById<View>(R.id.content_type_image).isShown)
        assertFalse(local.findViewById<View>(R.id.card_number).isShown)
        val video = standard.first { TestSupport.texts(it).contains("Watch: the final seconds of last night's overtime win") }
        assertEquals("Video", video.findViewById<TextView>(R.id.label).text.toString())
        assertTrue(video.findViewById<View>(R.id.content_type_image).isShown)

        // A trending and a standard row that showed "Video", bound again to a story with no label.
        val list = activity.findViewById<RecyclerView>(R.id.front_list)
        val adapter = list.adapter!!
        // Positions 1 and 4 hold labelled stories and 0 and 3 unlabelled ones; binding one holder
        // twice checks that visibility is reset on each bind, not carried over.
        for ((labelled, plain) in listOf(1 to 0, 4 to 3)) {
            val holder = adapter.createViewHolder(list, adapter.getItemViewType(labelled))
            adapter.bindViewHolder(holder, labelled)
            assertEquals(View.VISIBLE, holder.itemView.findViewById<View>(R.id.label).visibility)
            adapter.bindViewHolder(holder, plain)
            assertEquals(View.GONE, holder.itemView.findViewById<View>(R.id.label).visibility)
        }
    }

    @Test
    fun aTextAVideoAndAGalleryStoryOpenTheirPagesAndBackReturnsToTheFront() {
        val activity = front()
        // Each click replaces the front with a DarkeningWebView that loads the story URL with
        // darkening on; back must bring the front back before the next row is looked up.
        for ((headline, url) in listOf(
            "Senate passes the new budget after a late-night vote" to "https://example.com/news/s1",
            "Watch: the final seconds of last night's overtime win" to "https://example.com/sports/s2",
            "Photos: ten quiet beaches for a winter escape" to "https://example.com/travel/s4"
        )) {
            activity.row(headline).performClick()
            val page = activity.shown() as DarkeningWebView
            assertEquals(url, shadowOf(page).lastLoadedUrl)
            assertEquals(true, WebViewApkStandIn.ALGORITHMIC_DARKENING[page.settings])
            (activity as ActivityNavigation).onBackPressedDispatcher.onBackPressed()
            TestSupport.idle()
        }
        assertTrue(activity.findViewById<View>(R.id.front_list) != null)
    }

    @Test
    fun theViewAllRowSwitchesTheSectionAndBack() {
        val activity = front()
        // The first view-all click switches to News, after which a Home story's headline is gone;
        // the second click returns to Home.
        activity.rowWith(R.id.view_all).performClick()
        TestSupport.idle()
        assertEquals("News", ActivityNavigation.getCurrentSection().name)
        assertEquals("News", activity.findViewById<TextView>(R.id.section_title).text.toString())
        assertFalse(TestSupport.texts(activity.shown()).contains("Mortgage rates fall for the third week in a row"))
        activity.rowWith(R.id.view_all).performClick()
        TestSupport.idle()
        assertEquals("Home", ActivityNavigation.getCurrentSection().name)
    }

    @Test
    fun theLocalRowOpensTheStoreLinkOrLaunchesTheInstalledApp() {
        val activity = front()
        // With the local package not installed, the row offers a download and opens the store
        // details page for the property's package id.
        val row = activity.rowWith(R.id.more_from_publication)
        assertTrue(row.text.endsWith("Download the App"))
        row.performClick()
        assertEquals("market://details?id=com.example.local.dmrg", shadowOf(activity).nextStartedActivity.dataString)

        // Registering the package and a launcher activity, then launching a new front, makes the
        // row offer Launch and start that package.
        val packageManager = shadowOf(activity.packageManager)
        packageManager.installPackage(PackageInfo().apply { packageName = "com.example.local.dmrg" })
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.example.local.dmrg")
        packageManager.addResolveInfoForIntent(launcher, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.example.local.dmrg"; name = "Main" }
        })
        val installed = front().rowWith(R.id.more_from_publication)
        assertTrue(installed.text.endsWith("Launch the App"))
        installed.performClick()
        // The click came from the second front activity, so that activity's started intents are
        // the ones checked.
        assertEquals("com.example.local.dmrg", shadowOf(installed.context as Activity).nextStartedActivity.component!!.packageName)
    }

    @Test
    fun pillsPutUnfollowedTopicsFirstAndWrapIntoRows() {
        listOf("politics" to "Politics", "sports" to "Sports", "technology" to "Technology").forEach {
            PreferencesManager.addFollowedTopic(TestSupport.app, FollowedTopic(it.first, it.second))
        }
        // Pill rows are the module's children between its first and last child, each a
        // LinearLayout of TextViews; labels end with a space, hence the trim.
        fun rows() = front().findViewById<LinearLayout>(R.id.layout).let { module -> (1 until module.childCount - 1).map { module.getChildAt(it) as LinearLayout } }
        fun pills(rows: List<LinearLayout>) = rows.flatMap { row -> (0 until row.childCount).map { (row.getChildAt(it) as TextView).text.toString().trim() } }
        val rows = rows()
        // With Politics, Sports and Technology followed, the five unfollowed topics come first and
        // Politics, the first followed one, ends the six pills.
        assertEquals(listOf("Travel", "Health", "Weather", "Money", "Entertainment", "Politics"), pills(rows))
        assertTrue(rows.size > 1)

        // With an unfollowed topic ahead of the followed ones, the second pass takes no topic twice.
        PreferencesManager.removeFollowedTopic(TestSupport.app, "politics")
        PreferencesManager.addFollowedTopic(TestSupport.app, FollowedTopic("travel", "Travel"))
        // After the swap, Politics is unfollowed and leads, Travel is followed and drops out, and
        // Sports closes the list.
        assertEquals(listOf("Politics", "Health", "Weather", "Money", "Entertainment", "Sports"), pills(rows()))
    }

    @Test
    fun aPillFollowsWhenLoggedInAndAsksForAnAccountFirstWhenLoggedOut() {
        SignInService.signedIn.value = true
        TestSupport.textView(front().shown(), "Politics ").performClick()
        assertTrue(FollowedTopicUtil.isTopicFollowed(TestSupport.app, "politics"))

        // Logged out, the tap follows nothing and shows the tooltip; its button starts
        // SignInActivity, and clicking that screen's content leaves Sports followed.
        SignInService.signedIn.value = false
        val activity = front()
        TestSupport.textView(activity.shown(), "Sports ").performClick()
        assertFalse(FollowedTopicUtil.isTopicFollowed(activity, "sports"))
        val tooltip = shadowOf(TestSupport.app).latestPopupWindow.contentView
        assertEquals("Create a free account to follow topics.", tooltip.findViewById<TextView>(R.id.tool_tip_text).text.toString())
        tooltip.findViewById<View>(R.id.tool_tip_create_account).performClick()
        val signIn = shadowOf(activity).nextStartedActivity
        assertEquals(SignInActivity::class.java.name, signIn.component!!.className)
        Robolectric.buildActivity(SignInActivity::class.java, signIn).setup().get().findViewById<ViewGroup>(android.R.id.content).getChildAt(0).performClick()
        assertTrue(FollowedTopicUtil.isTopicFollowed(activity, "sports"))
    }

    @Test
    fun allTopicsOpensTheSuggestedTopicsScreen() {
        val activity = front()
        // The pill starts ActivitySuggestedTopics; the screen is built from the captured intent
        // and idled so that its list is filled.
        TestSupport.textView(activity.shown(), "All Topics ").performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ActivitySuggestedTopics::class.java.name, intent.component!!.className)
        val screen = Robolectric.buildActivity(ActivitySuggestedTopics::class.java, intent).setup().get()
        TestSupport.idle()
        assertTrue(TestSupport.texts(screen.window.decorView).containsAll(listOf("Politics", "Entertainment")))
    }
}
