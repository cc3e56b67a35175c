/*
 * Stores the app's state in the "news_prefs" SharedPreferences file. Followed topics are kept as
 * one JSON array string and fully rewritten on every change. The other entries are separate
 * booleans and a string set. All writes use apply, so a read made right after a write on the same
 * file already sees the new value.
 */
package com.alravik.android.news.features.local_storage

import android.content.Context
import android.content.SharedPreferences

import org.json.JSONArray
import org.json.JSONObject

import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.euclid_repository.IPreferencesRepository

/**
 * The app's stored state in its SharedPreferences: followed topics, on-boarding flags, the
 * suggested topics module's update flag and the alert tags that are on.
 */
object PreferencesManager : IPreferencesRepository {
    private const val FOLLOWED_TOPICS = "followed_topics"
    private const val ON_BOARDING_ACKNOWLEDGED = "on_boarding_acknowledged"
    private const val ON_BOARDING_WEAR_ACKNOWLEDGED = "on_boarding_wear_acknowledged"
    private const val UPDATE_SUGGESTED_TOPICS_MODULE = "update_suggested_topics_module"
    private const val ACTIVE_ALERT_TAGS = "active_alert_tags"

    /**
     * Every call gets the same private "news_prefs" file through the context.
     */
    private fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences("news_prefs", Context.MODE_PRIVATE)

    @JvmStatic
    fun getFollowedTopicsList(context: Context): List<FollowedTopic> {
        // With no saved value, "[]" is parsed, so the list starts empty. Each saved object must
        // have id, displayName and followedStatus.
        val array = JSONArray(prefs(context).getString(FOLLOWED_TOPICS, "[]"))
        return (0 until array.length()).map {
            val topic = array.getJSONObject(it)
            FollowedTopic(topic.getString("id"), topic.getString("displayName"), topic.getInt("followedStatus"))
        }
    }

    /**
     * Replaces the whole stored array, keeping the order of the list.
     */
    private fun saveFollowedTopics(context: Context, topics: List<FollowedTopic>) {
        val array = JSONArray()
        topics.forEach {
            array.put(JSONObject().put("id", it.id).put("displayName", it.displayName).put("followedStatus", it.followedStatus))
        }
        prefs(context).edit().putString(FOLLOWED_TOPICS, array.toString()).apply()
    }

    /**
     * Any existing entry with the same id is removed, then the new topic is added at the end. For
     * example, following [a, b] and adding a new a gives [b, a].
     */
    @JvmStatic
    fun addFollowedTopic(context: Context, topic: FollowedTopic) =
        saveFollowedTopics(context, getFollowedTopicsList(context).filter { it.id != topic.id } + topic)

    /**
     * Removing an id that is not stored still rewrites the same list.
     */
    @JvmStatic
    fun removeFollowedTopic(context: Context, id: String) =
        saveFollowedTopics(context, getFollowedTopicsList(context).filter { it.id != id })

    /**
     * Only the entry with the matching id gets the new status, and its position stays the same. An
     * unknown id leaves every entry unchanged.
     */
    @JvmStatic
    fun editFollowedTopicStatus(context: Context, id: String, status: Int) =
        saveFollowedTopics(context, getFollowedTopicsList(context).map { if (it.id == id) it.copy(followedStatus = status) else it })

    @JvmStatic
    fun getOnBoardingAcknowledged(context: Context) = prefs(context).getBoolean(ON_BOARDING_ACKNOWLEDGED, false)

    @JvmStatic
    fun setOnBoardingAcknowledged(context: Context, value: Boolean) =
        prefs(context).edit().putBoolean(ON_BOARDING_ACKNOWLEDGED, value).apply()

    @JvmStatic
    fun getOnBoardingWearAcknowledged(context: Context) = prefs(context).getBoolean(ON_BOARDING_WEAR_ACKNOWLEDGED, false)

    @JvmStatic
    fun setOnBoardingWearAcknowledged(context: Context, value: Boolean) =
        prefs(context).edit().putBoolean(ON_BOARDING_WEAR_ACKNOWLEDGED, value).apply()

    @JvmStatic
    fun getUpdateSuggestedTopicsModule(context: Context) = prefs(context).getBoolean(UPDATE_SUGGESTED_TOPICS_MODULE, false)

    @JvmStatic
    fun setUpdateSuggestedTopicsModule(context: Context, value: Boolean) =
        prefs(context).edit().putBoolean(UPDATE_SUGGESTED_TOPICS_MODULE, value).apply()

    /**
     * The set is copied because SharedPreferences does not allow changing the set it returns.
     */
    @JvmStatic
    fun getActiveAlertTags(context: Context): Set<String> =
        prefs(context).getStringSet(ACTIVE_ALERT_TAGS, emptySet())!!.toSet()

    @JvmStatic
    fun setAlertTagEnabled(context: Context, tag: String, enabled: Boolean) {
        // Adding or removing builds a new set, so the stored one is never changed in place. Adding
        // a tag that is already on, or removing one that is off, saves the same set.
        val tags = getActiveAlertTags(context).let { if (enabled) it + tag else it - tag }
        prefs(context).edit().putStringSet(ACTIVE_ALERT_TAGS, tags).apply()
    }
}
