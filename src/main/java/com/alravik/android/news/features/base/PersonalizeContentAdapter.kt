/*
 * Adapts a list of news content into a RecyclerView of mixed rows: story cards, trending cards and
 * extra modules such as add-topic, more-from-local, recommended topics and view-all. Two parallel
 * inputs drive it: itemTypes picks each row's layout and binding branch, and contents supplies the
 * story for card rows at the same index. onCreateViewHolder inflates a layout per type, and
 * onBindViewHolder fills the views held by MyViewHolder from a FrontContentViewModel mapped per
 * story. Taps go out through ContentClickListener, through Android intents, or through the hosting
 * ActivityNavigation.
 */
package com.alravik.android.news.features.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.alravik.android.common.ui.view.FlexGlideImageView
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.configuration.entities.LocalProperty
import com.alravik.android.content.nav.entities.NavModule
import com.alravik.android.content.news.FollowedTopic
import com.alravik.android.content.news.articles.entities.Article
import com.alravik.android.content.news.articles.entities.AssetGallery
import com.alravik.android.content.news.articles.entities.Content
import com.alravik.android.content.news.articles.entities.Image
import com.alravik.android.content.news.articles.entities.Video
import com.alravik.android.extensions.isSystemNightModeEnabled
import com.alravik.android.extensions.unwrap
import com.alravik.android.news.R
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.base.front.FrontContentViewModel
import com.alravik.android.news.features.base.front.FrontUtils
import com.alravik.android.news.features.base.utils.Html
import com.alravik.android.news.features.base.view.FollowTopicButton
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.configuration.entities.LocalPropertiesConfiguration
import com.alravik.android.news.features.front.ActivityNavigation
import com.alravik.android.news.features.my_topics.ActivitySuggestedTopics
import com.alravik.android.news.features.my_topics.ManageFollowTopicsActivity
import com.alravik.android.news.features.my_topics.SuggestedTopicsAdapter
import com.alravik.android.news.features.topic_front.ActivityTopic

/**
 * itemTypes sets the row count and each row's type. contents is read only at the positions of
 * standard and trending rows, so it must hold an entry at every such index. numberedCards turns on
 * the rank badge, isFront picks the timestamp footer, and viewAllFront is the section the view-all
 * row opens.
 */
