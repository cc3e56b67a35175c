/*
 * Builds the app's configuration from a parsed JSON object and serves it through the two
 * configuration interfaces. Only the site code, publication name, follow-topics flag, suggested
 * and trending topics, fireFly flags, alert tags, topic tooltip text and onboarding account texts
 * are read from the JSON. Every other member is fixed when the object is built: false, zero,
 * empty, null or a default-constructed object. All values are read once in the constructor and
 * never change afterwards. A required key that is missing or of the wrong type throws a
 * JSONException from the constructor, so no partly built configuration is ever returned.
 */
package com.alravik.android.news.features.configuration

import android.content.Context
import com.alravik.android.configuration.IApplicationConfiguration
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.configuration.LegalUrl
import com.alravik.android.configuration.entities.AdConfiguration
import com.alravik.android.configuration.entities.AdFreePromptConfig
import com.alravik.android.configuration.entities.AlertTag
import com.alravik.android.configuration.entities.AppReviewConfig
import com.alravik.android.configuration.entities.AutoFragmentConfig
import com.alravik.android.configuration.entities.ChannelSuggestConfig
import com.alravik.android.configuration.entities.ContentApiFeatures
import com.alravik.android.configuration.entities.ContinuousLoadMoreConfig
import com.alravik.android.configuration.entities.CriteoConfig
import com.alravik.android.configuration.entities.EnhancedFeedbackConfig
import com.alravik.android.configuration.entities.Environment
import com.alravik.android.configuration.entities.FeedRecAiConfig
import com.alravik.android.configuration.entities.FireflyConfig
import com.alravik.android.configuration.entities.FollowableTopicConfig
import com.alravik.android.configuration.entities.ForceUpgradeConfig
import com.alravik.android.configuration.entities.FrontAutoRefreshConfig
import com.alravik.android.configuration.entities.FrontConfig
import com.alravik.android.configuration.entities.ListicleConfig
import com.alravik.android.configuration.entities.LiveCoverage
import com.alravik.android.configuration.entities.LocalContentMatchConfig
import com.alravik.android.configuration.entities.Location
import com.alravik.android.configuration.entities.MoreLikeThisRecAIConfig
import com.alravik.android.configuration.entities.NewsSegment
import com.alravik.android.configuration.entities.PersonalizedModuleConfig
import com.alravik.android.configuration.entities.PremiumContinuousLoadMoreConfig
import com.alravik.android.configuration.entities.PuzzlesTabConfig
import com.alravik.android.configuration.entities.SearchConfig
import com.alravik.android.configuration.entities.SignInPromptConfig
import com.alravik.android.configuration.entities.SuggestedTopic
import com.alravik.android.configuration.entities.SuggestedTopicsConfig
import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.TeadsConfig
import com.alravik.android.configuration.impl.AtomsExpression
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.configuration.impl.StoryHighlightsConfig
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.news.entities.ArticlePlusConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's configuration, read from the settings file (assets/app_config.json). Only the values
 * the app reads come from the file; every other member holds an empty value.
 */
class AppConfiguration(json: JSONObject) : IApplicationConfiguration, IConfigurationRepository {
    /**
     * str gives null when the key is missing or holds JSON null, so an absent siteCode reads as
     * null rather than as an empty or literal text.
     */
    override val siteCode: String? = json.str("siteCode")
    /**
     * This uses the same null rule as siteCode: both {} and {"publicationName": null} give null.
     */
    override val publicationName: String? = json.str("publicationName")
    /**
     * optBoolean gives false when the key is absent, so following topics is off unless the file
     * turns it on.
     */
    override val isFollowTopicsEnabled: Boolean = json.optBoolean("followTopics")
    /**
     * The whole config is null only when the "suggestedTopicsConfig" object is absent. If the
     * object is present but one of its arrays is missing, that list is null, while an empty array
     * gives an empty list. Each entry needs both "id" and "displayName", or the constructor
     * throws.
     */
    override val suggestedTopicsConfig: SuggestedTopicsConfig? = json.optJSONObject("suggestedTopicsConfig")?.let {
        SuggestedTopicsConfig(it.optJSONArray("suggestedTopics")?.topics(), it.optJSONArray("trendingTopics")?.topics())
    }
    /**
     * Inside the fireFly object, either flag that is missing reads as false. Without the fireFly
     * object, the whole config is null.
     */
    override val fireFlyConfig: FireflyConfig? = json.optJSONObject("fireFly")?.let {
        FireflyConfig(it.optBoolean("enabled"), it.optBoolean("assetPaywallEnabled"))
    }
    /**
     * Entries are keyed by their tag, and associateBy keeps the last entry for a repeated tag. For
     * example, [{"tag":"a","name":"X"},{"tag":"a","name":"Y"}] gives {"a" → AlertTag("a","Y")}.
     * Every entry must have both tag and name, and a missing array gives null rather than an empty
     * map.
     */
    override val alertTags: Map<String, AlertTag>? = json.optJSONArray("alertTags")?.objects()
        ?.map { AlertTag(it.getString("tag"), it.getString("name")) }?.associateBy { it.tag }
    /**
     * optString gives an empty string when the key is absent, so the tooltip text is never null.
     */
    private val topicRegistrationTooltipText: String = json.optString("topicRegistrationTooltipText")

