/*
 * Callable from Java as a static method through @JvmStatic; every kind of absence comes back as an
 * empty string.
 */
package com.dratetor.reactnative

import com.facebook.react.bridge.ReadableMap

object ReactMapUtils {

    /** The string under key, "" when the map, the key or its string is missing. */
    @JvmStatic
    fun getMapStringValue(map: ReadableMap?, key: String): String =
            if (map != null && map.hasKey(key)) map.getString(key) ?: "" else ""
}
