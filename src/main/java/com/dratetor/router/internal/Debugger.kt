/*
 * Each level method tags the line with a one-letter level and, unless a component name is given,
 * "Debugger", then hands it to the shared logger; setting a DefaultLogger subclass redirects all
 * output.
 */
package com.dratetor.router.internal

/**
 * The program's log. Nothing is written until a logger is set and the log is enabled.
 */
object Debugger {

    private const val TAG = "Debugger"

    var logger: DefaultLogger? = null
    var enableLog = false

    @JvmStatic
    @JvmOverloads
    fun info(message: String, component: String = TAG) = log("I", component, message)

    @JvmStatic
    @JvmOverloads
    fun debug(message: String, component: String = TAG) = log("D", component, message)

    @JvmStatic
    @JvmOverloads
    fun error(message: String, component: String = TAG) = log("E", component, message)

    private fun log(level: String, component: String, message: String) {
        if (enableLog) logger?.log(level, component, message)
    }
}
