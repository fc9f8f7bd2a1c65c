/*
 * Each call re-reads ComponentPool through collectors(), which keeps only components whose status
 * is true and that implement CollectionProtocol, then calls the same-named method on each in pool
 * order; with none, a call does nothing. @JvmStatic lets Java callers write
 * CollectionHelper.collectEvent(...) directly.
 */
package com.dratetor.router.helper

import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.CollectionProtocol

/** Hands records to every enabled collection component. */
object CollectionHelper {

    @JvmStatic
    fun collectEvent(info: CollectInfo) = collectors().forEach { it.collectEvent(info) }

    @JvmStatic
    fun networkError(info: CollectInfo) = collectors().forEach { it.networkError(info) }

    @JvmStatic
    fun sdkLoginFinish(info: ChannelInfo) = collectors().forEach { it.sdkLoginFinish(info) }

    private fun collectors() = ComponentPool.getInstance().allComponents.filter { it.status }.filterIsInstance<CollectionProtocol>()
}
