/*
 * Asks the channel to show its own update page, forced or optional, with a message and a listener.
 */
package com.dratetor.router.protocol.function

import com.dratetor.router.listener.NewCheckUpdateListener

/** A channel's own update panel, shown in place of the SDK's update dialog. */
interface ExtraUpdatePanelProtocol {

    fun showUpdatePage(isForce: Boolean, message: String, listener: NewCheckUpdateListener)
}
