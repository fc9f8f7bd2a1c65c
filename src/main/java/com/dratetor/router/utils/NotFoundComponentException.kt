/*
 * An unchecked RuntimeException that carries only a message and no cause.
 */
package com.dratetor.router.utils

class NotFoundComponentException(message: String) : RuntimeException(message)
