/*
 * An empty class, handed to FormerPrintOnboardingViewModel as one of its dependencies.
 */
package com.alravik.android.subscriptions

class SubscriptionRepository
