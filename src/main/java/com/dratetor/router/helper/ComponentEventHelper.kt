/*
 * Dispatches a named game event in four rounds: before_ handlers, the event's own handlers, the
 * fixed baseEvents table for channel and ad components, then after_ handlers. Handlers from
 * EventMethodPool are called by reflection with arguments chosen by their first parameter type;
 * baseEvents handlers get the component's params merged with the game's JSON.
 */
package com.dratetor.router.helper

import com.alibaba.fastjson.JSON
import com.dratetor.router.component.AdServiceComponent
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.model.Common
import com.dratetor.router.model.PurchaseInfo
import com.dratetor.router.pool.ComponentPool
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
     * highest priority first. A method gets a Params of the JSON data, a String array of the JSON
     * array data, the data itself or nothing, as it is declared. The game's own events
     * (baseEvents) then reach the channel and ad components. Returns the first non-null result of
     * the <name> methods.
     */
    @JvmStatic
    fun eventHandler(eventName: String, data: String?): String? {
        Debugger.info("event -> $eventName data -> $data", TAG)
        // The results of the before_ and after_ rounds are dropped, and only the main round's
        // result is returned.
        call("before_$eventName", data)
        val result = call(eventName, data)
        baseEvents[eventName]?.let { event ->
            ComponentPool.getInstance().allComponents.filter { it.status }.forEach {
                // Each component is wrapped on its own, so a failing component is logged and the
                // rest still run.
                try {
                    event(it, componentParams(it, data))
                } catch (e: Exception) {
                    Debugger.error("$eventName -> ${it.titles} failed: $e", TAG)
                    e.printStackTrace()
                }
            }
        }
        call("after_$eventName", data)
        return result
    }

    /** The game's events that the channel and ad components answer. */
    private val baseEvents: Map<String, (ServiceComponent, Params) -> Unit> = mapOf(
            "doInit" to { c, p -> if (c is ExtendChannelComponent || c is AdServiceComponent) c.init(p) },
            "dologin" to { c, _ -> (c as? ExtendChannelComponent)?.login() },
            "doLogout" to { c, _ -> (c as? ExtendChannelComponent)?.logout() },
            "doExitGame" to { c, _ -> (c as? ExtendChannelComponent)?.exitGame() },
            "doEnterGame" to { c, p ->
                (c as? ExtendChannelComponent)?.enterGame(p)
                (c as? AdServiceComponent)?.enterGame(p)
            },
            "doCreateRole" to { c, p -> (c as? AdServiceComponent)?.createRole(p) },
            "doPayFinish" to { c, p ->
                (c as? AdServiceComponent)?.zhifuFinish(PurchaseInfo().apply {
                    money = p.getString("money")
                    currency = p.getString("currency")
                    // Only the exact string "1" marks a sandbox purchase; anything else, "true"
                    // included, gives false.
                    isSandbox = "1" == p.getString("isSandbox")
                })
            })

    /** The component's sdk params with the game's data over them. */
    private fun componentParams(component: ServiceComponent, data: String?) = Params().apply {
        // The game's keys go in last and win: a component param appId=a with data {"appId":"b"}
        // yields appId=b.
        component.getParam(Common.COMPONENT_PARAMS)?.let { maps.putAll(it.maps) }
        maps.putAll(Params.fromJson(data).maps)
    }

    private fun call(key: String, data: String?): String? {
        var result: String? = null
        // The list is copied under the map's lock and invoked outside it, so handlers run without
        // holding the lock.
        val eventMethods = synchronized(EventMethodPool.getInstance().mMethodMap) {
            EventMethodPool.getInstance().mMethodMap[key]?.toList()
        } ?: return null
        eventMethods.filter { it.component.status }.forEach {
            // The first parameter type picks the argument: no parameter gets no arguments, Params
            // gets the parsed object, String[] gets the JSON array, and any other type gets the
            // raw data, or "" for null.
            val args = when (it.method.parameterTypes.firstOrNull()) {
                null -> emptyArray()
                Params::class.java -> arrayOf<Any?>(Params.fromJson(data))
                // Data ["a","b"] becomes arrayOf("a","b"), and a null parse result becomes an
                // empty array.
                Array<String>::class.java -> arrayOf<Any?>(JSON.parseArray(data, String::class.java).orEmpty().toTypedArray())
                else -> arrayOf<Any?>(data ?: "")
            }
            // Only InvocationTargetException, thrown from inside the handler, is caught and
            // logged, and the loop then moves on to the next handler.
            try {
                val value = it.method.invoke(it.component, *args)
                // The first non-null, non-Unit value wins: handlers returning null, 5 and "x" in
                // that order give "5".
                if (result == null && value != null && value != Unit) result = value.toString()
            } catch (e: InvocationTargetException) {
                Debugger.error("$key -> ${it.title}.${it.method.name} failed: ${e.targetException}", TAG)
                e.targetException.printStackTrace()
            }
        }
        return result
    }
}
