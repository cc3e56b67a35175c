/*
 * Resets shared state with TestSupport, launches the app and looks through every text in the
 * window for the greeting.
 */
package com.alravik.android.news

import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start: the launcher activity from the manifest opens and shows its first screen. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @Before
    fun setUp() = TestSupport.reset()

    @Test
    fun firstLaunchShowsTheWelcomePage() {
        val activity = TestSupport.launch().get()
        TestSupport.printScreen(activity)
        // Matches by prefix, so extra text after the greeting still passes.
        assertTrue(TestSupport.texts(activity.window.decorView).any { it.startsWith("Welcome!") })
    }
}
