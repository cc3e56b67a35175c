/*
 * Content types: an open Content base and three subclasses that each fix contentType, plus the
 * Classification and Image values a story holds. Content is a plain open class, so two instances
 * with equal fields are still not equal. FrontContentViewModel's mapper passes publishDate to
 * DateUtils.getRelativeTimeSpanString, which reads it as milliseconds since the epoch.
 */
package com.alravik.android.content.news.articles.entities

import com.alravik.android.configuration.entities.SuggestedTopic

/**
 * A story from the content API. Its class matches contentType: Article for TEXT, Video for VIDEO
 * and AssetGallery for PHOTOS.
 */
open class Content(
    val id: String,
    val siteCode: String,
    val contentType: ContentType,
    val classification: Classification,
    val headline: String,
    val url: String,
    val sourceOrganization: String?,
    val image: Image?,
    val imageUrl: String?,
    val publishDate: Long,
    val topics: List<SuggestedTopic>
) {
    /**
     * This value chooses the icon and the label on front cards, and TEXT gets neither.
     */
    enum class ContentType { TEXT, VIDEO, PHOTOS }
}

/**
 * Each subclass passes its own fixed contentType, so callers cannot build an Article marked as
 * VIDEO.
 */
class Article(id: String, siteCode: String, classification: Classification, headline: String, url: String,
              sourceOrganization: String?, image: Image?, imageUrl: String?, publishDate: Long, topics: List<SuggestedTopic>) :
    Content(id, siteCode, ContentType.TEXT, classification, headline, url, sourceOrganization, image, imageUrl, publishDate, topics)

class Video(id: String, siteCode: String, classification: Classification, headline: String, url: String,
            sourceOrganization: String?, image: Image?, imageUrl: String?, publishDate: Long, topics: List<SuggestedTopic>) :
    Content(id, siteCode, ContentType.VIDEO, classification, headline, url, sourceOrganization, image, imageUrl, publishDate, topics)

class AssetGallery(id: String, siteCode: String, classification: Classification, headline: String, url: String,
                   sourceOrganization: String?, image: Image?, imageUrl: String?, publishDate: Long, topics: List<SuggestedTopic>) :
    Content(id, siteCode, ContentType.PHOTOS, classification, headline, url, sourceOrganization, image, imageUrl, publishDate, topics)

data class Classification(val section: String)

/**
 * Width and height default to 0 when they are not given.
 */
data class Image(val url: String, val width: Int = 0, val height: Int = 0)
