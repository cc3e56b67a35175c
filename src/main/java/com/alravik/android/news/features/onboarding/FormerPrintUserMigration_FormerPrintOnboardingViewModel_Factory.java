/*
 * Supplies the onboarding view model for the former-print-user migration flow through Dagger's
 * Factory contract. The instance holds one Provider per constructor dependency and resolves them
 * only when get() is called. get() then hands the six resolved values to newInstance, which calls
 * the view model constructor in the same argument order. create() and newInstance() are static
 * entry points, so callers can build either the factory or a view model directly without holding a
 * factory.
 */
package com.alravik.android.news.features.onboarding;

import com.alravik.android.configuration.IConfigurationRepository;
import com.alravik.android.content.IAnalyticsService;
import com.alravik.android.euclid_repository.IPreferencesRepository;
import com.alravik.android.subscriptions.LaunchLoginUseCase;
import com.alravik.android.subscriptions.SubscriptionRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Keeps no state besides the six providers, so one factory can be shared and asked for view models
 * repeatedly.
 */
public final class FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory implements Factory<FormerPrintUserMigration.FormerPrintOnboardingViewModel> {
  /**
   * Each provider is stored unresolved, so a dependency is not obtained until get() runs.
   */
  private final Provider<IConfigurationRepository> configurationRepositoryProvider;

  private final Provider<IPreferencesRepository> preferencesRepositoryProvider;

  private final Provider<SubscriptionRepository> subscriptionRepositoryProvider;

  private final Provider<LaunchLoginUseCase> loginUseCaseProvider;

  private final Provider<IAnalyticsService> analyticsServiceProvider;

  private final Provider<FormerPrintUserMigration.GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider;

  public FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<LaunchLoginUseCase> loginUseCaseProvider,
      Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<FormerPrintUserMigration.GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.preferencesRepositoryProvider = preferencesRepositoryProvider;
    this.subscriptionRepositoryProvider = subscriptionRepositoryProvider;
    this.loginUseCaseProvider = loginUseCaseProvider;
    this.analyticsServiceProvider = analyticsServiceProvider;
    this.uiDataModelUseCaseProvider = uiDataModelUseCaseProvider;
  }

  /**
   * Calls every provider afresh on each invocation, so each get() returns a new view model, and
   * whether the dependencies inside it are shared depends on the providers' own scoping.
   */
  @Override
  public FormerPrintUserMigration.FormerPrintOnboardingViewModel get() {
    return newInstance(configurationRepositoryProvider.get(), preferencesRepositoryProvider.get(), subscriptionRepositoryProvider.get(), loginUseCaseProvider.get(), analyticsServiceProvider.get(), uiDataModelUseCaseProvider.get());
  }

  /**
   * Only wraps the constructor; the provider arguments must follow the same order as the
   * constructor parameters, because they are assigned by position.
   */
  public static FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory create(
      Provider<IConfigurationRepository> configurationRepositoryProvider,
      Provider<IPreferencesRepository> preferencesRepositoryProvider,
      Provider<SubscriptionRepository> subscriptionRepositoryProvider,
      Provider<LaunchLoginUseCase> loginUseCaseProvider,
      Provider<IAnalyticsService> analyticsServiceProvider,
      Provider<FormerPrintUserMigration.GetOnboardingUiDataModelUseCase> uiDataModelUseCaseProvider) {
    return new FormerPrintUserMigration_FormerPrintOnboardingViewModel_Factory(configurationRepositoryProvider, preferencesRepositoryProvider, subscriptionRepositoryProvider, loginUseCaseProvider, analyticsServiceProvider, uiDataModelUseCaseProvider);
  }

  /**
   * Lets a caller that already holds resolved dependencies build the view model without any
   * providers; changing the view model constructor's parameters requires changing this signature
   * and the call in get().
   */
  public static FormerPrintUserMigration.FormerPrintOnboardingViewModel newInstance(
      IConfigurationRepository configurationRepository,
      IPreferencesRepository preferencesRepository, SubscriptionRepository subscriptionRepository,
      LaunchLoginUseCase loginUseCase, IAnalyticsService analyticsService,
      FormerPrintUserMigration.GetOnboardingUiDataModelUseCase uiDataModelUseCase) {
    return new FormerPrintUserMigration.FormerPrintOnboardingViewModel(configurationRepository, preferencesRepository, subscriptionRepository, loginUseCase, analyticsService, uiDataModelUseCase);
  }
}
