/*
 * Maps event keys to the component methods registered for them, keeping keys in insertion order
 * and each key's list sorted with the highest priority first.
 */
package com.dratetor.router.pool

import com.dratetor.router.component.ServiceComponent
import java.lang.reflect.Method

/** The thread an event method runs on: DEFAULT is the thread that sent the event. */
enum class ThreadMode { DEFAULT }

/** One component method registered for an event key. */
class EventMethod(
        val title: String,
        val component: ServiceComponent,
        val method: Method,
        val priority: Int,
        val threadMode: ThreadMode)

/**
 * The event keys of every mediator and the component methods registered for each.
 */
class EventMethodPool private constructor() {

    val mMethodMap: MutableMap<String, MutableList<EventMethod>> = LinkedHashMap()

    fun register(key: String, eventMethod: EventMethod) {
        synchronized(mMethodMap) {
            // getOrPut creates a key's list on its first registration; re-sorting after each add
            // keeps the highest priority first, and the stable sort leaves equal priorities in
            // registration order.
            mMethodMap.getOrPut(key) { ArrayList() }.apply {
                add(eventMethod)
                sortByDescending { it.priority }
            }
        }
    }

    companion object {
        private val instance = EventMethodPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
