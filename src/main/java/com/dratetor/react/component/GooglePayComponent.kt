/*
 * Its package is what RnChannelHwyTwComponent casts to ReactPackage when it builds the host, and
 * only while this component is enabled.
 */
package com.dratetor.react.component

import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol

/** Brings GooglePayModule (Play Billing) to the React Native host. */
class GooglePayComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any = GooglePayPackage()

    override fun bundleName(): String? = null

    override fun moduleName(): String = "GooglePayComponent"
}
