/*
 * The pair of callbacks an update check reports through; NewCheckUpdateListener adds a cancel
 * case.
 */
package com.dratetor.router.listener

/** The end of an update prompt: the player may go on (onSuccess), or the update failed (onFail). */
interface CheckUpdateListener {

    fun onSuccess()

    fun onFail()
}
