/*
 * Helpers that walk a Context's ContextWrapper chain through baseContext, plus a night-mode check
 * on the context's configuration.
 */
package com.alravik.android.extensions

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration

/** The activity this context wraps; throws IllegalStateException when there is none. */
fun Context.findActivity(): Activity {
    var context: Context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        // A null base ends the walk. An application context reaches a base that is not a wrapper,
        // so it throws.
        context = context.baseContext ?: break
    }
    throw IllegalStateException("No activity in the context chain")
}

/** The first activity in the wrapper chain, or the innermost context when there is none. */
fun Context.unwrap(): Context {
    var context: Context = this
    // For a theme wrapper around an activity, this returns the activity.
    while (context !is Activity && context is ContextWrapper) {
        context = context.baseContext ?: break
    }
    return context
}

val Context.isSystemNightModeEnabled: Boolean
    get() = (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
