package com.dratetor.router.helper

import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.EventMethodPool
import com.dratetor.router.utils.Params
import java.lang.reflect.InvocationTargetException

/**
 * Sends the game's events to the component methods the mediators registered for them.
 */
object ComponentEventHelper {

    private const val TAG = "ComponentEventHelper"

    /**
     * Calls the enabled components' methods for before_<name>, then <name>, then after_<name>,
     * highest priority first. A method gets a Params of the JSON data, the data itself or nothing,
     * as it is declared. Returns the first non-null result of the <name> methods.
     */
    @JvmStatic
    fun eventHandler(eventName: String, data: String?): String? {
        Debugger.info("event -> $eventName data -> $data", TAG)
        call("before_$eventName", data)
        val result = call(eventName, data)
        call("after_$eventName", data)
        return result
    }

    private fun call(key: String, data: String?): String? {
        var result: String? = null
        val eventMethods = synchronized(EventMethodPool.getInstance().mMethodMap) {
            EventMethodPool.getInstance().mMethodMap[key]?.toList()
        } ?: return null
        eventMethods.filter { it.component.status }.forEach {
            val args = when (it.method.parameterTypes.firstOrNull()) {
                null -> emptyArray()
                Params::class.java -> arrayOf<Any?>(Params.fromJson(data))
                else -> arrayOf<Any?>(data ?: "")
            }
            try {
                val value = it.method.invoke(it.component, *args)
                if (result == null && value != null && value != Unit) result = value.toString()
            } catch (e: InvocationTargetException) {
                Debugger.error("$key -> ${it.title}.${it.method.name} failed: ${e.targetException}", TAG)
                e.targetException.printStackTrace()
            }
        }
        return result
    }
}
