/*
 * Turns a Content into what a front card shows. Mapper.map copies the headline and images, picks
 * an icon from contentType, takes the display name of the first topic the user follows, and
 * formats publishDate as a span relative to now. getTopInfo gives a type label. With topics a and
 * b where only b is followed, topic is b's display name, and with none followed it is null.
 */
package com.alravik.android.news.features.base.front

import android.content.Context
import android.text.format.DateUtils

import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.FollowedTopicUtil

/**
 * What a front card shows for one [Content]. A contentTypeIcon of -10 means no icon.
 */
class FrontContentViewModel(
    val title: String,
    val image: Image?,
    val imageUrl: String?,
    val contentTypeIcon: Int,
    val topic: String?,
    val time: String?
) {
    enum class Theme { THEME_LIGHT, THEME_DARK }

    enum class FrontType { FRONT, TOPIC }

    /**
     * The relative time is computed once per mapping, and each topic check reads the followed list
     * again.
     */
    object Mapper {
        /**
         * module, extras, theme, frontType and aspectRatio are accepted for callers and not read.
         * topic is the first of the content's topics that the user follows.
         */
        @JvmStatic
        fun map(
            content: Content,
            module: Any?,
            extras: Any?,
            context: Context,
            theme: Theme,
            frontType: FrontType,
            aspectRatio: String
        ) = FrontContentViewModel(
            content.headline,
            content.image,
            content.imageUrl,
            when (content.contentType) {
                // A when on contentType. TEXT is the only other value, so text content falls to
                // the else branch.
                Content.ContentType.VIDEO -> R.drawable.ic_video
                Content.ContentType.PHOTOS -> R.drawable.ic_gallery
                else -> -10
            },
            content.topics.firstOrNull { FollowedTopicUtil.isTopicFollowed(context, it.id) }?.displayName,
            DateUtils.getRelativeTimeSpanString(content.publishDate).toString()
        )

        /** A "Video" or "Gallery" label for those content types, null for text. */
        @JvmStatic
        fun getTopInfo(context: Context, content: Content, vm: FrontContentViewModel): CharSequence? =
            when (content.contentType) {
                // The labels come from string resources, so they follow the app's locale.
                Content.ContentType.VIDEO -> context.getString(R.string.top_info_video)
                Content.ContentType.PHOTOS -> context.getString(R.string.top_info_gallery)
                else -> null
            }
    }
}
