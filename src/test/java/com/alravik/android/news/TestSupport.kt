/*
 * Shared test helpers: reset returns the static singletons and Compose's dispatcher to a clean
 * state, and launch starts the activity the manifest names as launcher and drives it to resumed.
 * idle runs the main looper's due work. views walks the View tree, and texts and clickCompose also
 * walk each Compose root's unmerged semantics tree, so classic and Compose views are read and
 * clicked by their visible text. launch and clickCompose both end with idle, so tests can assert
 * straight after them.
 */
package com.alravik.android.news

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull

import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

import java.io.File
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.stubs.AnalyticsService
import com.alravik.android.stubs.PushService
import com.alravik.android.stubs.SignInService
import com.alravik.android.stubs.UserProfileService

/** Shared steps of the tests: the app's start through its manifest, and reading what it shows. */
object TestSupport {
    val app get() = RuntimeEnvironment.getApplication()

    /** Clears the stand-ins' state, which outlives a test in the same JVM. */
    fun reset() {
        SignInService.signedIn.value = false
        AnalyticsService.events.clear()
        PushService.registeredTags.clear()
        UserProfileService.allowList.clear()
        UserProfileService.alertStates.clear()
        // Compose's main dispatcher outlives a test, but Robolectric drops the callbacks it had
        // scheduled; unless told so it waits for them forever and nothing recomposes.
        val compose = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        listOf("scheduledFrameDispatch", "scheduledTrampolineDispatch").forEach {
            // The private fields are set by reflection; if the Compose on the classpath has no
            // field of that name, getDeclaredField throws NoSuchFieldException and every test
            // fails in setUp.
            AndroidUiDispatcher::class.java.getDeclaredField(it).apply { isAccessible = true }.setBoolean(compose, false)
        }
        // The front's section and its "for this run" sheet flag are statics that outlive a test too.
        ActivityNavigation::class.java.getDeclaredField("setupModalDismissed").apply { isAccessible = true }.setBoolean(null, false)
        ActivityNavigation::class.java.getDeclaredField("currentSection").apply { isAccessible = true }.set(null, NavModule("Home"))
    }

    /** Starts the launcher activity that the manifest names. */
    fun launch(onBoardingDone: Boolean = false): ActivityController<Activity> {
        // Both acknowledgements are stored so the launcher shows the front instead of the
        // on-boarding.
        if (onBoardingDone) {
            PreferencesManager.setOnBoardingAcknowledged(app, true)
            PreferencesManager.setOnBoardingWearAcknowledged(app, true)
        }
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        // setup drives create, start, resume and visible; the idle then runs work the activity
        // posted.
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /**
     * The clock advances 600 ms and runs what falls due: a post delayed 500 ms runs, one delayed a
     * second stays queued.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))

    /**
     * The walk is depth-first with the root before its children, and it yields each view once.
     */
    fun views(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { views(root.getChildAt(it)) } else emptyList()

    /** The texts of the shown views under root; onScreen leaves out those outside the window, such as other pages. */
    fun texts(root: View, onScreen: Boolean = false): List<String> =
        views(root).filter { it.isShown && (!onScreen || it.getGlobalVisibleRect(Rect())) }.flatMap {
            when (it) {
                is TextView -> listOf(it.text.toString())
                is ViewRootForTest -> nodes(it).mapNotNull(::text)
                else -> emptyList()
            }
        }

    fun textView(root: View, text: String): TextView =
        views(root).first { it is TextView && it.isShown && it.text.toString() == text } as TextView

    private fun nodes(root: ViewRootForTest): List<SemanticsNode> {
        // The unmerged tree keeps each Text node apart instead of folding it into its clickable
        // parent.
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        return all(root.semanticsOwner.unmergedRootSemanticsNode)
    }

    private fun text(node: SemanticsNode) =
        node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }

    /** Clicks the Compose node that holds the text (or whose child does). */
    fun clickCompose(root: View, label: String) {
        val node = views(root).filterIsInstance<ViewRootForTest>().flatMap(::nodes)
            .first { n -> n.config.contains(SemanticsActions.OnClick) && (text(n) == label || n.children.any { text(it) == label }) }
        // Calls the click action directly, with no touch events, so a node covered by another view
        // is still clicked.
        node.config[SemanticsActions.OnClick].action!!.invoke()
        idle()
    }

    /** Prints what the window shows and writes its picture to target/screen.png. */
    fun printScreen(activity: Activity) {
        val root = activity.window.decorView
        println("Screen of ${activity.javaClass.simpleName}:")
        texts(root, onScreen = true).filter { it.isNotBlank() }.forEach { println("  " + it.replace("\n", " ")) }
        // createBitmap throws when the decor view has no size yet, so this needs a laid-out
        // window.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(android.graphics.Canvas(bitmap))
        // The path is relative to the working directory, and opening it fails if target does not
        // exist.
        File("target/screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  (picture: target/screen.png)")
    }
}