    /** The texts of the onboarding account page; null when the file has none. */
    val onboardingAccountModule: AtomsModule? = json.optJSONObject("onboardingAccountModule")
        ?.optJSONObject("expressions")?.let { e ->
            AtomsModule(e.keys().asSequence().associateWith { e.getJSONObject(it).expression() })
        }

    /**
     * The context is ignored, and the text always comes from the file value read at construction.
     */
    override fun getTopicRegistrationTooltipText(context: Context): String = topicRegistrationTooltipText

    /**
     * The lookups from here down ignore their arguments and return fixed answers: an empty string,
     * null, a default object, an empty map, false or 0L.
     */
    override fun getDocumentUrl(id: String): String = ""
    override fun getEnvironment(type: Environment.EnvironmentType): Environment? = null
    /**
     * A new default FollowableTopicConfig is built on each call, whatever the front id. This
     * method does not search followableTopicConfigs.
     */
    override fun getFollowableTopicsConfigById(frontId: String): FollowableTopicConfig = FollowableTopicConfig()
    /**
     * The column count has no effect, and the result is always an empty map.
     */
    override fun getFrontConfigsByColumnCount(columnCount: Int): Map<String, FrontConfig> = emptyMap()
    override fun getSavedRegistrationTooltipText(context: Context): String = ""
    override fun includeAdditionalSiteCodes(): Boolean = false
    override fun isCaughtUpConfigured(columnCount: Int): Boolean = false
    override fun isKruxEnabled(context: Context): Boolean = false
    override fun isTaboolaArticleRecommendationsEnabled(context: Context): Boolean = false
    override fun isTaboolaVideoRecommendationsEnabled(context: Context): Boolean = false
    override fun getDeepLinkCustomScheme(context: Context): String = ""
    override fun isAdjustEnabled(context: Context): Boolean = false
    /**
     * The inactivity period is always 0 milliseconds.
     */
    override fun getautoNavUserHomeInactivityPeriodInMillis(): Long = 0L

