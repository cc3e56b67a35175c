/*
 * Loads the configuration from assets/app_config.json once per process and caches it in config.
 * The first call must pass a Context. Later calls, with or without one, return the cached
 * instance.
 */
package com.alravik.android.news.features.configuration

import android.content.Context
import com.alravik.android.configuration.IApplicationConfiguration
import org.json.JSONObject

/** Loads the app's configuration from assets/app_config.json once and keeps it. */
object ApplicationConfiguration {
    /** The loaded configuration; tests may replace it. */
    @JvmStatic
    var config: AppConfiguration? = null
    /**
     * The application context is kept here so that the call without a context can load the file if
     * config is still null.
     */
    private var appContext: Context? = null

    @JvmStatic
    @Synchronized
    fun getAppConfig(context: Context): IApplicationConfiguration {
        // The application context is used when there is one, so no Activity is held by this
        // object.
        val app = context.applicationContext ?: context
        appContext = app
        // Any value already in config, including one set by a test, is returned without the asset
        // being read.
        return config ?: AppConfiguration(
            JSONObject(app.assets.open("app_config.json").bufferedReader().use { it.readText() })
        ).also { config = it }
    }

    /** The configuration loaded at start; the Application calls getAppConfig(context) first. */
    @JvmStatic
    fun getAppConfig(): IApplicationConfiguration =
        config ?: getAppConfig(checkNotNull(appContext) { "getAppConfig(context) was never called" })
}
