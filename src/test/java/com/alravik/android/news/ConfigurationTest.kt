/*
 * Checks the local-property lookup and how values in the bundled app_config.json change the
 * welcome page and the recommended topics. Tests that need other settings parse the asset, edit
 * the JSON and install the result as ApplicationConfiguration.config before launching. tearDown
 * puts it back to null so an edited configuration does not carry into later tests. Row lookups
 * only see the RecyclerView's attached children, on a w400dp-h4000dp screen.
 */
package com.alravik.android.news

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.news.features.configuration.AppConfiguration
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration

/** The settings file and the local properties data, and the rules that read them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h4000dp")
class ConfigurationTest {
    @Before
    fun setUp() = TestSupport.reset()

    @After
    fun tearDown() {
        ApplicationConfiguration.config = null
    }

    /**
     * Each call reads a fresh copy of the asset, so edits never pile up across calls.
     */
    private fun settings(change: JSONObject.() -> Unit) {
        val json = JSONObject(TestSupport.app.assets.open("app_config.json").bufferedReader().readText())
        ApplicationConfiguration.config = AppConfiguration(json.apply(change))
    }

    @Test
    fun aLocalPropertyIsFoundByItsSiteCodeAndAnUnknownSiteCodeHasNone() {
        val properties = LocalPropertiesConfiguration.getLocalPropsConfig(TestSupport.app)
        assertEquals(
            LocalProperty("DMRG", "com.example.local.dmrg", "Riverside Local News"),
            properties.getLocalPropertyBySiteCode("DMRG")
        )
        // An unknown site code and a null one both give null rather than throwing.
        assertNull(properties.getLocalPropertyBySiteCode("NOPE"))
        assertNull(properties.getLocalPropertyBySiteCode(null))
    }

    @Test
    fun withoutPaywallAndFireflyTheWelcomePageOffersNoSignIn() {
        settings { getJSONObject("fireFly").put("assetPaywallEnabled", false) }
        val activity = TestSupport.launch().get()
        val createAccount = activity.findViewById<TextView>(R.id.create_account_text)
        createAccount.performClick()
        // With the fireFly asset paywall off, the create-account click starts no activity and the
        // welcome text is the plain description string.
        assertNull(shadowOf(activity).nextStartedActivity)
        assertEquals(activity.getString(R.string.on_boarding_welcome_description), activity.findViewById<TextView>(R.id.welcome_text).text.toString())
    }

    private fun recommendedTopics(): List<String> {
        val list = TestSupport.launch(onBoardingDone = true).get().findViewById<RecyclerView>(R.id.front_list)
        // first throws if no attached row holds a topics list, which fails the test.
        val row = (0 until list.childCount).map(list::getChildAt).first { it.findViewById<RecyclerView>(R.id.topics_rv) != null }
        val topics = row.findViewById<RecyclerView>(R.id.topics_rv)
        return (0 until topics.childCount).map { topics.getChildAt(it).findViewById<TextView>(R.id.topic_name).text.toString() }
    }

    @Test
    fun recommendedTopicsAreTheTrendingOnesWhenThereAreThreeElseTheFirstThreeSuggested() {
        assertEquals(listOf("Elections", "Space", "College Football"), recommendedTopics())
        // With an empty trending array there are fewer than three trending topics, so the first
        // three suggested topics are shown instead.
        settings { getJSONObject("suggestedTopicsConfig").put("trendingTopics", JSONArray()) }
        assertEquals(listOf("Politics", "Sports", "Technology"), recommendedTopics())
    }
}
