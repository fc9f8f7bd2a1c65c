/*
 * Keeps a priority-sorted list guarded by its own lock; readers get a copy, so lookups and
 * iteration never see a half-done registration.
 */
package com.dratetor.router.pool

import com.dratetor.router.component.ServiceComponent

/**
 * Every registered component, found by its class's or one of its protocols' canonical name.
 */
class ComponentPool private constructor() {

    private val components = ArrayList<ServiceComponent>()

    /** The components, highest priority first. */
    val allComponents: List<ServiceComponent>
        get() = synchronized(components) { components.toList() }

    fun register(component: ServiceComponent) {
        synchronized(components) {
            // A component already present is skipped, so registering it again adds no duplicate.
            if (component in components) return
            components.add(component)
            // The list is re-sorted on every add; the sort is stable, so equal priorities keep
            // their registration order.
            components.sortByDescending { it.priority }
        }
    }

    /** The component of that class or protocol with the highest priority, null when none is registered. */
    fun getComponent(name: String?): Any? = allComponents.firstOrNull {
        it.javaClass.canonicalName == name || name in it.protocols
    }

    companion object {
        @get:JvmName("instance")
        val instance = ComponentPool()

        @JvmStatic
        fun getInstance() = instance
    }
}
