/*
 * Groups a view model that only keeps six dependencies as public vals, along with an empty
 * use-case class that is one of those dependencies. FactoryTest builds the view model through
 * FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory and checks that each field is
 * the object its provider returned.
 */
package com.alravik.android.news.features.onboarding

import androidx.lifecycle.ViewModel
import com.alravik.android.configuration.IConfigurationRepository
import com.alravik.android.content.IAnalyticsService
import com.alravik.android.euclid_repository.IPreferencesRepository
import com.alravik.android.subscriptions.LaunchLoginUseCase
import com.alravik.android.subscriptions.SubscriptionRepository

class FormerPrintUserMigration {
    class FormerPrintOnboardingViewModel(
        val configurationRepository: IConfigurationRepository,
        val preferencesRepository: IPreferencesRepository,
        val subscriptionRepository: SubscriptionRepository,
        val loginUseCase: LaunchLoginUseCase,
        val analyticsService: IAnalyticsService,
        val uiDataModelUseCase: GetOnboardingUiDataModelUseCase
    ) : ViewModel()

    class GetOnboardingUiDataModelUseCase
}
