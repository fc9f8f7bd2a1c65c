package sdk.proxy.component

import com.alibaba.fastjson.JSONObject
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.unity3d.player.UnityPlayer
import kotlin.reflect.KClass
import sdk.proxy.protocol.GameProxyToolProtocol

/**
 * 游戏代理工具：发往引擎的消息与发往游戏的事件
 */
class GameProxyToolComponent : ServiceComponent(), GameProxyToolProtocol {

    companion object {
        const val TAG = "GameProxyToolComponent"
        const val UNITY_OBJECT = "SDKManager"
        const val UNITY_METHOD = "OnSDKCallback"
    }

    /** The game's listener of events: it gets the event name and its data. */
    var gameListener: ((String, Any?) -> Unit)? = null

    override fun callUnity(message: String) {
        UnityPlayer.UnitySendMessage(UNITY_OBJECT, UNITY_METHOD, message)
    }

    override fun createEvent(eventName: String, data: JSONObject): JSONObject =
            JSONObject().apply {
                put("event", eventName)
                put("data", data)
            }

    override fun createEventWithSuccess(eventName: String, obj: Any?, msg: String) = result(eventName, "100", obj, msg)

    override fun createEventWithFail(eventName: String, obj: Any?, msg: String) = result(eventName, "101", obj, msg)

    override fun createEventWithCancel(eventName: String, obj: Any?, msg: String) = result(eventName, "102", obj, msg)

    private fun result(eventName: String, code: String, obj: Any?, msg: String) =
            createEvent(eventName, JSONObject().apply {
                put("code", code)
                put("obj", obj ?: "")
                put("msg", msg)
            })

    override fun onProxyToGame(eventName: String, data: Any?) {
        Debugger.info("to game -> $eventName $data", TAG)
        gameListener?.invoke(eventName, data)
    }

    /** Code push replaced the bundles: the game sends these events again. */
    private fun replaceBundles(resendEvents: String) = onProxyToGame("replaceBundles", resendEvents)

    override fun onProxyToGameSafe(eventName: String, data: Any?) {
        try {
            onProxyToGame(eventName, data)
        } catch (e: Exception) {
            Debugger.error("game listener failed on $eventName: $e", TAG)
        }
    }

    override fun onProxyToEngine(className: String, methodName: String, argTypes: Array<KClass<*>>, vararg args: Any?) {
        try {
            Class.forName(className)
                    .getMethod(methodName, *argTypes.map { it.javaPrimitiveType ?: it.java }.toTypedArray())
                    .invoke(null, *args)
        } catch (e: Exception) {
            Debugger.error("engine call $className.$methodName failed: $e", TAG)
        }
    }
}
