/*
 * Inflates the onboarding welcome layout and fills in its description, logo and account links. The
 * content depends on a brand flag, the login state and the Firefly config, all read once at
 * construction. The create-account and sign-in texts get content and click handlers only when the
 * asset paywall and Firefly are both enabled and the user is logged out; in every other case they
 * keep their layout state. Like AccountView, it uses that view's OnLoginListener type. It observes
 * the logged-in live data only while attached and reports each true emission to the listener.
 */
package com.alravik.android.news.features.onboarding

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.alravik.android.common.ui.TypefaceSpan
import com.alravik.android.common.ui.view.UnderlineTagTextView
import com.alravik.android.news.R
import com.alravik.android.news.features.base.utils.Utils
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.subscriptions.SubscriptionManager

class WelcomeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) :
    FrameLayout(context, attrs, defStyle) {

    private var onLoginListener: AccountView.OnLoginListener? = null
    private lateinit var description: TextView
    private lateinit var logo: ImageView
    private lateinit var createAccountText: UnderlineTagTextView
    private lateinit var signinText: TextView
    /**
     * Only true values are forwarded to the listener; false emissions are dropped.
     */
    private val loginObserver = Observer<Boolean> {
        if (it) {
            onLoginListener?.onLogin()
        }
    }

    init {
        init()
    }

    private fun init() {
        inflate(context, R.layout.onboarding_welcome_view, this)
        logo = findViewById(R.id.logo)
        description = findViewById(R.id.welcome_text)
        createAccountText = findViewById(R.id.create_account_text)
        signinText = findViewById(R.id.signin_text)
        // When the isUsat resource is true the compact logo is swapped in; otherwise the layout's
        // logo stays.
        val isUsat = resources.getBoolean(R.bool.isUsat)
        if (isUsat) {
            logo.setImageResource(R.drawable.ic_logo_compact)
        }

        // Each later branch replaces welcomeText, so the last matching case wins: logged in gives
        // fixed text with no call to action, and paywall plus Firefly while logged out overrides
        // the resource text.
        var welcomeText =
            SpannableStringBuilder(resources.getString(R.string.on_boarding_welcome_description))

        //Logged in - no cta
        if (SubscriptionManager.isLoggedIn(context)) welcomeText = SpannableStringBuilder("Welcome!\nLet's get you set up for the best news experience. Please take a moment to customize the app to your preferences.")

        //Paywall & Firefly enabled
        val fireFlyConfig = ApplicationConfiguration.getAppConfig(context).fireFlyConfig
        if (Utils.isAssetPaywallEnabled(fireFlyConfig) && Utils.isFireflyEnabled(fireFlyConfig)) {
            //Not logged in
            if (!SubscriptionManager.isLoggedIn(context)){
                welcomeText = SpannableStringBuilder("Welcome!\nPlease take a moment to customize the app to your preferences.")
                if (!SubscriptionManager.isLoggedIn(context)) {
                    val accountCta = SpannableStringBuilder("Create an account to stay connected and access special features.")
                    val subCta = SpannableStringBuilder("Already a subscriber?\nSign in.")

                    // The range 0 to 17 matches the length of "Create an account", the same phrase
                    // that is made bold below.
                    createAccountText.setTextRange(0, 17)
                    createAccountText.setUnderLineColor(ContextCompat.getColor(context, R.color.accent_color))

                    // In "Already a subscriber?\nSign in." the first line is 21 characters and the
                    // newline sits at index 21. So 22 to 29 exclusive covers just "Sign in", and
                    // the final full stop is not linked.
                    subCta.setSpan(
                        object : ClickableSpan(){
                            override fun onClick(widget: View) {
                                SubscriptionManager.launchLogin(context)
                            }
                        },
                        22,
                        29,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    signinText.text = subCta
                    // Without LinkMovementMethod the TextView would not dispatch taps to the
                    // ClickableSpan.
                    signinText.movementMethod = LinkMovementMethod.getInstance()

                    accountCta.setSpan(
                        TypefaceSpan(context, R.font.unify_sans_bold),
                        0,
                        17,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    createAccountText.text = accountCta

                    // The whole text view is clickable, not only the bold phrase.
                    createAccountText.setOnClickListener {
                        SubscriptionManager.launchCreateAccount(context)
                    }
                }
            }
        }

        // Bolds the first 8 characters, which is exactly "Welcome!" in both literal texts. For the
        // resource text, the bolded part depends on how that string begins, and it must be at
        // least 8 characters long or setSpan throws.
        welcomeText.setSpan(
            TypefaceSpan(context, R.font.unify_sans_bold),
            0,
            8,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        description.text = welcomeText
    }

    fun setOnLoginListener(listener: AccountView.OnLoginListener) {
        onLoginListener = listener
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        SubscriptionManager.getLoggedInLiveData().observeForever(loginObserver)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        SubscriptionManager.getLoggedInLiveData().removeObserver(loginObserver)
    }
}
