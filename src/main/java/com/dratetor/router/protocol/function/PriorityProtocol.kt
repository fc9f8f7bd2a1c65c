/*
 * Implementers return an integer, and callers put larger values before smaller ones.
 */
package com.dratetor.router.protocol.function

/** Something ordered among its kind: the higher, the earlier. */
interface PriorityProtocol {
    fun getPriority(): Int
}
