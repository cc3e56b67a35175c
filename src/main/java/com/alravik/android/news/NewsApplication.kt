/*
 * Application subclass that passes itself as the context. Android runs its onCreate before any
 * activity starts.
 */
package com.alravik.android.news

import android.app.Application

import com.alravik.android.news.features.configuration.ApplicationConfiguration

/**
 * Loads the app configuration at start, so getAppConfig() without a context can be called later.
 */
class NewsApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        ApplicationConfiguration.getAppConfig(this)
    }
}
