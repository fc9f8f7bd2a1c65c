/*
 * Shares the info to LINE; the listener hears success, error or cancel.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareLineProtocol {
    fun share(info: ShareInfo, listener: ShareListener)
}
