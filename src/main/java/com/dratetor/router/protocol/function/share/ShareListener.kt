/*
 * Each outcome carries the shared info and the platform, so one listener can serve every platform.
 */
package com.dratetor.router.protocol.function.share

import com.dratetor.router.model.ShareInfo

/** Told how a share to a platform ended. */
interface ShareListener {
    fun shareSuccess(info: ShareInfo, type: SharePlatformType)

    fun shareError(info: ShareInfo, type: SharePlatformType)

    fun shareCancel(info: ShareInfo, type: SharePlatformType)
}
