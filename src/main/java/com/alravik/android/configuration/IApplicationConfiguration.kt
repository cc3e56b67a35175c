/*
 * Declares the contract an app's configuration must meet: typed settings, feature flags, URLs and
 * nested config objects from the entities and impl packages. Every property is a val; a few
 * lookups take an id, a column count or a Context, and the rest are plain properties. Nullable
 * members may be absent, so callers must check them. Every Boolean, Int and non-null return must
 * always yield a value.
 */
package com.alravik.android.configuration

import android.content.Context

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
import com.alravik.android.configuration.entities.SuggestedTopicsConfig
import com.alravik.android.configuration.entities.TaboolaFrontsConfig
import com.alravik.android.configuration.entities.TeadsConfig
import com.alravik.android.configuration.impl.DefaultHomeOption
import com.alravik.android.configuration.impl.NewsLetterConfig
import com.alravik.android.configuration.impl.StoryHighlightsConfig
import com.alravik.android.content.news.articles.entities.Classification
import com.alravik.android.news.entities.ArticlePlusConfig

/**
 * Configuration and any typed data that is required across the whole application for a specific app.
 * This is a container for all the typed data needed for any configuration class
 */
interface IApplicationConfiguration {

    /**
     * Returns a non-null String for any id, so an implementation cannot signal an unknown id with
     * null; it must return some string or throw.
     */
    fun getDocumentUrl(id: String): String
    /**
     * Nullable result, so a type may have no environment and callers must handle null; the
     * environments map near the end is also nullable and can lack a type.
     */
    fun getEnvironment(type: Environment.EnvironmentType): Environment?
    fun getFollowableTopicsConfigById(frontId: String): FollowableTopicConfig
    /**
     * Keyed by column count and returns a non-null map, so a layout with nothing configured gets
     * back a map, possibly empty, never null.
     */
    fun getFrontConfigsByColumnCount(columnCount: Int): Map<String, FrontConfig>
    /**
     * Both tooltip texts need a Context from the caller even if an implementation returns a fixed
     * string, and neither result may be null.
     */
    fun getTopicRegistrationTooltipText(context: Context): String
    fun getSavedRegistrationTooltipText(context: Context): String
    fun includeAdditionalSiteCodes(): Boolean
    /**
     * Also keyed by column count, like getFrontConfigsByColumnCount, so the answer may differ per
     * layout.
     */
    fun isCaughtUpConfigured(columnCount: Int): Boolean

    /**
     * Unlike the Boolean properties further down, these checks are functions taking a Context, so
     * callers must supply one and each call runs the implementation again.
     */
    fun isKruxEnabled(context: Context): Boolean

    fun isTaboolaArticleRecommendationsEnabled(context: Context): Boolean
    fun isTaboolaVideoRecommendationsEnabled(context: Context): Boolean

    fun getDeepLinkCustomScheme(context: Context): String
    fun isAdjustEnabled(context: Context): Boolean

    /**
     * Non-null list, so no locations shows up as an empty list, while liveCoverage below may be
     * null.
     */
    val locations: List<Location>
    val liveCoverage: LiveCoverage?

    val mparticleInProduction: Boolean
    val isMParticleenabled: Boolean
    val isIdentifyViewedContentEnabled: Boolean

    val isAtomsEnabled: Boolean
    val isOpinionLabelingEnabled: Boolean

    val isInlineGalleryEnabled: Boolean

    /**
     * LegalUrl has no import, so it resolves from this same package.
     */
    val legalUrls: List<LegalUrl>
    /**
     * From here on the URL and URL-pattern strings are nullable, so each may be missing and
     * callers must check.
     */
    val tosUrl: String?
    val commentSite: String?
    val contentApiUrlPattern: String?
    val userServiceUrlPattern: String?
    val weatherApiUrlSuffix: String?
    val weatherSearchApiUrlSuffix: String?

    val appConfigRefreshTimeInMin: Int
    /**
     * These Int settings are non-nullable, so an implementation must give a number even where the
     * related feature is off; no units or ranges are fixed here.
     */
    val articlesBeforeFollowTopicPrompt: Int
    val defaultPublicationsLimit: Int
    val expandedPublicationsLimit: Int
    val checkTopicsContentPeriod: Int
    val sessionPeriodForTopicsCoachMark: Int
    val numFollowTopicResultsToDisplay: Int
    val featuredTopicArticleModuleSize: Int
    val followTopicsAdInterval: Int

    val searchConfig: SearchConfig?
    val siteCode: String?
    val searchSiteCodes: List<String>
    val twitterHandle: String?
    val publicationName: String?
    val brandedContentColor: String?
    val website: String?
    val feedbackUrl: String?
    val faqUrl: String?
    val numRecentSectionsToRemember: Int

    val homeScreenShortcutsEnabled: Boolean
    val allowViewCommentsUnregistered: Boolean

    /**
     * Nullable map, so callers can see two distinct states: null for no templates, or an empty
     * map.
     */
    val targetingTemplates: Map<String, String>?
    val contentApiFeatures: ContentApiFeatures?
    val homeScreenOptions: List<DefaultHomeOption>

    val channelSuggestConfig: ChannelSuggestConfig?

    val alertTags: Map<String, AlertTag>?

    val adConfiguration: AdConfiguration

    /**
     * Kept as a List, so the order an implementation supplies reaches callers unchanged.
     */
    val segmentPriority: List<NewsSegment>

