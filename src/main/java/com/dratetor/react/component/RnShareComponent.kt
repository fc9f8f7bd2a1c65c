/*
 * Extends plain ServiceComponent rather than ExtendServiceComponent, and its package joins the
 * host only while the component is enabled.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/**
 * Brings SharePluginModule to React Native.
 */
class RnShareComponent : ServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any = SharePluginPackage()

    override fun bundleName(): String? = null

    override fun moduleName(): String = "ShareComponent"
}
