/*
 * Runs the launcher screen, which shows onboarding, a section front or a story. Onboarding shows
 * when OnBoardingView says it is eligible. When onboarding finishes, or when a section is picked,
 * showFront rebuilds the whole layout for currentSection: a trending list above the section's
 * stories. A story click swaps in a web view and enables a back callback, which rebuilds the
 * front. A bottom sheet asks the user to finish setup while no topic is followed. Following or
 * unfollowing a topic re-checks the sheet, and its positive button restarts onboarding.
 */
package com.alravik.android.news.features.front

import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.activity.ComponentActivity
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.core.content.getSystemService
import androidx.core.view.isVisible
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.common.ui.view.DarkeningWebView
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.news.R
import com.alravik.android.news.features.base.PersonalizeContentAdapter
import com.alravik.android.news.features.base.news.SectionNewsListViewModel
import com.alravik.android.news.features.base.view.SuggestedTopicsFrontView
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.onboarding.ContinueAppSetupModal
import com.alravik.android.news.features.onboarding.OnBoardingView
import com.alravik.android.stubs.ContentService

/**
 * The start: the on-boarding until it is done, then the front of the current section. A story
 * opens in a web view over the front; back returns to the front.
 */
class ActivityNavigation : ComponentActivity(), ManageFollowTopicsActivity.OnTopicFollowListener,
    PersonalizeContentAdapter.ContentClickListener, OnBoardingView.OnBoardingInteractionListener {

    /**
     * Values in the companion are process-wide, so the current section and the dismissed sheet
     * survive when the activity is recreated.
     */
    companion object {
        private const val SUGGESTED_TOPICS_COUNT = 6
        private val HOME = NavModule("Home")
        /**
         * The current section starts as Home, and navigateToSection changes it.
         */
        private var currentSection = HOME

        /** Set when the continue-setup sheet is dismissed; it stays hidden for the rest of the run. */
        private var setupModalDismissed = false

        @JvmStatic
        fun getCurrentSection(): NavModule = currentSection
    }

    private var onBoardingView: OnBoardingView? = null
    private var setupModal: ComposeView? = null
    private val setupModalVisible = mutableStateOf(false)
    /**
     * The callback is created disabled. openStory enables it, and showFront disables it, so back
     * only closes a story and otherwise uses the default behaviour.
     */
    private val closeStory = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = showFront()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to this activity's lifecycle, so it is removed when the activity is
        // destroyed.
        onBackPressedDispatcher.addCallback(this, closeStory)
        if (OnBoardingView.isEligibleForDisplay(this)) {
            // The saved onboarding state is passed back after recreation, and it is null on a
            // fresh start.
            showOnBoarding(savedInstanceState?.getBundle(OnBoardingView.ON_BOARDING_VIEW_STATE))
        } else {
            showFront()
        }
    }

    private fun showOnBoarding(state: Bundle?) {
        // The content view is about to change, so the reference to the old sheet is dropped and
        // updateSetupModal will not touch a detached view.
        setupModal = null
        val view = OnBoardingView(this)
        view.setOnBoardingInteractionListener(this)
        view.updateDisplayMode(false, false)
        view.onRestoreViewState(state)
        onBoardingView = view
        setContentView(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Onboarding state is saved only while onboarding is on screen.
        onBoardingView?.let { outState.putBundle(OnBoardingView.ON_BOARDING_VIEW_STATE, it.onSaveViewState()) }
    }

    override fun onDestroy() {
        onBoardingView?.onDestroy()
        super.onDestroy()
    }

    override fun onDone() {
        // Both flags are stored: this app has no separate wear on-boarding to set the second one.
        OnBoardingView.setOnBoardingAcknowledged(this)
        PreferencesManager.setOnBoardingWearAcknowledged(this, true)
        // The view is destroyed and its reference cleared before the front replaces it, so
        // onDestroy and onSaveInstanceState no longer see it.
        onBoardingView?.onDestroy()
        onBoardingView = null
        showFront()
    }

    override fun onKeyboardNotNeeded() {
        // Hiding the keyboard uses the window's token, so it works whichever view has focus.
        getSystemService<InputMethodManager>()?.hideSoftInputFromWindow(window.decorView.windowToken, 0)
    }

    fun navigateToSection(module: NavModule, fromUser: Boolean) {
        currentSection = module
        showFront()
    }

    /**
     * Rebuilds the front from scratch on every call, because setContentView inflates new views
     * that must be wired again.
     */
    private fun showFront() {
        // The back callback is disabled because no story is open on the front.
        closeStory.isEnabled = false
        setContentView(R.layout.activity_navigation)
        findViewById<TextView>(R.id.section_title).text = currentSection.name
        findViewById<SuggestedTopicsFrontView>(R.id.suggested_topics_module).apply {
            topicFollowListener = this@ActivityNavigation
            setData(SectionNewsListViewModel.NewsListSuggestedTopicsItem(SUGGESTED_TOPICS_COUNT))
        }

        // Home keeps every story. Any other section keeps the stories whose section matches its
        // name, ignoring case, so "SPORTS" matches a section named "Sports".
        val stories = ContentService.getStories(this).filter {
            currentSection == HOME || it.classification.section.equals(currentSection.name, ignoreCase = true)
        }
        // Trending takes the first three filtered stories, or fewer when there are not that many.
        // Those stories also appear in the main list.
        val trending = stories.take(3)
        // The main list has one standard row per story, followed by four fixed module rows. For
        // example, 5 stories give 9 rows.
        val rows = List(stories.size) { PersonalizeContentAdapter.VIEW_TYPE_STANDARD } + listOf(
            PersonalizeContentAdapter.VIEW_TYPE_ADD_TOPIC,
            PersonalizeContentAdapter.VIEW_TYPE_MORE_FROM_LOCAL,
            PersonalizeContentAdapter.VIEW_TYPE_RECOMMENDED_TOPICS,
            PersonalizeContentAdapter.VIEW_TYPE_VIEW_ALL
        )
        // The topic offered for following is the first suggested topic from the configuration. It
        // is null when there is none.
        val topic = ApplicationConfiguration.getAppConfig(this).suggestedTopicsConfig?.suggestedTopics?.firstOrNull()
            ?.let { FollowedTopic(it.id, it.displayName) }
        // On Home, "view all" leads to the first story's section with its first letter
        // capitalised, so "sports" becomes "Sports", or to null when there are no stories. Any
        // other section leads back to Home.
        val viewAll = if (currentSection == HOME) {
            stories.firstOrNull()?.let { NavModule(it.classification.section.replaceFirstChar(Char::uppercase)) }
        } else {
            HOME
        }
        findViewById<RecyclerView>(R.id.front_list).apply {
            layoutManager = LinearLayoutManager(context)
            // ConcatAdapter stacks the trending list above the main front in one scrolling list.
            adapter = ConcatAdapter(
                PersonalizeContentAdapter(
                    this@ActivityNavigation, trending, List(trending.size) { PersonalizeContentAdapter.VIEW_TYPE_TRENDING },
                    null, "trending", true, this@ActivityNavigation, true, null
                ),
                PersonalizeContentAdapter(this@ActivityNavigation, stories, rows, topic, "front", true, this@ActivityNavigation, false, viewAll)
            )
        }

        setupModal = findViewById<ComposeView>(R.id.setup_modal).apply {
            setContent {
                // Both dismissing and tapping the negative button mark the sheet dismissed. The
                // positive button restarts onboarding with no saved state.
                ContinueAppSetupModal(
                    visibility = setupModalVisible.value,
                    updateVisibility = ::dismissSetupModal,
                    body = stringResource(R.string.continue_app_setup_body),
                    onPositiveClick = { showOnBoarding(null) },
                    onNegativeClick = ::dismissSetupModal
                )
            }
        }
        // The sheet's visibility is checked again each time the front is rebuilt.
        updateSetupModal()
    }

    private fun updateSetupModal() {
        // The sheet shows only when it has not been dismissed in this process and no topic is
        // followed. Following one topic hides it.
        setupModalVisible.value = !setupModalDismissed && PreferencesManager.getFollowedTopicsList(this).isEmpty()
        setupModal?.isVisible = setupModalVisible.value
    }

    private fun dismissSetupModal() {
        // The flag is never reset, so the sheet stays hidden until the process ends.
        setupModalDismissed = true
        updateSetupModal()
    }

    private fun openStory(content: Content) {
        // The sheet is not part of the story view, so its reference is cleared.
        setupModal = null
        setContentView(DarkeningWebView(this).apply { loadUrl(content.url) })
        // The callback is enabled only after the story view is in place, so back rebuilds the
        // front.
        closeStory.isEnabled = true
    }

    override fun onArticleClicked(article: Article, position: Int, analyticsTag: String?) = openStory(article)

    override fun onVideoClicked(video: Video, position: Int, analyticsTag: String?) = openStory(video)

    override fun onGalleryClicked(gallery: AssetGallery, position: Int, analyticsTag: String?) = openStory(gallery)

    /**
     * Both follow events only recompute the sheet's visibility from the stored list of followed
     * topics.
     */
    override fun onTopicFollowed(slug: String, topic: String) = updateSetupModal()

    override fun onTopicUnfollowed(slug: String, topic: String, position: Int, coveredTopicsCount: Int) = updateSetupModal()
}