    /**
     * Non-null, unlike most nested config objects here, so every implementation must provide one.
     */
    val taboolaFrontsConfig: TaboolaFrontsConfig

    val autoFragmentConfig: AutoFragmentConfig?

    val followableTopicConfigs: List<FollowableTopicConfig>
    val personalizedModuleConfigs: List<PersonalizedModuleConfig>
    val newsLetterListCode: String?
    val newsLetterConfigs: List<NewsLetterConfig>?

    val continuousLoadMoreConfig: ContinuousLoadMoreConfig?

    val premiumContinuousLoadMoreConfig: PremiumContinuousLoadMoreConfig?

    val forceUpdateConfig: ForceUpgradeConfig?

    val adChoicesUrl: String?

    val nextVideoRoadblockDuration: Int

    /**
     * This type comes from the impl package, as do DefaultHomeOption and NewsLetterConfig, so the
     * interface depends on that package as well as on entities.
     */
    val storyHighlightsConfig: StoryHighlightsConfig?

    val relatedArticlesEnabled: Boolean

    /**
     * Nothing here links localContentRadius to maxLocalContentRadius or states a unit, so any
     * bound between the two is left to implementations or callers.
     */
    val localContentRadius: Int
    val maxLocalContentRadius: Int

    val suggestedTopicsConfig: SuggestedTopicsConfig?

    val articlePlusConfig: ArticlePlusConfig?

    val newsletterBusinessUnitCode: String?

    val newsletterWebLandingPageUrl: String?
    val signInPromptConfig: SignInPromptConfig?
    val contributorPhotoEnabled: Boolean
    /**
     * This is separate from isFireflyConfigured further down, and the interface does not require
     * that flag to match whether this value is null.
     */
    val fireFlyConfig: FireflyConfig?
    val feedRecAiConfig: FeedRecAiConfig?
    val moreLikeThisRecAIConfig: MoreLikeThisRecAIConfig?
    val recAiBaseUrl: String?

    val localContentMatchConfig: LocalContentMatchConfig?
    val appReviewConfig: AppReviewConfig?

    val followableTopicsUaid: String?

    val gupSyncEnabled: Boolean

    val gupBucketsUaid: String?

    val criteoConfig: CriteoConfig?

    val puzzlesTabConfig: PuzzlesTabConfig?
    val taboolaSstsBlocklist: List<Classification>?
    val popularContentSolrQuery: String?
    val premiumRecirculationModuleEnabled: Boolean
    val adjustTokens: Map<String, String>?
    val opinionLabMarketName: String?
    val oneTrustJsUrl: String?
    val isOneTrustEnabled: Boolean
    val frontAutoRefreshConfig: FrontAutoRefreshConfig?
    val teadsConfig: TeadsConfig?

    fun getautoNavUserHomeInactivityPeriodInMillis(): Long

    /**
     * From here the feature flags are plain non-null Boolean properties that take no Context.
     */
    val isPopularFrontEnabled: Boolean
    val isEntertainmentAlertHatEnabled: Boolean
    val isForSubscribersHatEnabled: Boolean
    val isFollowTopicsEnabled: Boolean
    val isEventShareEnabled: Boolean
    val isFeaturedTopicArticleModuleEnabled: Boolean
    val isFeaturedTopicTabEnabled: Boolean
    val isMoneyAlertHatEnabled: Boolean
    val isSubscribeMenuButtonEnabled: Boolean

    val isGoogleAnalyticsEnabled: Boolean
    val isParselyEnabled: Boolean
    /**
     * Phone and tablet each get their own flag, so callers choose by device class;
     * isPopularFrontEnabled above is a third flag with no device qualifier.
     */
    val isPopularFrontEnabledOnPhone: Boolean
    val isPopularFrontEnabledOnTablet: Boolean
    val isForYouFrontEnabled: Boolean
    val isNightModeEnabled: Boolean
    val isTopStoriesAlertHatEnabled: Boolean
    val isBreakingNewsAlertHatEnabled: Boolean
    val isSportsAlertHatEnabled: Boolean
    val isTechAlertHatEnabled: Boolean
    val isEnhancedUserFeedbackEnabled: Boolean
    val isSavedFrontEnabledOnPhone: Boolean
    val isSavedFrontEnabledOnTablet: Boolean
    val isTopicsFrontEnabledOnPhone: Boolean
    val isTopicsFrontEnabledOnTablet: Boolean
    val isReviewedButtonsEnabled: Boolean
    val listicleConfig: ListicleConfig?

    val isWirelessRegistryEnabled: Boolean
    /**
     * Keyed by environment type, so a null map and a missing key are separate cases for callers.
     */
    val environments: Map<Environment.EnvironmentType, Environment>?
    val enhancedFeedbackConfig: EnhancedFeedbackConfig?

    val adFreePromptConfig: AdFreePromptConfig?
    val isHideAdsEnabled: Boolean

    val isBcTileEnabled: Boolean

    val isAdFreeEnabled: Boolean
    val isFireflyConfigured: Boolean

    val isHideLocalSectionEnabled: Boolean

    val purchaseableSku: String?

    val isHearStoryEnabled: Boolean
    /**
     * A separate flag from isHearStoryEnabled just above; the interface does not make one depend
     * on the other.
     */
    val isHearStoryPremiumOnlyEnabled: Boolean
}
