/*
 * Looks up SystemProperties.get(String) by reflection on every call and invokes it as a static
 * method. Any failure, such as a missing class or method, gives null, and a result that is not a
 * String also gives null.
 */
package com.dratetor.router.utils

/**
 * Reads Android system properties (android.os.SystemProperties is hidden, so through reflection).
 */
object SystemPropUtils {

    /** The property's value ("" when it is not set), or null when it can't be read. */
    fun getProp(key: String): String? {
        return try {
            Class.forName("android.os.SystemProperties")
                .getMethod("get", String::class.java)
                .invoke(null, key) as? String
        } catch (e: Exception) {
            null
        }
    }
}
