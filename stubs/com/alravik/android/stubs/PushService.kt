// Stand-in for the push notification service (not here): it records the alert tags registered with it.
package com.alravik.android.stubs

object PushService {
    val registeredTags = mutableSetOf<String>()

    fun setRegistered(tag: String, registered: Boolean) {
        if (registered) registeredTags.add(tag) else registeredTags.remove(tag)
    }
}
