/*
 * Reads the local papers from assets/local_properties.json the first time they are asked for,
 * caches them for the process, and finds one by its site code.
 */
package com.alravik.android.news.features.configuration.entities

import android.content.Context
import com.alravik.android.configuration.entities.LocalProperty
import org.json.JSONArray

/** The local papers shipped with the app (assets/local_properties.json). */
class LocalPropertiesConfiguration(private val properties: List<LocalProperty>) {

    /**
     * The first entry in file order wins when site codes repeat. The result is null when no entry
     * matches.
     */
    fun getLocalPropertyBySiteCode(siteCode: String?): LocalProperty? =
        properties.firstOrNull { it.siteCode == siteCode }

    companion object {
        private var instance: LocalPropertiesConfiguration? = null

        @JvmStatic
        @Synchronized
        fun getLocalPropsConfig(context: Context): LocalPropertiesConfiguration = instance ?: run {
            // The file is read only while instance is null. The method is synchronized, so
            // concurrent first calls parse it once.
            val array = JSONArray(context.assets.open("local_properties.json").bufferedReader().use { it.readText() })
            LocalPropertiesConfiguration((0 until array.length()).map { i ->
                val o = array.getJSONObject(i)
                // siteCode and appId are required and throw when missing, while a missing or
                // JSON-null publicationName becomes null.
                LocalProperty(
                    o.getString("siteCode"),
                    o.getString("appId"),
                    if (o.isNull("publicationName")) null else o.getString("publicationName")
                )
            }).also { instance = it }
        }
    }
}
