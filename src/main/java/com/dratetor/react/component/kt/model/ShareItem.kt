/*
 * One share channel entry: platform type plus title and icon resource ids.
 */
package com.dratetor.react.component.kt.model

import com.dratetor.router.protocol.function.share.SharePlatformType

class ShareItem(
    var type: SharePlatformType,//分享渠道类型
    var titleRes: Int,//标题资源Id
    var iconRes: Int//图标资源Id
)