    /**
     * From here to the end of the class, properties are set only to fixed values and read nothing
     * from the JSON.
     */
    override val locations: List<Location> = emptyList()
    /**
     * Nullable objects such as liveCoverage start as null rather than as empty instances.
     */
    override val liveCoverage: LiveCoverage? = null
    override val mparticleInProduction: Boolean = false
    override val isMParticleenabled: Boolean = false
    override val isIdentifyViewedContentEnabled: Boolean = false
    override val isAtomsEnabled: Boolean = false
    override val isOpinionLabelingEnabled: Boolean = false
    override val isInlineGalleryEnabled: Boolean = false
    /**
     * List-typed URLs and codes are empty lists, and single URLs and strings are null.
     */
    override val legalUrls: List<LegalUrl> = emptyList()
    override val tosUrl: String? = null
    override val commentSite: String? = null
    override val contentApiUrlPattern: String? = null
    override val userServiceUrlPattern: String? = null
    override val weatherApiUrlSuffix: String? = null
    override val weatherSearchApiUrlSuffix: String? = null
    /**
     * Every count, limit, interval and period in this group is 0.
     */
    override val appConfigRefreshTimeInMin: Int = 0
    override val articlesBeforeFollowTopicPrompt: Int = 0
    override val defaultPublicationsLimit: Int = 0
    override val expandedPublicationsLimit: Int = 0
    override val checkTopicsContentPeriod: Int = 0
    override val sessionPeriodForTopicsCoachMark: Int = 0
    override val numFollowTopicResultsToDisplay: Int = 0
    override val featuredTopicArticleModuleSize: Int = 0
    override val followTopicsAdInterval: Int = 0
    override val searchConfig: SearchConfig? = null
    override val searchSiteCodes: List<String> = emptyList()
    override val twitterHandle: String? = null
    override val brandedContentColor: String? = null
    override val website: String? = null
    override val feedbackUrl: String? = null
    override val faqUrl: String? = null
    override val numRecentSectionsToRemember: Int = 0
    /**
     * Feature flags in this group are all false.
     */
    override val homeScreenShortcutsEnabled: Boolean = false
    override val allowViewCommentsUnregistered: Boolean = false
    /**
     * targetingTemplates is null rather than an empty map.
     */
    override val targetingTemplates: Map<String, String>? = null
    override val contentApiFeatures: ContentApiFeatures? = null
    override val homeScreenOptions: List<DefaultHomeOption> = emptyList()
    override val channelSuggestConfig: ChannelSuggestConfig? = null
    /**
     * Unlike the nullable configs, adConfiguration is a default-constructed object that is never
     * null. One instance is kept per AppConfiguration and returned on every read.
     */
    override val adConfiguration: AdConfiguration = AdConfiguration()
    override val segmentPriority: List<NewsSegment> = emptyList()
    /**
     * taboolaFrontsConfig is also a default-constructed, non-null instance kept for the life of
     * this object.
     */
    override val taboolaFrontsConfig: TaboolaFrontsConfig = TaboolaFrontsConfig()
    override val autoFragmentConfig: AutoFragmentConfig? = null
    /**
     * This list is empty, but getFollowableTopicsConfigById still returns a default object for any
     * id.
     */
    override val followableTopicConfigs: List<FollowableTopicConfig> = emptyList()
    override val personalizedModuleConfigs: List<PersonalizedModuleConfig> = emptyList()
    override val newsLetterListCode: String? = null
    /**
     * newsLetterConfigs is null, not an empty list.
     */
    override val newsLetterConfigs: List<NewsLetterConfig>? = null
    override val continuousLoadMoreConfig: ContinuousLoadMoreConfig? = null
    override val premiumContinuousLoadMoreConfig: PremiumContinuousLoadMoreConfig? = null
    override val forceUpdateConfig: ForceUpgradeConfig? = null
    override val adChoicesUrl: String? = null
    /**
     * The roadblock duration and both local content radii are 0.
     */
    override val nextVideoRoadblockDuration: Int = 0
    override val storyHighlightsConfig: StoryHighlightsConfig? = null
    override val relatedArticlesEnabled: Boolean = false
    override val localContentRadius: Int = 0
    override val maxLocalContentRadius: Int = 0
    override val articlePlusConfig: ArticlePlusConfig? = null
    override val newsletterBusinessUnitCode: String? = null
    override val newsletterWebLandingPageUrl: String? = null
    override val signInPromptConfig: SignInPromptConfig? = null
    override val contributorPhotoEnabled: Boolean = false
    /**
     * The recommendation configs and the recommendation base URL are all null.
     */
    override val feedRecAiConfig: FeedRecAiConfig? = null
    override val moreLikeThisRecAIConfig: MoreLikeThisRecAIConfig? = null
    override val recAiBaseUrl: String? = null
    override val localContentMatchConfig: LocalContentMatchConfig? = null
    override val appReviewConfig: AppReviewConfig? = null
    override val followableTopicsUaid: String? = null
    override val gupSyncEnabled: Boolean = false
    override val gupBucketsUaid: String? = null
    override val criteoConfig: CriteoConfig? = null
    override val puzzlesTabConfig: PuzzlesTabConfig? = null
    /**
     * The blocklist is null rather than an empty list.
     */
    override val taboolaSstsBlocklist: List<Classification>? = null
    override val popularContentSolrQuery: String? = null
    override val premiumRecirculationModuleEnabled: Boolean = false
    /**
     * adjustTokens is null, and isAdjustEnabled above is always false.
     */
    override val adjustTokens: Map<String, String>? = null
    override val opinionLabMarketName: String? = null
    override val oneTrustJsUrl: String? = null
    override val isOneTrustEnabled: Boolean = false
    /**
     * The front auto-refresh config is null.
     */
    override val frontAutoRefreshConfig: FrontAutoRefreshConfig? = null
    override val teadsConfig: TeadsConfig? = null
    /**
     * Every is…Enabled flag from here down is false, including both the phone and the tablet
     * variants.
     */
    override val isPopularFrontEnabled: Boolean = false
    override val isEntertainmentAlertHatEnabled: Boolean = false
    override val isForSubscribersHatEnabled: Boolean = false
    override val isEventShareEnabled: Boolean = false
    override val isFeaturedTopicArticleModuleEnabled: Boolean = false
    override val isFeaturedTopicTabEnabled: Boolean = false
    override val isMoneyAlertHatEnabled: Boolean = false
    override val isSubscribeMenuButtonEnabled: Boolean = false
    override val isGoogleAnalyticsEnabled: Boolean = false
    override val isParselyEnabled: Boolean = false
    override val isPopularFrontEnabledOnPhone: Boolean = false
    override val isPopularFrontEnabledOnTablet: Boolean = false
    override val isForYouFrontEnabled: Boolean = false
    override val isNightModeEnabled: Boolean = false
    override val isTopStoriesAlertHatEnabled: Boolean = false
    override val isBreakingNewsAlertHatEnabled: Boolean = false
    override val isSportsAlertHatEnabled: Boolean = false
    override val isTechAlertHatEnabled: Boolean = false
    override val isEnhancedUserFeedbackEnabled: Boolean = false
    override val isSavedFrontEnabledOnPhone: Boolean = false
    override val isSavedFrontEnabledOnTablet: Boolean = false
    override val isTopicsFrontEnabledOnPhone: Boolean = false
    override val isTopicsFrontEnabledOnTablet: Boolean = false
    override val isReviewedButtonsEnabled: Boolean = false
    override val listicleConfig: ListicleConfig? = null
    override val isWirelessRegistryEnabled: Boolean = false
    /**
     * environments is null and getEnvironment returns null for every type, so both ways of reading
     * an environment agree.
     */
    override val environments: Map<Environment.EnvironmentType, Environment>? = null
    override val enhancedFeedbackConfig: EnhancedFeedbackConfig? = null
    /**
     * The ad-free prompt config is null and the ad-free flags are false.
     */
    override val adFreePromptConfig: AdFreePromptConfig? = null
    override val isHideAdsEnabled: Boolean = false
    override val isBcTileEnabled: Boolean = false
    override val isAdFreeEnabled: Boolean = false
    override val isFireflyConfigured: Boolean = false
    override val isHideLocalSectionEnabled: Boolean = false
    /**
     * purchaseableSku is null.
     */
    override val purchaseableSku: String? = null
    override val isHearStoryEnabled: Boolean = false
    override val isHearStoryPremiumOnlyEnabled: Boolean = false
}

/**
 * isNull is true both for a missing key and for JSON null, so getString only runs when a value is
 * present.
 */
private fun JSONObject.str(key: String): String? = if (isNull(key)) null else getString(key)

/**
 * Turns a JSON array into a list of objects: an empty array gives an empty list, and any element
 * that is not an object throws a JSONException.
 */
private fun JSONArray.objects(): List<JSONObject> = (0 until length()).map { getJSONObject(it) }

/**
 * Each topic object must have both id and displayName. The topics keep the order they have in the
 * array.
 */
private fun JSONArray.topics(): List<SuggestedTopic> =
    objects().map { SuggestedTopic(it.getString("id"), it.getString("displayName")) }

/**
 * Arguments are passed by position, so their order must match AtomsExpression's constructor. Any
 * key that is absent becomes an empty string.
 */
private fun JSONObject.expression() = AtomsExpression(
    optString("header"), optString("subheader"), optString("body"), optString("title"),
    optString("special"), optString("positiveButton"), optString("signin")
)
