/*
 * Checks the app's top-level assets for sdk.xml and picks the project's channel component. init
 * turns off every other ExtendChannelComponent, so it only affects components already in
 * ComponentPool when it runs.
 */
package com.dratetor.router.core

import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool

object Util {

    /** sdk.xml is read when the game ships one. */
    fun isResolveSdkXml(): Boolean = ProxyPool.getInstance().context.assets.list("")?.contains("sdk.xml") == true

    /** The project info comes from sdk.xml, so it is built only when sdk.xml is read. */
    fun isInitProjectInfo(): Boolean = isResolveSdkXml()

    /** The channel of the project, else the channel component of the highest priority. */
    fun getChannelComponent(): ExtendChannelComponent? {
        // Every ExtendChannelComponent is a candidate, in pool order, whatever its status.
        val channels = ComponentPool.getInstance().allComponents.filterIsInstance<ExtendChannelComponent>()
        // With channel "x", the first component whose titles contain "x" wins; otherwise the first
        // channel component in pool order is used, or null if there is none.
        return channels.firstOrNull { ProxyPool.getInstance().projectInfo.channel in it.titles } ?: channels.firstOrNull()
    }

    /** Only the project's channel stays enabled. */
    fun init() {
        val channel = getChannelComponent()
        ComponentPool.getInstance().allComponents.filterIsInstance<ExtendChannelComponent>()
                .filter { it != channel }.forEach { it.status = false }
    }
}
