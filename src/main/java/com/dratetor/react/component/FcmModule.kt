/*
 * Bridges the React Native calls init and enterGame to the RnFcmComponent found in ComponentPool.
 * The component is looked up once, when the module is built. Both calls pass it the same Params
 * instance.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.utils.NotFoundComponentException
import com.dratetor.router.utils.Params

class FcmModule(reactContext: ReactApplicationContext?) :
    ReactContextBaseJavaModule(reactContext!!) {

    private val params: Params = Params()

    private var nativeFcmComponent: RnFcmComponent? = null

    /**
     * inject runs before the lookup. If the pool throws NotFoundComponentException, the field
     * stays null and each bridge call only logs.
     */
    init {
        inject(this)
        try {
            nativeFcmComponent = ComponentPool.instance.getComponent(RnFcmComponent::class.java.canonicalName) as? RnFcmComponent
        } catch (e: NotFoundComponentException) {
            e.printStackTrace()
        }
    }

    @ReactMethod
    fun init() {
        // The property is copied to a local so the mutable property can be smart-cast after the
        // null check.
        val component = nativeFcmComponent
        if (component != null) {
            component.init(params)
        } else {
            Debugger.info(TAG, "nativeFcmComponent is null")
        }
    }

    @ReactMethod
    fun enterGame() {
        val component = nativeFcmComponent
        if (component != null) {
            component.enterGame(params)
        } else {
            Debugger.info(TAG, "nativeFcmComponent is null")
        }
    }

    override fun getName(): String = "FcmModule"

    companion object {
        private const val TAG = "FcmModule"
    }
}
