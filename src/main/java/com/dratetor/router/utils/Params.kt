/*
 * Holds an event's arguments in one map keyed by String, in the order they were first set. The
 * params property and setParams both replace the whole content and convert every key with
 * toString. getString and get read the map, set writes one key, and toString writes the whole map
 * out as JSON through fastjson.
 */
package com.dratetor.router.utils

import com.alibaba.fastjson.JSON

/**
 * The arguments of an event or a component: string keys to values, as the game sends them.
 */
class Params {

    /**
     * LinkedHashMap keeps keys in the order they were first set, so toString lists them that way;
     * overwriting a key keeps its place.
     */
    val maps: MutableMap<String, Any?> = LinkedHashMap()

    var params: MutableMap<out Any?, Any?>?
        @JvmName("getParamsMap") get() = maps
        /**
         * Clears first, so keys from an earlier map never linger. A null map leaves Params empty,
         * and a key 1 becomes "1".
         */
        @JvmName("setParamsMap") set(value) {
            maps.clear()
            value?.forEach { (key, v) -> maps[key.toString()] = v }
        }

    fun setParams(map: Map<String, Any?>?) {
        params = map?.toMutableMap()
    }

    /** The value under key as text, "" when absent. */
    fun getString(key: String): String = maps[key]?.toString() ?: ""

    /** The value under key, or under the other name the game may use for it. */
    fun getString(key: String, otherKey: String): String = getString(key).ifEmpty { getString(otherKey) }

    operator fun get(key: String): Any? = maps[key]

    operator fun set(key: String, value: Any?) {
        maps[key] = value
    }

    override fun toString(): String = JSON.toJSONString(maps)

    companion object {
        /** Params from the game's JSON object text; any other text gives empty Params. */
        fun fromJson(data: String?): Params = Params().apply {
            try {
                setParams(JSON.parseObject(data))
            } catch (e: Exception) {
            }
        }
    }
}
