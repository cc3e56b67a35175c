// Stand-in for the content API server (not here): it reads the stories of assets/stories.json as the app's Content classes.
package com.alravik.android.stubs

import android.content.Context

import org.json.JSONObject

import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video

object ContentService {
    fun getStories(context: Context): List<Content> {
        val stories = JSONObject(context.assets.open("stories.json").bufferedReader().use { it.readText() })
            .getJSONArray("stories")
        return (0 until stories.length()).map { i ->
            val s = stories.getJSONObject(i)
            val image = s.optJSONObject("image")?.let { Image(it.getString("url"), it.optInt("width"), it.optInt("height")) }
            val topicsJson = s.getJSONArray("topics")
            val topics = (0 until topicsJson.length()).map {
                topicsJson.getJSONObject(it).let { t -> SuggestedTopic(t.getString("id"), t.getString("displayName")) }
            }
            val create: (String, String, Classification, String, String, String?, Image?, String?, Long, List<SuggestedTopic>) -> Content =
                when (s.getString("type")) {
                    "video" -> ::Video
                    "gallery" -> ::AssetGallery
                    else -> ::Article
                }
            create(
                s.getString("id"), s.getString("siteCode"), Classification(s.getString("section")), s.getString("headline"),
                s.getString("url"), s.optString("source").ifEmpty { null }, image, s.optString("imageUrl").ifEmpty { null },
                s.getLong("published"), topics
            )
        }
    }
}
