/*
 * NotificationModalViewModel starts at Undecided, and AlertsUserEdView moves the status to Request
 * when its page is selected.
 */
package com.alravik.android.utils

/** Where the notification permission flow stands. */
sealed class PermissionStatus {
    object Request : PermissionStatus()
    object Granted : PermissionStatus()
    object ShowRationale : PermissionStatus()
    object Denied : PermissionStatus()
    object Undecided : PermissionStatus()
}
