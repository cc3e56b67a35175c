/*
 * Holds three classes with no members and the text-module types, in which each named expression
 * supplies seven strings.
 */
package com.alravik.android.configuration.impl

class DefaultHomeOption
class NewsLetterConfig
class StoryHighlightsConfig

/** A configurable text module; its texts are keyed by expression name ("default"). */
data class AtomsModule(val expressions: Map<String, AtomsExpression>)

data class AtomsExpression(
    val header: String,
    val subheader: String,
    val body: String,
    val title: String,
    val special: String,
    val positiveButton: String,
    val signin: String
)
