/*
 * Lets a caller tell a declined update apart from success and failure.
 */
package com.dratetor.router.listener

/** An update listener that also hears the player turning an optional update down. */
interface NewCheckUpdateListener : CheckUpdateListener {

    fun onCancel()
}
