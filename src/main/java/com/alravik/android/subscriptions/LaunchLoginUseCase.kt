/*
 * An empty class; FactoryTest expects a new instance on every provider call.
 */
package com.alravik.android.subscriptions

class LaunchLoginUseCase
