package sdk.proxy.protocol

import com.alibaba.fastjson.JSONObject
import kotlin.reflect.KClass

/**
 * The way to the game: messages to its engine and events to its listener.
 */
interface GameProxyToolProtocol {

    /** Sends a message (an event's JSON) to the game's engine. */
    fun callUnity(message: String)

    /** An event for the engine: {"event": name, "data": data}. */
    fun createEvent(eventName: String, data: JSONObject): JSONObject

    /** An event with the result {"code": "100", "obj": obj, "msg": msg}. */
    fun createEventWithSuccess(eventName: String, obj: Any?, msg: String = ""): JSONObject

    /** An event with the result {"code": "101", "obj": obj, "msg": msg}. */
    fun createEventWithFail(eventName: String, obj: Any?, msg: String = ""): JSONObject

    /** An event with the result {"code": "102", "obj": obj, "msg": msg}. */
    fun createEventWithCancel(eventName: String, obj: Any?, msg: String = ""): JSONObject

    /** Tells the game's listener of an event. */
    fun onProxyToGame(eventName: String, data: Any?)

    /** As onProxyToGame, but a failing listener is only logged. */
    fun onProxyToGameSafe(eventName: String, data: Any?)

    /** Calls a static method of the engine by class and method name. */
    fun onProxyToEngine(className: String, methodName: String, argTypes: Array<KClass<*>>, vararg args: Any?)
}
