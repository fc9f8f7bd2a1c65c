/*
 * WeChat offers two targets, friends and moments, and each reports to the listener.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

interface ShareWeiXinProtocol {
    fun shareFriends(info: ShareInfo, listener: ShareListener)

    fun shareMoments(info: ShareInfo, listener: ShareListener)
}
