/*
 * Both members look up components in ComponentPool at call time. adCode goes through
 * Util.getChannelComponent, which ignores status, while sdkAccountRegister reaches only enabled
 * AdServiceComponent instances, in pool order.
 */
package com.dratetor.router.helper

import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.core.Util
import com.dratetor.router.model.ChannelInfo
import com.dratetor.router.pool.ComponentPool

object ChannelHelper {

    /** The ad code of the channel, "" without a channel component. */
    val adCode: String
        get() = Util.getChannelComponent()?.adCode ?: ""

    /** Tells every enabled ad component that an account was registered. */
    fun sdkAccountRegister(info: ChannelInfo) {
        ComponentPool.getInstance().allComponents.filter { it.status }.filterIsInstance<AdServiceComponent>()
                .forEach { it.sdkAccountRegister(info) }
    }
}
