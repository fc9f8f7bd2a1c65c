/*
 * Exposes FcmModule to the React Native host and wraps two Firebase Messaging calls. init stores
 * the push token in token, which stays empty until then. enterGame builds its topic from the
 * role's server id, read at call time as SetInformationComponent's serverID left it.
 */
package com.dratetor.react.component

import com.dratetor.reactnative.NativeModulesPackage
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params
import com.google.firebase.messaging.FirebaseMessaging

/**
 * Firebase Cloud Messaging as FcmModule drives it: init takes the device's push token, enterGame
 * subscribes the device to the pushes of the role's server.
 */
class RnFcmComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any = NativeModulesPackage(::FcmModule)

    override fun bundleName(): String? = null

    override fun moduleName(): String = "FcmComponent"

    var token = ""

    override fun init(params: Params) {
        token = FirebaseMessaging.getInstance().token.result
        Debugger.info("fcm init $params token $token", TAG)
    }

    fun enterGame(params: Params) {
        // Example: a server id of 12 gives the topic server_12.
        FirebaseMessaging.getInstance().subscribeToTopic("server_${roleInfo().serverId}")
        Debugger.info("fcm enterGame $params", TAG)
    }

    companion object {
        private const val TAG = "RnFcmComponent"
    }
}
