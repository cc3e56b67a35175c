/*
 * An interface with no members. AnalyticsUtility implements it without overriding anything.
 */
package com.alravik.android.content

interface IAnalyticsService
