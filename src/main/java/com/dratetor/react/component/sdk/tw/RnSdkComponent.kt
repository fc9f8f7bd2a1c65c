/*
 * Contributes one NativeModulesPackage to the React Native host. Each module in it is built per
 * React context, in the order listed.
 */
package com.dratetor.react.component.sdk.tw

import com.dratetor.react.module.RnFacebookModule
import com.dratetor.reactnative.NativeModulesPackage
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.protocol.function.react.ReactSdkProtocol
import sdk.proxy.component.react.module.ReflectModule
import sdk.proxy.component.react.module.RoleInfoModule

/**
 * The SDK's own React Native modules: reflection, the role and Facebook.
 */
class RnSdkComponent : ExtendServiceComponent(), ReactBundleProtocol {

    /** The React Native host, filled by the mediator. */
    private var reactSdkProtocol: ReactSdkProtocol? = null

    /**
     * Constructor references feed NativeModulesPackage, which calls them with each
     * ReactApplicationContext.
     */
    override fun getReactPackage(): Any = NativeModulesPackage(::ReflectModule, ::RoleInfoModule, ::RnFacebookModule)

    override fun bundleName(): String? = null

    override fun moduleName(): String = "SdkComponent"
}
