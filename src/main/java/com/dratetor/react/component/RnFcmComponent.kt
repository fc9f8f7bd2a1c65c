package com.dratetor.react.component

import com.dratetor.reactnative.NativeModulesPackage
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

/**
 * Firebase Cloud Messaging as FcmModule drives it. There is no messaging service here: init and
 * enterGame log the params they are given.
 */
class RnFcmComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any = NativeModulesPackage(::FcmModule)

    override fun bundleName(): String? = null

    override fun moduleName(): String = "FcmComponent"

    override fun init(params: Params) {
        Debugger.info("fcm init $params", TAG)
    }

    fun enterGame(params: Params) {
        Debugger.info("fcm enterGame $params", TAG)
    }

    companion object {
        private const val TAG = "RnFcmComponent"
    }
}
