/*
 * Looks up a registered component by one of its titles, scanning the pool's priority-ordered copy,
 * so the highest-priority match wins.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.pool.ComponentPool

object ComponentHelper {

    /** The registered component that goes by this title, null when none does. */
    @JvmStatic
    fun getComponentByTitle(title: String): ServiceComponent? =
            ComponentPool.getInstance().allComponents.firstOrNull { title in it.titles }
}
