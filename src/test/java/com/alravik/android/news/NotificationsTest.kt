/*
 * Robolectric tests that take the on-boarding to its last page, where the app asks for
 * POST_NOTIFICATIONS, and answer that request through the activity's own result dispatch. They
 * check which Compose sheet follows and what becomes of the saved alert tags, the followed topics
 * and PushService's registered tags. Other tests reach the front's continue-setup sheet and host
 * PositiveButton and RoundedButton in a bare ComponentActivity. Every test starts from
 * TestSupport.reset. answer works only after the activity has made a permission request, because
 * it reads the shadow's last requested permission.
 */
package com.alravik.android.news

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.view.View

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.viewpager.widget.ViewPager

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

import com.alravik.android.common.composables.ButtonData
import com.alravik.android.common.composables.PositiveButton
import com.alravik.android.common.composables.RoundedButton
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.news.features.base.utils.AlertsHelper
import com.alravik.android.news.features.base.utils.FollowedTopicUtil
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.stubs.PushService

/** The notification permission sheets of the on-boarding's alerts page, the continue-setup sheet and the buttons. */
@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @Before
    fun setUp() = TestSupport.reset()

    private val app get() = TestSupport.app

    /** Walks the on-boarding to its alerts page, which asks for the permission. */
    private fun alertsPage(): Activity {
        // The pager jumps to its last index without smooth scrolling, so with four pages it lands
        // on index 3 at once; the idle lets that page's permission request run before answer reads
        // it.
        val activity = TestSupport.launch().get()
        val pager = activity.findViewById<ViewPager>(R.id.on_boarding_pager)
        pager.setCurrentItem(pager.adapter!!.count - 1, false)
        TestSupport.idle()
        return activity
    }

    private fun Activity.answer(granted: Boolean, rationale: Boolean = false) {
        // The rationale flag is set before the result is delivered, so the code handling a denial
        // reads it; the tests pair true with "Want notifications?" and false with "Notifications
        // are off".
        shadowOf(packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, rationale)
        val request = shadowOf(this).lastRequestedPermission
        // Fails unless the last request asked for exactly one permission, the notification one.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions.single())
        val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Delivered as the system does, which also ends the activity's pending permission request.
        val data = Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
        // The "@android:requestPermissions:" prefix with nothing after it is how
        // Activity.dispatchActivityResult recognises a permission result meant for the activity
        // itself, and the request code is the one the request used.
        shadowOf(this).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode, Activity.RESULT_OK, data)
        TestSupport.idle()
    }

    private fun Activity.texts() = TestSupport.texts(window.decorView)

    @Test
    fun deniedTwiceShowsThePermissionRequiredSheetWhoseNegativeButtonClearsEveryAlert() {
        // One alert tag plus a followed topic with alerts on, so the negative button can be seen
        // clearing both kinds of state.
        AlertsHelper.setAlertTag(app, "breaking-news", true)
        PreferencesManager.addFollowedTopic(app, FollowedTopic("sports", "Sports", 2))
        AlertsHelper.toggleFollowTopic(FollowedTopic("sports", "Sports", 2), true, app)
        val activity = alertsPage()
        // A first denial with the rationale flag set gives the "Want notifications?" sheet.
        activity.answer(granted = false, rationale = true)
        assertTrue(activity.texts().contains("Want notifications?"))
        // "Turn on" asks the system again, so a new request is pending for the next answer.
        TestSupport.clickCompose(activity.window.decorView, "Turn on")
        // While the prompt is open no sheet shows, and the prompt is asked for only once.
        assertFalse(activity.texts().contains("Want notifications?"))
        // The second denial, without a rationale, gives the "Notifications are off" sheet instead.
        activity.answer(granted = false)
        assertFalse(activity.texts().contains("Want notifications?"))
        assertTrue(activity.texts().contains("Notifications are off"))

        TestSupport.clickCompose(activity.window.decorView, "Not now")
        assertFalse(activity.texts().contains("Notifications are off"))
        // "Not now" leaves no active tag, takes sports from followedStatus 2 to 0 and leaves
        // PushService with no tag.
        assertTrue(PreferencesManager.getActiveAlertTags(app).isEmpty())
        assertEquals(0, FollowedTopicUtil.findTopicById(app, "sports")!!.followedStatus)
        assertTrue(PushService.registeredTags.isEmpty())
    }

    @Test
    fun grantingShowsNoSheetAndKeepsTheAlerts() {
        AlertsHelper.setAlertTag(app, "breaking-news", true)
        val activity = alertsPage()
        activity.answer(granted = true)
        assertFalse(activity.texts().any { it == "Want notifications?" || it == "Notifications are off" })
        assertEquals(setOf("breaking-news"), PreferencesManager.getActiveAlertTags(app))
    }

    @Test
    fun theContinueSetupSheetShowsWhileNoTopicIsFollowedAndItsButtonsWork() {
        // With both acknowledgements stored, the launcher opens the front, and because no topic is
        // followed its setup sheet shows.
        val front = TestSupport.launch(onBoardingDone = true).get()
        val sheet = front.findViewById<View>(R.id.setup_modal)
        assertTrue(sheet.isShown)
        assertTrue(front.texts().containsAll(listOf("Continue app setup", "Follow a few topics so your front shows the news you care about.")))
        TestSupport.clickCompose(sheet, "Okay")
        assertNotNull(front.findViewById(R.id.on_boarding_pager))

        val again = TestSupport.launch().get()
        TestSupport.clickCompose(again.findViewById(R.id.setup_modal), "Remind me later")
        // "Remind me later" hides the sheet. A fresh activity still hides it because the dismissal
        // lives in a static flag for the run, which is why TestSupport.reset clears it.
        assertFalse(again.findViewById<View>(R.id.setup_modal).isShown)
        assertFalse(TestSupport.launch().get().findViewById<View>(R.id.setup_modal).isShown)
    }

    @Test
    fun positiveAndRoundedButtonsShowTheirTextAndCallOnClick() {
        val clicks = mutableListOf<String>()
        // A bare ComponentActivity driven to resumed, so the buttons are composed with no app
        // screen around them.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            Column {
                PositiveButton("Save", { clicks += "Save" })
                RoundedButton(ButtonData("Cancel", { clicks += "Cancel" }))
            }
        }
        TestSupport.idle()
        val root = activity.window.decorView
        assertTrue(TestSupport.texts(root).containsAll(listOf("Save", "Cancel")))
        TestSupport.clickCompose(root, "Save")
        TestSupport.clickCompose(root, "Cancel")
        // Each click is appended in turn, so the list proves the order and that each button fired
        // once.
        assertEquals(listOf("Save", "Cancel"), clicks)
    }
}
