/*
 * Supplies the onboarding ViewPager with pages whose kinds updateAdapter picks from the display
 * mode, the configuration's account module and the API level. The setters only store values.
 * setDisplayMode must come before updateAdapter, and the listener setters must come before
 * instantiateItem, because those are the methods that read them. Each page view is its own key
 * object. builtLoggedIn stores the login state each view was built under until destroyItem drops
 * it.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.R
import com.alravik.android.news.features.configuration.AppConfiguration
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.my_topics.SuggestedTopicsAdapter
import com.alravik.android.subscriptions.SubscriptionManager

/** Builds the on-boarding pages; each page view is tagged with its boxed position. */
class OnBoardingPagerAdapter(private val context: Context) : PagerAdapter() {

    interface InteractionListener {
        fun onKeyboardNotNeeded()
    }

    private enum class Page { WELCOME, TOPICS, ACCOUNT, ALERTS }

    /**
     * Holds only WELCOME until updateAdapter runs, so a pager attached before that shows a single
     * page.
     */
    private var pages = listOf(Page.WELCOME)
    /**
     * Re-read on every updateAdapter call; it is null when the config is not an AppConfiguration
     * or has no module, and null leaves out the ACCOUNT page.
     */
    private var accountModule: AtomsModule? = null
    private var followListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null
    private var interaction: InteractionListener? = null
    private var loginListener: AccountView.OnLoginListener? = null
    private var vr = false
    private var local = false
    private var mode = OnBoardingView.DisplayMode.NO_TOPICS
    private val builtLoggedIn = HashMap<Any, Boolean>()

    fun setOnTopicFollowListener(listener: ManageFollowTopicsActivity.OnTopicFollowListener) { followListener = listener }
    fun setInteractionListener(listener: InteractionListener) { interaction = listener }
    fun setOnLoginListener(listener: AccountView.OnLoginListener) { loginListener = listener }
    fun setVrEnabled(enabled: Boolean) { vr = enabled }
    fun setLocalEnabled(enabled: Boolean) { local = enabled }
    fun setDisplayMode(displayMode: OnBoardingView.DisplayMode) { mode = displayMode }

    fun updateAdapter() {
        accountModule = (ApplicationConfiguration.getAppConfig(context) as? AppConfiguration)?.onboardingAccountModule
        // Example: mode ALL, an account module and API 33 give WELCOME, TOPICS, ACCOUNT, ALERTS;
        // NO_TOPICS, no module and API 30 give WELCOME alone.
        pages = buildList {
            add(Page.WELCOME)
            if (mode == OnBoardingView.DisplayMode.ALL) add(Page.TOPICS)
            if (accountModule != null) add(Page.ACCOUNT)
            if (Build.VERSION.SDK_INT >= 33) add(Page.ALERTS)
        }
    }

    override fun getCount(): Int = pages.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view: View = when (pages[position]) {
            Page.WELCOME -> WelcomeView(context).apply { loginListener?.let { setOnLoginListener(it) } }
            Page.TOPICS -> topicsView(container)
            // The !! holds because ACCOUNT is listed only when accountModule was non-null at the
            // last updateAdapter call.
            Page.ACCOUNT -> AccountView(context, accountModule!!).apply { loginListener?.let { setOnLoginListener(it) } }
            Page.ALERTS -> AlertsUserEdView(context)
        }
        view.tag = position
        // Snapshot that getItemPosition compares with the login state at the next
        // notifyDataSetChanged.
        builtLoggedIn[view] = SubscriptionManager.isLoggedIn(context)
        container.addView(view)
        return view
    }

    private fun topicsView(container: ViewGroup): View {
        // Passes false for attachToRoot because instantiateItem adds the view to the container
        // itself.
        val view = LayoutInflater.from(context).inflate(R.layout.onboarding_topics_view, container, false)
        val list = view.findViewById<RecyclerView>(R.id.onboarding_topics_rv)
        list.layoutManager = LinearLayoutManager(context)
        // The follow listener is read at build time, so one set later never reaches a topics page
        // that already exists.
        list.adapter = SuggestedTopicsAdapter(
            ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.suggestedTopics,
            PreferencesManager.getFollowedTopicsList(context),
            isItOnboarding = true,
            isItModule = false,
            isItEditTopics = false,
            isItForYou = false
        ).also { it.topicFollowListener = followListener }
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
        // Drops the snapshot so the map does not keep destroyed views.
        builtLoggedIn.remove(obj)
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    /**
     * Rebuilds on notifyDataSetChanged the pages that were built under another login state; the
     * others stay, as their views report the current login state again when attached.
     */
    override fun getItemPosition(obj: Any): Int =
        if (builtLoggedIn[obj] == SubscriptionManager.isLoggedIn(context)) POSITION_UNCHANGED else POSITION_NONE

    /** Frees the images of every ImageView in the page's tree. */
    fun clearBitmaps(view: View) {
        // Recurses through every descendant; each ImageView loses its drawable and other leaf
        // views are left as they are.
        when (view) {
            is ImageView -> view.setImageDrawable(null)
            is ViewGroup -> for (i in 0 until view.childCount) clearBitmaps(view.getChildAt(i))
        }
    }
}
