/*
 * Shares the info to TikTok; the listener hears success, error or cancel.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareTikTokProtocol {
    fun share(info: ShareInfo, listener: ShareListener)
}
