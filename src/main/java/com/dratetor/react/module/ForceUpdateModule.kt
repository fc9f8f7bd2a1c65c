/*
 * Bridges a React Native script to native app-update and identity helpers. The constants exported
 * to JS carry a stored uuid and the app version code, and setUuid writes to the same preference
 * key that getConstants reads. startUpdate hands the download parameters to the shared update
 * routine, and its listener sends the outcome back to JS as a "dratetorYcForceUpdate" event,
 * reached through the component pool. The retry dialog resolves its promise with "retry" once the
 * dialog's callback fires, and error reports go straight to the utility collector.
 */
package com.dratetor.react.module

import android.app.Activity
import com.facebook.react.ReactInstanceManager
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.dratetor.react.utils.showRetryDialog
import com.dratetor.react.utils.startUpdate
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.listener.NewCheckUpdateListener
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.process.inject
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import sdk.proxy.protocol.AppToolProtocol
import sdk.proxy.protocol.SPToolProtocol

class ForceUpdateModule :ReactContextBaseJavaModule {
    private var appTool: AppToolProtocol? = null
    private var spTool: SPToolProtocol? = null

    /**
     * Both tool fields start null and are read only through safe calls, so if injection leaves
     * them unset, constants fall back to empty strings and setUuid does nothing.
     */
    constructor(reactContext: ReactApplicationContext) : super(reactContext) {
        inject(this)
    }


    private val HWY_CHANNELS = listOf(
        "ftty", "hwy_androidc", "hwy_android", "hwy")

    override fun getConstants(): MutableMap<String, Any> {
        val constants = hashMapOf<String, Any>()

        // A missing tool and a missing stored value both yield an empty string, so JS always sees
        // a "uuid" key.
        val uuid = spTool?.getString("yc_proxy_uuid") ?: ""
        constants["uuid"] = uuid

        // The value is whatever the tool returns, or an empty string when appTool is null, so JS
        // must accept either type.
        val gameVersionCode = appTool?.getAppVersionCode() ?: ""
        constants["gameVersionCode"] = gameVersionCode

        return constants
    }

    override fun getName(): String {
        return "ForceUpdateModule"
    }

    @ReactMethod
    fun setUuid(uuid: String) {
        spTool?.setString("yc_proxy_uuid", uuid)
    }


    @ReactMethod
    fun startUpdate(isForce: String, downloadUrl: String, fileMd5: String , messageInfo : String) {
        // With no foreground activity the call returns at once and no result event is emitted.
        val currentActivity = currentActivity ?: return

        // The helper takes messageInfo before fileMd5, which is the reverse of this method's
        // parameter order.
        startUpdate(currentActivity , isForce , downloadUrl , messageInfo , fileMd5 , object : NewCheckUpdateListener {
            override fun onSuccess() {
                emitUpdateResult(1)
            }

            override fun onCancel() {
                emitUpdateResult(0)
            }

            override fun onFail() {
            }

        })
    }

    // Emits the update result (1 = success, 0 = cancelled) to the JS side
    private fun emitUpdateResult(result : Int){
        // If no component is registered under ReactHelperProtocol's canonical name, or it exposes
        // no ReactInstanceManager, the result is dropped without any error.
        val componentPool = ComponentPool.getInstance()
        val servicePath = ReactHelperProtocol::class.java.canonicalName ?: ""

        val reactComponent = componentPool.getComponent(servicePath)

        val reactHelperProtocol: ReactHelperProtocol = reactComponent as? ReactHelperProtocol ?: return

        val reactInstanceManager = reactHelperProtocol.getReactInstanceManager() as? ReactInstanceManager ?: return

        RnHelper.emitEvent(reactInstanceManager , "dratetorYcForceUpdate" , result)
    }

    @ReactMethod
    fun showRetryDialog(promise: Promise) {
        // Only the dialog's callback resolves the promise, and this method never rejects it.
        showRetryDialog(currentActivity) { dialog, _ -> promise.resolve("retry") }
    }

    @ReactMethod
    fun collectError(url: String, code: String, error: String) {
        com.dratetor.react.utils.collectError(url, code, error)
    }

    companion object {
        private const val UPDATE_TIPS_KEY = "update_tips"
    }
}
