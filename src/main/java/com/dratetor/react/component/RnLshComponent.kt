/*
 * Returns RnLshPackage typed as such, not Any, and is included in the host only while its status
 * is true.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Brings the invite service's module (RnLshPackage) to the channel's React Native host.
 */
class RnLshComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): RnLshPackage = RnLshPackage()

    override fun bundleName(): String? = null

    override fun moduleName(): String = "RnLshComponent"
}
