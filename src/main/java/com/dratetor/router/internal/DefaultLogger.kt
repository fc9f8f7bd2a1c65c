/*
 * The default sink for Debugger, open for overriding; an info line prints as "I/Debugger: text".
 */
package com.dratetor.router.internal

/** Writes each log line to standard output. */
open class DefaultLogger {
    open fun log(level: String, component: String, message: String) {
        println("$level/$component: $message")
    }
}
