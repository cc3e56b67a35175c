// Stand-in for the analytics services (not here): it records each event so a run can read them.
package com.alravik.android.stubs

object AnalyticsService {
    data class Event(val name: String, val params: Map<String, String?>)

    val events = mutableListOf<Event>()

    fun track(name: String, vararg params: Pair<String, String?>) {
        events.add(Event(name, params.toMap()))
    }
}
