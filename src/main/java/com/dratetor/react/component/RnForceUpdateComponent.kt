/*
 * Routes the version check's answer to the update flow and reports back to the game. Every outcome
 * reaches the game as a doReqCheckVersion success or fail event carrying the type, sent through
 * callUnity.
 */
package com.dratetor.react.component

import com.dratetor.react.module.ForceUpdateModule
import com.dratetor.react.utils.DOWN_NO_NEEDED
import com.dratetor.react.utils.interceptHarmonyOsUpdateContentMessage
import com.dratetor.react.utils.startUpdate
import com.dratetor.reactnative.NativeModulesPackage
import com.dratetor.router.component.ExtendServiceComponent
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.protocol.function.react.ReactBundleProtocol
import com.dratetor.router.utils.Params

/**
 * 强更与提示更新：把 ForceUpdateModule 带给 React Native 宿主；游戏拿到的版本检查结果也经
 * ResponseHandler 提示玩家，玩家可以继续时游戏收到 doReqCheckVersion 事件
 */
class RnForceUpdateComponent : ExtendServiceComponent(), ReactBundleProtocol {

    override fun getReactPackage(): Any = NativeModulesPackage(::ForceUpdateModule)

    override fun bundleName(): String? = null

    override fun moduleName(): String = "RnForceUpdateComponent"

    /** The game's init (doInit, or init_plugins_lua of a Lua game) carrying the version check's answer handles it first. */
    fun interceptInit(eventData: String) {
        // An init whose isForceUpdate is empty leaves everything untouched.
        Params.fromJson(eventData).takeIf { it.getString("isForceUpdate").isNotEmpty() }?.let { doReqCheckVersion(it) }
    }

    /** The version check's answer: isForceUpdate (DOWN_* of ResponseHandler), forceUpdateUrl, updateMsg, fileMd5. */
    fun doReqCheckVersion(params: Params) {
        val type = params.getString("isForceUpdate")
        // The no-update case never reaches startUpdate, yet the game still gets a success event.
        if (type == DOWN_NO_NEEDED) return result(true, type)
        // Without an activity the method returns at once and the game gets no event at all.
        startUpdate(activity ?: return, type, params.getString("forceUpdateUrl"),
                interceptHarmonyOsUpdateContentMessage(params.getString("updateMsg"), type),
                params.getString("fileMd5"), object : CheckUpdateListener {
            override fun onSuccess() = result(true, type)

            override fun onFail() = result(false, type)
        })
    }

    private fun result(success: Boolean, type: String) {
        // With no game proxy tool the result is dropped.
        gameProxyTool()?.let {
            it.callUnity((if (success) it.createEventWithSuccess("doReqCheckVersion", type)
            else it.createEventWithFail("doReqCheckVersion", type)).toJSONString())
        }
    }
}
