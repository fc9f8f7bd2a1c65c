/*
 * Sends each share message, prefixed with a fixed tag, to Debugger.info.
 */
package com.dratetor.react.component.kt.utils

import com.dratetor.router.internal.Debugger

object ShareLog {
    private const val TAG = "share===》"
    fun log(msg: String) {
        Debugger.info("$TAG$msg")
    }
}
