/*
 * Shares the info to WhatsApp; the listener hears success, error or cancel.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareWhatsAppProtocol {
    fun share(info: ShareInfo, listener: ShareListener)
}
