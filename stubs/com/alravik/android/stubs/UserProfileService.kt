// Stand-in for the user-profile service (not here): it holds the topic allow list and records the alert states sent to it.
package com.alravik.android.stubs

object UserProfileService {
    val allowList = mutableSetOf<String>()
    val alertStates = mutableMapOf<String, Boolean>()

    fun setAlertState(topicId: String, enabled: Boolean) {
        alertStates[topicId] = enabled
    }
}
