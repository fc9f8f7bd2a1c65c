/*
 * Bridges InvitePresenterImpl to JS both ways. Each @ReactMethod forwards to the presenter with
 * the application context and returns nothing to JS directly. The module is the presenter's
 * LshCallback, so results come back through emit, and JS must listen on the device event emitter
 * for them.
 */
package com.dratetor.react.component

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.obbedex.sdk.laoshuhui.config.LshCallback
import com.obbedex.sdk.laoshuhui.presenter.impl.InvitePresenterImpl

/**
 * JS's way to the invite service: the five requests of the invite presenter. Each result reaches
 * JS as an event named after the LshCallback method that reported it, with its values as a map
 * (showError: requestEvent 130 to 134 and msg).
 */
class RnLshModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext), LshCallback {

    /**
     * The presenter gets this module as its callback at construction, so every result of every
     * call lands in the overrides below.
     */
    private val presenter = InvitePresenterImpl(reactContext, this)

    override fun getName(): String = "RnLshModule"

    @ReactMethod
    fun getInviteInfo() = presenter.getInviteInfo(reactApplicationContext)

    @ReactMethod
    fun activeInviteEvent(inviteCode: String) = presenter.activeInviteEvent(reactApplicationContext, inviteCode)

    @ReactMethod
    fun getAwardInfo() = presenter.getAwardInfo(reactApplicationContext)

    @ReactMethod
    fun takeAwardEvent(taskId: String) = presenter.takeAwardEvent(reactApplicationContext, taskId)

    @ReactMethod
    fun getInvitedUsersInfoList() = presenter.getInvitedUsersInfoList(reactApplicationContext)

    /**
     * requestEvent goes out as a string, so JS receives "130" rather than the number 130.
     */
    override fun showError(requestEvent: Int, msg: String?) = emit("showError", "requestEvent" to requestEvent.toString(), "msg" to msg)

    override fun getInviteInfoSuccess(myInviteCode: String?, activeInviteCode: String?, desc: String?, shareDesc: String?) =
            emit("getInviteInfoSuccess", "myInviteCode" to myInviteCode, "activeInviteCode" to activeInviteCode,
                    "desc" to desc, "shareDesc" to shareDesc)

    override fun inviteActiveSuccess(obj: String?) = emit("inviteActiveSuccess", "obj" to obj)

    override fun getAwardSuccess(num: String?, active: String?, desc: String?, invite: String?) =
            emit("getAwardSuccess", "num" to num, "active" to active, "desc" to desc, "invite" to invite)

    override fun takeAwardSuccess(num: String?, active: String?, desc: String?, invite: String?) =
            emit("takeAwardSuccess", "num" to num, "active" to active, "desc" to desc, "invite" to invite)

    override fun getInvitedUserList(obj: String?) = emit("getInvitedUserList", "obj" to obj)

    /**
     * Every value becomes a string entry, and a null value is passed to putString as it is.
     */
    private fun emit(event: String, vararg values: Pair<String, String?>) {
        val map = Arguments.createMap()
        values.forEach { map.putString(it.first, it.second) }
        // Uses this module's own context rather than RnHelper, so it needs no
        // ReactInstanceManager.
        reactApplicationContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(event, map)
    }
}
