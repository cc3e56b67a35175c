/*
 * Builds an onboarding page whose texts come from the "default" expression of the given
 * AtomsModule, each passed through toHtml. When the user is logged out, the two buttons launch
 * account creation or login. When the user is logged in, only the positive button's text changes.
 * While the view is attached to a window it observes the logged-in live data and calls the
 * registered listener on each true value, so logins are reported only once a listener has been
 * set.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import com.alravik.android.configuration.impl.AtomsModule
import com.alravik.android.news.databinding.OnboardingAccountViewBinding
import com.alravik.android.news.utils.toHtml
import com.alravik.android.subscriptions.SubscriptionManager

class AccountView(
    context: Context,
    onboardingAccountModule: AtomsModule
) :
    ConstraintLayout(context) {

    private val binding = OnboardingAccountViewBinding.inflate(
        LayoutInflater.from(context)
    )
    private var onLoginListener: OnLoginListener? = null
    /**
     * False emissions are ignored, so logging out never reaches the listener.
     */
    private val loginObserver = Observer<Boolean> {
        if (it) {
            onLoginListener?.onLogin()
        }
    }

    init {
        addView(binding.root)
        // If the module has no "default" expression, every text and click handler stays as the
        // layout defines it.
        val atomsExpression = onboardingAccountModule.expressions["default"]
        atomsExpression?.let {
            binding.header.text = toHtml(it.header)
            binding.subheader.text = toHtml(it.subheader)
            binding.body.text = toHtml(it.body)
            binding.title.text = toHtml(it.title)
            binding.special.text = toHtml(it.special)
            if (!SubscriptionManager.isLoggedIn(context)) {
                binding.positiveButton.text = toHtml(it.positiveButton)
                binding.signin.text = toHtml(it.signin)
                binding.positiveButton.setOnClickListener { SubscriptionManager.launchCreateAccount(context) }
                binding.signin.setOnClickListener { SubscriptionManager.launchLogin(context) }
            } else {
                binding.positiveButton.text = "All set!"
            }
        }
    }

    interface OnLoginListener {
        fun onLogin()
    }

    fun setOnLoginListener(listener: OnLoginListener) {
        onLoginListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Removing this observer in onDetachedFromWindow keeps the forever observer from outliving
        // the view.
        SubscriptionManager.getLoggedInLiveData().observeForever(loginObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SubscriptionManager.getLoggedInLiveData().removeObserver(loginObserver)
    }
}
