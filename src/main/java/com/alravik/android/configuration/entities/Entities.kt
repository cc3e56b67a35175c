/*
 * Configuration value types: topic lists, feature flags, alert tags, local-property identifiers,
 * an environment type, and a set of classes with no members.
 */
package com.alravik.android.configuration.entities

data class SuggestedTopic(val id: String, val displayName: String)

/**
 * Either list may be null, which is separate from being empty.
 */
data class SuggestedTopicsConfig(val suggestedTopics: List<SuggestedTopic>?, val trendingTopics: List<SuggestedTopic>?)

data class FireflyConfig(val isEnabled: Boolean, val isAssetPaywallEnabled: Boolean)

data class AlertTag(val tag: String, val name: String)

/**
 * publicationName is the only optional field.
 */
data class LocalProperty(val siteCode: String, val appId: String, val publicationName: String?)

/**
 * The class only groups its nested enum and has no members of its own.
 */
class Environment {
    enum class EnvironmentType { PRODUCTION, STAGING }
}

/**
 * These classes have no properties, so each one is only a distinct type.
 */
class AdConfiguration
class AdFreePromptConfig
class AppReviewConfig
class AutoFragmentConfig
class ChannelSuggestConfig
class ContentApiFeatures
class ContinuousLoadMoreConfig
class CriteoConfig
class EnhancedFeedbackConfig
class FeedRecAiConfig
class FollowableTopicConfig
class ForceUpgradeConfig
class FrontAutoRefreshConfig
class FrontConfig
class ListicleConfig
class LiveCoverage
class LocalContentMatchConfig
class Location
class MoreLikeThisRecAIConfig
class NewsSegment
class PersonalizedModuleConfig
class PremiumContinuousLoadMoreConfig
class PuzzlesTabConfig
class SearchConfig
class SignInPromptConfig
class TaboolaFrontsConfig
class TeadsConfig