class PersonalizeContentAdapter(
    private val context: Context,
    private val contents: List<Content>,
    private val itemTypes: List<Int>,
    private val topic: FollowedTopic?,
    private val analyticsTag: String?,
    private val isFront: Boolean,
    private val contentClickListener: ContentClickListener?,
    private val numberedCards: Boolean,
    private val viewAllFront: NavModule?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Receives taps on story rows. Each call carries the position the holder reports at tap time
     * and the adapter's analyticsTag, so the host can tell which module the tap came from.
     */
    interface ContentClickListener {
        fun onArticleClicked(
            article: Article,
            position: Int,
            analyticsTag: String?
        )

        fun onVideoClicked(
            video: Video,
            position: Int,
            analyticsTag: String?
        )

        fun onGalleryClicked(
            gallery: AssetGallery,
            position: Int,
            analyticsTag: String?
        )
    }

    /**
     * Values expected in itemTypes. Any other value gets the standard item layout and the standard
     * binding branch.
     */
    companion object {
        const val VIEW_TYPE_STANDARD = 0
        const val VIEW_TYPE_ADD_TOPIC = 1
        const val VIEW_TYPE_MORE_FROM_LOCAL = 2
        const val VIEW_TYPE_RECOMMENDED_TOPICS = 3
        const val VIEW_TYPE_VIEW_ALL = 4
        const val VIEW_TYPE_TRENDING = 5
    }

    /**
     * Given to each add-topic FollowTopicButton. It stays null unless the context passed in is
     * itself an ActivityNavigation, and the check does not unwrap the context.
     */
    private var onTopicFollowedListener: ManageFollowTopicsActivity.OnTopicFollowListener? = null

    init {
        // ActivityNavigation is an OnTopicFollowListener. Other contexts leave the listener null.
        if (context is ActivityNavigation) {
            onTopicFollowedListener = context
        }
    }

    //region Private Methods
    private fun getMaxLocalProperty(): LocalProperty? {
        // Counts the stories per site code, for only those stories whose site code maps to a
        // configured local property. Stories without one are not counted.
        val hashMap = HashMap<String, Int>()
        val localPropsConfig =
            LocalPropertiesConfiguration.getLocalPropsConfig(context)
        // Example: site codes A, A, B, plus one with no local property, give the counts {A=2,
        // B=1}, so A's property is returned.
        for (i in 0 until contents.size) {
            val localProperty = localPropsConfig.getLocalPropertyBySiteCode(contents[i].siteCode)
            localProperty?.run {
                val count = hashMap[siteCode]
                if (count != null) {
                    hashMap[siteCode] = count + 1
                } else {
                    hashMap[siteCode] = 1
                }
            }
        }
        // Keeps the entry with the strictly largest count. On a tie, the entry the HashMap yields
        // first wins, and that order does not follow the order of contents.
        val iterator = hashMap.entries.iterator()
        var maxEntry: Map.Entry<String, Int>? = null
        while (iterator.hasNext()) {
            val entry = iterator.next()

            if ((maxEntry == null) || (entry.value > maxEntry.value)) {
                maxEntry = entry
            }
        }
        // Returns null when no story matched any local property, including when contents is empty.
        // Otherwise it looks the winning site code up again to return its property.
        return if (maxEntry == null) null else localPropsConfig.getLocalPropertyBySiteCode(maxEntry.key)
    }
    //endregion

    //region Overrides
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        MyViewHolder(
            when (viewType) {
                // Every layout is inflated with attachToRoot false, because RecyclerView attaches
                // the row itself. All types share MyViewHolder, so any view a layout lacks comes
                // back as null.
                VIEW_TYPE_ADD_TOPIC ->
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.personalized_content_add_topic, parent, false)

                VIEW_TYPE_MORE_FROM_LOCAL ->
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.personalized_content_more_from_local, parent, false)

                VIEW_TYPE_RECOMMENDED_TOPICS ->
                    LayoutInflater.from(parent.context)
                        .inflate(
                            R.layout.personalized_content_recommended_topics,
                            parent,
                            false
                        )

                VIEW_TYPE_VIEW_ALL ->
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.personalized_content_view_all, parent, false
                    )

                VIEW_TYPE_TRENDING -> LayoutInflater.from(parent.context)
                    .inflate(R.layout.personalized_content_trending_item, parent, false)

                else ->
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.personalized_content_item, parent, false)
            }
        )

    /**
     * Dispatches on the row's item type. Each branch looks up its own views and sets its own
     * listeners, so nothing a branch sets carries over between types.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemType = itemTypes[position]

        when(itemType) {
            // The add-topic row shows the adapter's topic with a follow button. It shows them only
            // when the topic has both an id and a display name.
            VIEW_TYPE_ADD_TOPIC -> {

                val followTopicButton = holder.itemView.findViewById<FollowTopicButton>(R.id.follow_topic_button)
                // The name opens that topic's front. It is a smart cast, because topic is a
                // read-only constructor property.
                if (topic?.id != null && topic.displayName != null) {
                    val  topicName =
                        holder.itemView.findViewById<UnderlineTagTextView>(R.id.topic)
                    topicName.text = topic.displayName
                    topicName.setOnClickListener {
                        val intent =
                            ActivityTopic.getTopicTagIntent(context, topic.id, topic.displayName)
                        context.startActivity(intent)
                    }
                    // The analytics string has the form module|tag|name. For example, tag mytopics
                    // and topic Sports give module|mytopics|Sports, and a null tag becomes the
                    // literal text null.
                    followTopicButton.setTopic(
                        topic.id,
                        topic.displayName,
                        "module|${analyticsTag}|${topic.displayName}",
                        true,
                        null
                    )
                    followTopicButton.setOnTopicFollowListener(onTopicFollowedListener)
                    followTopicButton.visibility = View.VISIBLE
                } else {
                    // INVISIBLE rather than GONE, so the button keeps its space in the layout.
                    followTopicButton.visibility = View.INVISIBLE
                }
            }
            // The more-from-local row points to the app of the local publication that appears most
            // often among contents.
            VIEW_TYPE_MORE_FROM_LOCAL -> {

                val moreFromText = holder.itemView.findViewById<TextView>(R.id.more_from_publication)
                val moreFromArrow =
                    holder.itemView.findViewById<ImageView>(R.id.more_from_arrow)
                // Recomputed on every bind, from all of contents.
                val maxLocalProp = this.getMaxLocalProperty()

                when {
                    maxLocalProp == null -> {
                        moreFromText.visibility = View.INVISIBLE
                        moreFromArrow.visibility = View.INVISIBLE
                    }

                    else -> {
                        moreFromText.visibility = View.VISIBLE
                        moreFromArrow.visibility = View.VISIBLE
                        // Chooses between the installed wording with "Launch the App" and the
                        // other wording with "Download the App". The value is also captured for
                        // the click handler below.
                        val hasLocalPropApp = hasLocalPropertyApp(maxLocalProp)

                        when {
                            hasLocalPropApp -> {
                                when {
                                    // Night mode underlines with the prominent text color and
                                    // tints the arrow white. Otherwise the accent color is used
                                    // for both.
                                    context.isSystemNightModeEnabled -> {
                                        moreFromText.text = FrontUtils
                                            .getUnderlinedSpannable(
                                                context,
                                                context
                                                    .getString(R.string.local_prop_end_card_installed),
                                                "Launch the App",
                                                R.color.standard_prominent_text_color
                                            )
                                        moreFromArrow.setColorFilter(
                                            ContextCompat.getColor(
                                                context, R.color.white
                                            )
                                        )
                                    }

                                    else -> {
                                        moreFromText.text =
                                            FrontUtils
                                                .getUnderlinedSpannable(
                                                    context,
                                                    context
                                                        .getString(R.string.local_prop_end_card_installed),
                                                    "Launch the App",
                                                    R.color.accent_color
                                                )
                                        moreFromArrow.setColorFilter(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.accent_color
                                            )
                                        )
                                    }
                                }
                            }

                            else -> {
                                when {
                                    context.isSystemNightModeEnabled -> {
                                        moreFromText.text = FrontUtils
                                            .getUnderlinedSpannable(
                                                context,
                                                context
                                                    .getString(R.string.local_prop_end_card),
                                                "Download the App",
                                                R.color.standard_prominent_text_color
                                            )
                                        moreFromArrow.setColorFilter(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.white
                                            )
                                        )
                                    }

                                    else -> {
                                        moreFromText.text = FrontUtils
                                            .getUnderlinedSpannable(
                                                context,
                                                context
                                                    .getString(R.string.local_prop_end_card),
                                                "Download the App",
                                                R.color.accent_color
                                            )
                                        moreFromArrow.setColorFilter(
                                            ContextCompat.getColor(
                                                context,
                                                R.color.accent_color
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // The click records an open or a download event, depending on whether the
                        // app was installed at bind time.
                        moreFromText.setOnClickListener {
                            if (hasLocalPropApp) {
                                AnalyticsUtility.trackNearbyNewsMoreStoriesOpen(context)
                            } else {
                                AnalyticsUtility.trackNearbyNewsMoreStoriesDownload(context)
                            }
                            // An empty or missing appId still records the analytics event but
                            // starts nothing.
                            val appId = maxLocalProp.appId
                            if (!appId.isNullOrEmpty()) {
                                var intent =
                                    context.packageManager.getLaunchIntentForPackage(appId)
                                if (intent == null) {
                                    intent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$appId")
                                    )
                                }
                                context.startActivity(intent)
                            }
                        }
                    }
                }
            }
            // Fills a nested list with at most three suggested topics, and links to the full
            // suggested-topics screen.
            VIEW_TYPE_RECOMMENDED_TOPICS  -> {
                val recyclerView = holder.itemView.findViewById<RecyclerView>(R.id.topics_rv)
                var topics = ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.trendingTopics

                // Trending topics are used only when there are at least three. Otherwise the
                // suggested list replaces them, even if it is also short or null. For example, 2
                // trending and 5 suggested give the first 3 suggested.
                if (topics == null || topics.size < 3) {
                    topics = ApplicationConfiguration.getAppConfig(context).suggestedTopicsConfig?.suggestedTopics
                }
                // subList returns a view over the first three entries, not a copy.
                if (topics != null && topics.size > 3) {
                    // Cap recommended topics on Modules at three (3).
                    topics = topics.subList(0, 3)
                }
                // A new adapter and layout manager are created on every bind of this row.
                val adapter = SuggestedTopicsAdapter(
                    topics,
                    emptyList(),
                    isItOnboarding = true,
                    isItModule = false,
                    isItEditTopics = false,
                    isItForYou = true
                )
                recyclerView.adapter = adapter
                recyclerView.layoutManager = LinearLayoutManager(context)

                val suggestedTopicsMoreTopics =
                    holder.itemView.findViewById<UnderlineTagTextView>(R.id.suggested_topics)
                suggestedTopicsMoreTopics.setOnClickListener {
                    val intent = ActivitySuggestedTopics.getLaunchIntent(context)
                    context.startActivity(intent)
                }
            }
            // The view-all link opens viewAllFront as a section and logs the navigation first.
            // When viewAllFront is null, no click listener is set.
            VIEW_TYPE_VIEW_ALL  -> {
                val viewAllTextView = holder.itemView.findViewById<UnderlineTagTextView>(R.id.view_all)

                // unwrap() is used because the ActivityNavigation may sit beneath a wrapping
                // context.
                viewAllFront?.let {
                    viewAllTextView.setOnClickListener {
                        AnalyticsUtility.gaNavigateToSection(context, viewAllFront.name, null)
                        (context.unwrap() as ActivityNavigation).navigateToSection(
                            viewAllFront,
                            false
                        )
                    }
                }
            }
            // Trending cards follow the same label and image logic as standard cards. They do not
            // touch the image container, the content-type icon or the footer, and their rank badge
            // is tinted by the story's section.
            VIEW_TYPE_TRENDING -> {
                // Reads contents at the row's position, so contents and itemTypes must line up
                // index for index.
                val content = contents[position]

                val frontViewModel = FrontContentViewModel.Mapper.map(
                    content,
                    null,
                    null,
                    context,
                    FrontContentViewModel.Theme.THEME_LIGHT, FrontContentViewModel.FrontType.TOPIC, "4_3"
                )

                (holder as MyViewHolder).run {
                    headline?.text = frontViewModel.title

                    // The site code comes from app configuration, while content.siteCode belongs
                    // to the story.
                    val siteCode = ApplicationConfiguration.getAppConfig(context).siteCode
                    // A recycled row may still show the previous content's label.
                    label?.visibility = View.GONE

                    // Applies only when the app's site code is "USAT" and the story comes from a
                    // different site. The premium text is set first, but the label becomes visible
                    // only if a local property supplies a publication name to replace it.
                    if( siteCode != content.siteCode && siteCode == "USAT") {
                        label?.text = Html.fromHtml(context.getString(R.string.top_info_premium_label),HtmlCompat.FROM_HTML_MODE_COMPACT)

                        LocalPropertiesConfiguration.getLocalPropsConfig(context)
                            .getLocalPropertyBySiteCode(content.siteCode)?.let {
                                label?.text = it.publicationName
                                label?.visibility = View.VISIBLE
                            }
                    }

                    // Top info, when present, overrides any publication name set above and shows
                    // the label.
                    val topInfo = FrontContentViewModel.Mapper.getTopInfo(context, content, frontViewModel)

                    topInfo?.let {
                        label?.text = it
                        label?.visibility = View.VISIBLE
                    }

                    when {
                        // A structured Image is preferred over the plain URL. The container
                        // argument is null, so this card's container visibility is never changed.
                        frontViewModel.image != null -> setImage(frontViewModel.image, image, null)
                        else -> setImage(frontViewModel.imageUrl, image, null)
                    }

                    // The badge is filled with the section's highlight color and shows the
                    // one-based rank. For example, position 0 shows "1".
                    if (numberedCards) {
                        val accentColor = ContextCompat.getColor(
                            context,
                            SectionEnum.toUpperCaseValueOf(
                                content.classification.section,
                                context
                            ).navHighlightColor
                        )

                        cardNumber?.setBackgroundColor(accentColor)
                        // Alpha is on the 0–255 scale and applies to the background drawable the
                        // previous line set.
                        cardNumber?.background?.alpha = 76
                        cardNumber?.visibility = View.VISIBLE
                        cardNumber?.text = (position + 1).toString()
                    } else {
                        cardNumber?.visibility = View.GONE
                    }

                    // Only TEXT, VIDEO and PHOTOS stories are dispatched, each cast to its
                    // subtype. Any other type, or a null listener, makes the tap do nothing. The
                    // position is read at tap time, so it reflects later moves in the list.
                    itemView.setOnClickListener {
                        if (contentClickListener != null) {
                            when (content.contentType) {
                                Content.ContentType.TEXT -> contentClickListener.onArticleClicked(
                                    content as Article,
                                    bindingAdapterPosition,
                                    analyticsTag
                                )

                                Content.ContentType.VIDEO -> contentClickListener.onVideoClicked(
                                    content as Video,
                                    bindingAdapterPosition,
                                    analyticsTag
                                )

                                Content.ContentType.PHOTOS -> contentClickListener.onGalleryClicked(
                                    content as AssetGallery,
                                    bindingAdapterPosition,
                                    analyticsTag
                                )

                                else -> {}
                            }
                        }
                    }

                }
            }

            else -> {
                // Standard card. Like trending, the story comes from contents at the same index.
                val content = contents[position]
                val frontViewModel = FrontContentViewModel.Mapper.map(
                    content,
                    null,
                    null,
                    context,
                    FrontContentViewModel.Theme.THEME_LIGHT,
                            FrontContentViewModel.FrontType.TOPIC,
                    "4_3"
                )

                (holder as MyViewHolder).run {
                    headline?.text = frontViewModel.title

                    val siteCode = ApplicationConfiguration.getAppConfig(context).siteCode
                    // A recycled row may still show the previous content's label.
                    label?.visibility = View.GONE

                    if( siteCode != content.siteCode && siteCode == "USAT") {
                        label?.text = Html.fromHtml(context.getString(R.string.top_info_premium_label),HtmlCompat.FROM_HTML_MODE_COMPACT)

                        LocalPropertiesConfiguration.getLocalPropsConfig(context)
                            .getLocalPropertyBySiteCode(content.siteCode)?.let {
                                label?.text = it.publicationName
                                label?.visibility = View.VISIBLE
                            }
                    }

                    val topInfo = FrontContentViewModel.Mapper.getTopInfo(context, content, frontViewModel)

                    topInfo?.let {
                        label?.text = it
                        label?.visibility = View.VISIBLE
                    }

                    when {
                        // Here the container is passed in. A null Image hides it, while a URL only
                        // ever shows it, and only when the URL is not blank.
                        frontViewModel.image != null -> setImage(
                            frontViewModel.image,
                            image,
                            imageContainer
                        )

                        else -> setImage(frontViewModel.imageUrl, image, imageContainer)
                    }

                    // -10 hides the icon. Any other value is used as a drawable resource id over a
                    // circular gradient background.
                    when (frontViewModel.contentTypeIcon) {
                        -10 -> contentType?.visibility = View.GONE
                        else -> {
                            contentType?.visibility = View.VISIBLE
                            contentType?.background = VectorDrawableCompat
                                .create(
                                    context.resources,
                                    R.drawable.gradient_content_type_circle,
                                    null
                                )
                            contentType?.setImageResource(frontViewModel.contentTypeIcon)
                        }
                    }

                    // The badge text has a leading space, for example " 1" at position 0, unlike
                    // the trending badge.
                    if (numberedCards) {
                        cardNumber?.background = VectorDrawableCompat
                            .create(
                                context.resources,
                                R.drawable.gradient_content_type_circle,
                                null
                            )
                        cardNumber?.visibility = View.VISIBLE
                        cardNumber?.text = " ${position + 1}"
                    } else {
                        cardNumber?.visibility = View.GONE
                    }
                    when {
                        // The footer shows one of three things, in priority order: the
                        // followed-topic line for the mytopics tag, the timestamp on fronts, and
                        // otherwise the source organization. The followed-topic line is INVISIBLE
                        // when the story has no topic.
                        analyticsTag == "mytopics" -> {
                            if (!frontViewModel.topic.isNullOrEmpty()) {
                                val filter = context.resources.getString(
                                    R.string.personalize_following_topic,
                                    frontViewModel.topic
                                )
                                followingTopic?.text = Html.fromHtml(
                                    filter,
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                )
                                followingTopic?.visibility = View.VISIBLE
                            } else {
                                followingTopic?.visibility = View.INVISIBLE
                            }
                        }

                        isFront -> {
                            timeStamp?.text = frontViewModel.time
                            timeStamp?.visibility = View.VISIBLE
                        }

                        else -> {
                            val publicationText =
                                context.resources
                                    .getString(R.string.personalize_publication, content.sourceOrganization)
                            publication?.text =
                                Html.fromHtml(
                                    publicationText,
                                    HtmlCompat.FROM_HTML_MODE_COMPACT
                                )
                            publication?.visibility = View.VISIBLE
                        }
                    }
                    // Same dispatch as the trending card. The position is taken from
                    // adapterPosition at tap time.
                    holder.itemView.setOnClickListener {
                            if (contentClickListener != null) {
                                when (content.contentType) {
                                    Content.ContentType.TEXT -> contentClickListener.onArticleClicked(
                                            content as Article, holder.adapterPosition,
                                            analyticsTag
                                        )
                                    Content.ContentType.VIDEO -> contentClickListener.onVideoClicked(
                                            content as Video, holder.adapterPosition,
                                            analyticsTag
                                        )
                                    Content.ContentType.PHOTOS -> contentClickListener.onGalleryClicked(
                                            content as AssetGallery,holder.adapterPosition,
                                            analyticsTag
                                        )
                                    else -> {}
                                }
                            }
                        }
                }
            }
        }
    }

    /**
     * The row type is the itemTypes entry as given.
     */
    override fun getItemViewType(position: Int): Int
            = itemTypes[position]

    /**
     * The count follows itemTypes alone. Extra entries in contents are never shown.
     */
    override fun getItemCount(): Int
            = itemTypes.size
    //endregion

    //region Private Methods
    private inner class MyViewHolder(view: View)
        : RecyclerView.ViewHolder(view) {
        /**
         * All fields are nullable because one holder class serves every layout, and each layout
         * contains only some of these ids.
         */
        val imageContainer: FrameLayout? = view.findViewById(R.id.image_container)
        val label: TextView? = view.findViewById(R.id.label)
        val headline: TextView? = view.findViewById(R.id.headline)
        val image: FlexGlideImageView? = view.findViewById(R.id.image)
        val contentType: ImageView? = view.findViewById(R.id.content_type_image)
        val timeStamp: TextView? = view.findViewById(R.id.timestamp)
        val followingTopic: TextView? = view.findViewById(R.id.following_topic)
        val cardNumber: TextView? = view.findViewById(R.id.card_number)
        val publication: TextView? = view.findViewById(R.id.publication)
    }
    //endregion

    //region Public Methods
    fun setImage(image: String?, imageView: FlexGlideImageView?, imageContainer: FrameLayout?){
        // The gradient default is set first, so it shows as the placeholder. It stays in place
        // when the URL is null or blank.
        imageView?.setDefaultImage(ContextCompat.getDrawable(context, R.drawable.gradient_diagonal))

        image?.let {
            when {
                // Trims characters up to and including space from both ends. A blank URL skips
                // loading and leaves the container's visibility as it was.
                image.trim { it <= ' ' } != "" -> {
                    imageContainer?.visibility = View.VISIBLE
                    imageView?.setImageUrl(image)
                }
            }
        }
    }

    fun setImage(image: Image?, imageView: FlexGlideImageView?, imageContainer: FrameLayout?){
        // A null Image hides the container, and a non-null one shows it and hands the image to the
        // view. A null imageContainer leaves visibility unchanged.
        when (image) {
            null -> imageContainer?.visibility = View.GONE

            else -> {
                imageContainer?.visibility = View.VISIBLE
                imageView?.setImage(image)
            }
        }
    }
    //endregion

    fun hasLocalPropertyApp(localProperty: LocalProperty): Boolean {
        // Reports whether the package named by appId is present on the device. getPackageInfo
        // throws NameNotFoundException when it is not, and that exception is turned into false.
        try {
            val packName = localProperty.appId
            val packageManager = context.packageManager
            // Flags 0 asks for the basic package info only. Only whether the call throws matters
            // here.
            packageManager.getPackageInfo(packName, 0)
            return true
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
    }
}
