/*
 * Routes a share request to one sharing service per enum constant. Each constant's router first
 * checks that the target can be reached, except Facebook and Twitter, which skip the check. When
 * the check fails, router shows a toast, reports shareError with that constant's SharePlatformType
 * and returns without sharing. Otherwise it casts the passed ServiceComponent to the matching
 * share protocol and hands it the ShareInfo and callback. The per-constant language value only
 * chooses which localized error string is looked up.
 */
package com.dratetor.react.component.kt.core

import android.content.Context
import android.text.TextUtils

import com.dratetor.react.component.kt.callback.ShareCallback
import com.dratetor.react.component.kt.utils.ShareCommonTool
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.Language
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareFacebookProtocol
import com.dratetor.router.protocol.function.share.ShareHWYProtocol
import com.dratetor.router.protocol.function.share.ShareKaKaoProtocol
import com.dratetor.router.protocol.function.share.ShareLineProtocol
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareQQProtocol
import com.dratetor.router.protocol.function.share.ShareTikTokProtocol
import com.dratetor.router.protocol.function.share.ShareTwitterProtocol
import com.dratetor.router.protocol.function.share.ShareWeiBoProtocol
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.protocol.function.share.ShareWhatsAppProtocol

/**
 * 分享选项
 */
enum class ShareRouter {
    /**
     * Reports failures as SharePlatformType.wx and calls shareFriends on the WeiXin protocol.
     */
    Wechat {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            // The package-name check decides between the error path and the share path. Nothing
            // past this point runs when it returns false.
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.tencent.mm"
                )
            ) {
                // The resource name is built from the language getter, so language "en" looks up
                // "en_share_wechat_install_error". An unset or empty language falls back to
                // Language.CN. The !! throws if reflectTool() returns null, and the id is passed
                // straight to getString.
                val string = context.getString(ToolHelper.reflectTool()!!.getStringId("${language}_share_wechat_install_error"))
                // The toast is skipped silently when appTool() is null, but shareError below is
                // still reported.
                ToolHelper.appTool()?.toast(string)
                // Lets the caller know that no share was attempted. The return that follows keeps
                // the cast below from running.
                shareCallback.shareError(shareInfo, SharePlatformType.wx)
                return
            }
            // extCallBack fires only after the install check passes and before the protocol call.
            // Among the constants here, only Wechat and HWY make this call.
            shareCallback.extCallBack(shareInfo, SharePlatformType.wx)
            (serviceComponent as ShareWeiXinProtocol).shareFriends(shareInfo, shareCallback)
        }

    },
    /**
     * Uses the same package check and error string as Wechat, but reports SharePlatformType.wx_f
     * and calls shareMoments instead of shareFriends.
     */
    WechatZone {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.tencent.mm"
                )
            ) {
                val string = context.getString(ToolHelper.reflectTool()!!.getStringId("${language}_share_wechat_install_error"))
                ToolHelper.appTool()?.toast(string)
                shareCallback.shareError(shareInfo, SharePlatformType.wx_f)
                return
            }
            (serviceComponent as ShareWeiXinProtocol).shareMoments(shareInfo, shareCallback)
        }

    },
    /**
     * The error text is a fixed literal toast rather than a localized resource, so language has no
     * effect on this constant.
     */
    QQ {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.tencent.mobileqq"
                )
            ) {

                ToolHelper.appTool()?.toast("未安装QQ")
                shareCallback.shareError(shareInfo, SharePlatformType.qq)
                return
            }
            (serviceComponent as ShareQQProtocol).shareFriends(shareInfo, shareCallback)
        }

    },
    /**
     * Uses the same package check as QQ, but reports qq_f and calls shareZone on the QQ protocol.
     */
    QQZone {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.tencent.mobileqq"
                )
            ) {
                ToolHelper.appTool()?.toast("未安装QQ")
                shareCallback.shareError(shareInfo, SharePlatformType.qq_f)
                return
            }
            (serviceComponent as ShareQQProtocol).shareZone(shareInfo, shareCallback)
        }

    },
    /**
     * Uses the same check-then-share pattern with a fixed toast text and reports
     * SharePlatformType.wb on failure.
     */
    SinaWb {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.sina.weibo"
                )
            ) {
                ToolHelper.appTool()?.toast("未安装微博")
                shareCallback.shareError(shareInfo, SharePlatformType.wb)
                return
            }
            (serviceComponent as ShareWeiBoProtocol).share(shareInfo, shareCallback)
        }

    },
    HWY {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.GF.platform"
                )
            ) {
                ToolHelper.appTool()?.toast("未安装好玩友客户端")
                shareCallback.shareError(shareInfo, SharePlatformType.hwy)
                return
            }
            // As with Wechat, extCallBack runs only on the success path, just before the HWY
            // protocol shares.
            shareCallback.extCallBack(shareInfo, SharePlatformType.hwy)
            (serviceComponent as ShareHWYProtocol).share(shareInfo, shareCallback)
        }

    },
    /**
     * Failures are reported as SharePlatformType.tiktok even though the constant is named Douyin.
     */
    Douyin {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.ss.android.ugc.aweme"
                )
            ) {
                ToolHelper.appTool()?.toast("未安装抖音")
                shareCallback.shareError(shareInfo, SharePlatformType.tiktok)
                return
            }
            (serviceComponent as ShareTikTokProtocol).share(shareInfo, shareCallback)
        }

    },
    /**
     * Has no availability check, so shareError is never raised here. Any handling of a missing app
     * is left to the protocol.
     */
    Facebook {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            (serviceComponent as ShareFacebookProtocol).share(shareInfo, shareCallback)
        }

    },
    /**
     * Like Facebook, this goes straight to the protocol with no check.
     */
    Twitter {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            (serviceComponent as ShareTwitterProtocol).share(shareInfo, shareCallback)
        }

    },
    /**
     * The error string is resolved from language in the same way as Wechat, using the whatsapp
     * key.
     */
    WhatsApp {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "com.whatsapp"
                )
            ) {
                val string = context.getString(ToolHelper.reflectTool()!!.getStringId("${language}_share_whatsapp_install_error"))
                ToolHelper.appTool()?.toast(string)
                shareCallback.shareError(shareInfo, SharePlatformType.whatsapp)
                return
            }
            (serviceComponent as ShareWhatsAppProtocol).share(shareInfo, shareCallback)
        }

    },
    /**
     * Localized like WhatsApp, with the line key and SharePlatformType.line on failure.
     */
    Line {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            if (!ShareCommonTool.getInstance().isApkInstalled(
                    context,
                    "jp.naver.line.android"
                )
            ) {
                val string = context.getString(ToolHelper.reflectTool()!!.getStringId("${language}_share_line_install_error"))
                ToolHelper.appTool()?.toast(string)
                shareCallback.shareError(shareInfo, SharePlatformType.line)
                return
            }
            (serviceComponent as ShareLineProtocol).share(shareInfo, shareCallback)
        }

    },
    /**
     * Unlike the other checked constants, this one gives no package name.
     */
    KaKao {
        override fun router(
            context: Context,
            shareInfo: ShareInfo,
            serviceComponent: ServiceComponent,
            shareCallback: ShareCallback
        ) {
            // Availability is decided by isAvailableIntent(context) rather than isApkInstalled.
            if (!ShareCommonTool.getInstance().isAvailableIntent(context)) {
                val string = context.getString(ToolHelper.reflectTool()!!.getStringId("${language}_share_kakao_install_error"))
                ToolHelper.appTool()?.toast(string)
                shareCallback.shareError(shareInfo, SharePlatformType.kakao)
                return
            }
            (serviceComponent as ShareKaKaoProtocol).share(shareInfo, shareCallback)
        }

    };

    /**
     * Each enum constant is a single shared instance, so a language set on one constant stays for
     * every later router call on that constant. Other constants are not affected. The JVM setter
     * is renamed to language so that it does not clash with the explicit setLanguage below, which
     * would otherwise have the same JVM signature.
     */
    @set:JvmName("language")
    var language: String? = null
        get() = field.takeIf {
            // Both null and "" count as unset here, so the getter never returns null.
            !TextUtils.isEmpty(it)
        } ?: Language.CN
    /**
     * Assigns through the property, so the value is stored as given and the Language.CN fallback
     * is applied only when it is read.
     */
    fun setLanguage(language: String?) { this.language = language }

    /**
     * 抽象方法
     * @param context Context
     * @param shareInfo ShareInfo
     * @param serviceComponent ServiceComponent
     * @param shareCallback ShareCallback
     */
    abstract fun router(
        context: Context,shareInfo: ShareInfo, serviceComponent: ServiceComponent,
        shareCallback: ShareCallback
    )
}
