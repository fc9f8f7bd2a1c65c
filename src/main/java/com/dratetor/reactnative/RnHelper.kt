/*
 * Static helper, through @JvmStatic on the companion, that FaceBookUtil uses to reach the JS
 * device event emitter.
 */
package com.dratetor.reactnative

import com.facebook.react.ReactInstanceManager
import com.facebook.react.modules.core.DeviceEventManagerModule

class RnHelper {
    companion object {

        /** Sends an event to the JS side; nothing happens without a React Native host. */
        @JvmStatic
        fun emitEvent(manager: ReactInstanceManager?, eventName: String, data: Any?) {
            // currentReactContext is null until the host has built its context, so events sent
            // earlier are dropped as well.
            manager?.currentReactContext
                    ?.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java)
                    ?.emit(eventName, data)
        }
    }
}
