/*
 * Reads the login state from SignInService's signedIn LiveData and starts SignInActivity to change
 * it. isLoggedIn counts a null value as logged out. Login and account creation both go through
 * launch and differ only in the create-account extra. FLAG_ACTIVITY_NEW_TASK lets the activity be
 * started from a context that is not an activity.
 */
package com.alravik.android.subscriptions

import android.content.Context
import android.content.Intent

import androidx.lifecycle.LiveData

import com.alravik.android.stubs.SignInActivity
import com.alravik.android.stubs.SignInService

/**
 * The app's side of the sign-in service: the login state and the screens that change it.
 */
object SubscriptionManager {
    interface LoginStatusCheckListener {
        fun onComplete()
    }

    @JvmStatic
    fun isLoggedIn(context: Context): Boolean = SignInService.signedIn.value == true

    @JvmStatic
    fun getLoggedInLiveData(): LiveData<Boolean> = SignInService.signedIn

    @JvmStatic
    fun launchLogin(context: Context) = launch(context, false)

    @JvmStatic
    fun launchCreateAccount(context: Context) = launch(context, true)

    private fun launch(context: Context, createAccount: Boolean) {
        context.startActivity(
            Intent(context, SignInActivity::class.java)
                .putExtra(SignInActivity.EXTRA_CREATE_ACCOUNT, createAccount)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }
}
