/*
 * Maps a SharePlatformType to the ShareItem holding its string and drawable resources. Two types
 * take their title from a string id looked up by a name built from the current language, falling
 * back to a fixed resource. The rest use fixed resources. Each call overwrites the shared item
 * field and returns it, so the field always holds the last item created.
 */
package com.dratetor.react.component.kt.ui

import android.text.TextUtils

import com.dratetor.react.component.kt.model.ShareItem
import com.dratetor.react.component.share.R
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.Language
import com.dratetor.router.protocol.function.share.SharePlatformType


object ShareItemFactory {
    /**
     * Holds only the most recent result of create; reading it before any create call throws
     * because it is lateinit.
     */
    lateinit var item: ShareItem

    /**
     * 语言环境 为空时默认中文环境
     */
    var language: String? = null
        get() = if (TextUtils.isEmpty(field)) Language.CN else field

    /**
     * Any type outside the listed cases, including null, ends in a RuntimeException, so callers
     * such as the grid adapter must pass only listed types.
     */
    @JvmStatic
    fun create(type: SharePlatformType?): ShareItem {
        when (type) {
            SharePlatformType.wx -> {
                // The title id comes from reflectTool's lookup of "<language>_wx", where language
                // reads back as Language.CN when unset or empty. If the tool or the lookup yields
                // null, R.string.cn_wx is used instead.
                item = ShareItem(
                    SharePlatformType.wx, ToolHelper.reflectTool()?.getStringId("${language}_wx")
                        ?: R.string.cn_wx, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wx
                )
            }
            SharePlatformType.wx_f -> {
                // Same lookup as the wx case, with the "_wx_f" suffix and R.string.cn_wx_f as the
                // fallback.
                item = ShareItem(
                    SharePlatformType.wx_f, ToolHelper.reflectTool()?.getStringId("${language}_wx_f")
                        ?: R.string.cn_wx_f, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wx_f
                )
            }
            // From here on each type uses a fixed title and icon with no language lookup.
            SharePlatformType.qq -> {
                item = ShareItem(
                    SharePlatformType.qq, R.string.qq, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_qq
                )
            }
            SharePlatformType.qq_f -> {
                item = ShareItem(
                    SharePlatformType.qq_f, R.string.qq_f, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_qq_f
                )
            }
            SharePlatformType.wb -> {
                item = ShareItem(
                    SharePlatformType.wb, R.string.wb, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wb
                )
            }
            SharePlatformType.wb_f -> {
                item = ShareItem(
                    SharePlatformType.wb_f, R.string.wb_f, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_wb
                )
            }
            SharePlatformType.hwy -> {
                item = ShareItem(
                    SharePlatformType.hwy, R.string.hwy, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share
                )
            }
            SharePlatformType.facebook -> {
                item = ShareItem(
                    SharePlatformType.facebook, R.string.facebook, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_fb
                )
            }
            SharePlatformType.twitter -> {
                item = ShareItem(
                    SharePlatformType.twitter, R.string.twitter, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_tw
                )
            }
            SharePlatformType.whatsapp -> {
                item = ShareItem(
                    SharePlatformType.whatsapp, R.string.whatsapp, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_whatsapp
                )
            }
            SharePlatformType.line -> {
                item = ShareItem(
                    SharePlatformType.line, R.string.line, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_line
                )
            }
            SharePlatformType.kakao -> {
                item = ShareItem(
                    SharePlatformType.kakao, R.string.kakao, R.drawable.node_modules_androidsdkreactnative_hwypluginshare_src_imgs_hwy_share_kakao
                )
            }
            else -> throw RuntimeException("share type not found!!!")
        }
        return item
    }
}
