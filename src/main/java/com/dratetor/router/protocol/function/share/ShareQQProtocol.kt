/*
 * QQ offers two targets, friends and zone, and each reports to the listener.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareQQProtocol {
    fun shareFriends(info: ShareInfo, listener: ShareListener)

    fun shareZone(info: ShareInfo, listener: ShareListener)
}
