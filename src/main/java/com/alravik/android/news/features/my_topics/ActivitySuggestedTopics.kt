/*
 * Shows all suggested topics from the app configuration in one RecyclerView screen, using
 * SuggestedTopicsAdapter outside onboarding. The followed topics are read once, when the screen is
 * created.
 */
package com.alravik.android.news.features.my_topics

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.ComponentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager

/**
 * Lists every suggested topic with a follow button.
 */
class ActivitySuggestedTopics : ComponentActivity() {
    companion object {
        /**
         * The intent has no extras and only names this activity.
         */
        @JvmStatic
        fun getLaunchIntent(context: Context): Intent = Intent(context, ActivitySuggestedTopics::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            // A missing suggested-topics config or list gives the adapter null, which it treats as
            // an empty list. Because isItOnboarding is false, every button is tagged with the
            // "module" source.
            adapter = SuggestedTopicsAdapter(
                ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.suggestedTopics,
                PreferencesManager.getFollowedTopicsList(context),
                isItOnboarding = false,
                isItModule = false,
                isItEditTopics = false,
                isItForYou = false
            )
        })
    }
}
