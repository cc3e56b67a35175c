/*
 * Checks the view-model factory and the WebView darkening setup. The factory test passes six
 * providers and expects each get to build a separate view model whose fields are exactly what the
 * providers returned. The darkening test empties WebViewApkStandIn's feature set so that
 * DarkeningWebView finds no algorithmic-darkening support. It then adds the feature back in
 * finally so other tests still see it.
 */
package com.alravik.android.news

import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

import javax.inject.Provider

import com.alravik.android.common.ui.view.DarkeningWebView
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.news.features.base.analytics.AnalyticsUtility
import com.alravik.android.news.features.configuration.ApplicationConfiguration
import com.alravik.android.news.features.local_storage.PreferencesManager
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration
import com.alravik.android.news.features.onboarding.FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory
import com.alravik.android.stubs.WebViewApkStandIn
import com.alravik.android.subscriptions.LaunchLoginUseCase
import com.alravik.android.subscriptions.SubscriptionRepository

@RunWith(RobolectricTestRunner::class)
class FactoryTest {
    @Test
    fun theFactoryBuildsANewViewModelFromItsProvidersOnEachGet() {
        val configuration = ApplicationConfiguration.getAppConfig(TestSupport.app) as IConfigurationRepository
        val subscriptions = SubscriptionRepository()
        val useCase = FormerPrintUserMigration.GetOnboardingUiDataModelUseCase()
        // Only the LaunchLoginUseCase provider builds a new object per call; the others return one
        // shared object, which is why loginUseCase is checked with assertNotSame and the rest with
        // assertSame.
        val factory = FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory.create(
            Provider { configuration }, Provider { PreferencesManager }, Provider { subscriptions },
            Provider { LaunchLoginUseCase() }, Provider { AnalyticsUtility }, Provider { useCase }
        )
        val first = factory.get()
        val second = factory.get()
        assertNotSame(first, second)
        assertSame(configuration, first.configurationRepository)
        assertSame(PreferencesManager, first.preferencesRepository)
        assertSame(subscriptions, second.subscriptionRepository)
        assertNotSame(first.loginUseCase, second.loginUseCase)
        assertSame(AnalyticsUtility, second.analyticsService)
        assertSame(useCase, second.uiDataModelUseCase)
    }

    @Test
    fun aWebViewWithoutTheDarkeningFeatureIsLeftAsItIs() {
        WebViewApkStandIn.FEATURES.clear()
        try {
            val view = DarkeningWebView(TestSupport.app)
            // No entry keyed by this view's settings means the darkening setting was never written
            // for it.
            assertFalse(WebViewApkStandIn.ALGORITHMIC_DARKENING.containsKey(view.settings))
        } finally {
            WebViewApkStandIn.FEATURES.add(androidx.webkit.WebViewFeature.ALGORITHMIC_DARKENING)
        }
    }
}
