/*
 * Shares content by sending a system ACTION_SEND intent to one app, chosen by its package name.
 * Each subclass fixes a package name and a platform type. share reports that type, while send lets
 * a subclass report a second type for another target of the same app, as the moments and zone
 * variants do. The listener hears an error only when the app is not installed, and hears success
 * as soon as the activity is started, not when the user finishes sharing.
 */
package sdk.proxy.component

import android.content.Intent
import android.net.Uri
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareFacebookProtocol
import com.dratetor.router.protocol.function.share.ShareHWYProtocol
import com.dratetor.router.protocol.function.share.ShareKaKaoProtocol
import com.dratetor.router.protocol.function.share.ShareLineProtocol
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareQQProtocol
import com.dratetor.router.protocol.function.share.ShareTikTokProtocol
import com.dratetor.router.protocol.function.share.ShareTwitterProtocol
import com.dratetor.router.protocol.function.share.ShareWeiBoProtocol
import com.dratetor.router.protocol.function.share.ShareWeiXinProtocol
import com.dratetor.router.protocol.function.share.ShareWhatsAppProtocol
import com.jalvivel.foundation.utils.Utility
import java.io.File

/**
 * 平台分享：以系统分享 Intent 把内容交给平台应用（有图片时传图片，否则传文字与链接），结果告知 listener
 */
open class PlatformShareComponent(private val packageName: String, private val type: SharePlatformType) : ServiceComponent() {

    fun share(info: ShareInfo, listener: ShareListener) = send(info, listener, type)

    protected fun send(info: ShareInfo, listener: ShareListener, type: SharePlatformType) {
        // When the app is missing, shareError gets the type passed in and nothing is started.
        if (!Utility.isAppInstall(context, packageName)) {
            listener.shareError(info, type)
            return
        }
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an activity.
        val intent = Intent(Intent.ACTION_SEND).setPackage(packageName).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // An image path wins: with one, only the image is sent and the title, content and url are
        // dropped.
        if (info.imagePath.isNullOrEmpty()) {
            // Null or empty parts are skipped, so title "T", content null and url "u" give the
            // text "T\nu".
            intent.setType("text/plain").putExtra(Intent.EXTRA_TEXT,
                    listOf(info.title, info.content, info.url).filterNot { it.isNullOrEmpty() }.joinToString("\n"))
        } else {
            // The path is wrapped in a file: URI as given.
            intent.setType("image/*").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(info.imagePath)))
        }
        context.startActivity(intent)
        listener.shareSuccess(info, type)
    }
}

class WeiXinShareComponent : PlatformShareComponent("com.tencent.mm", SharePlatformType.wx), ShareWeiXinProtocol {
    override fun shareFriends(info: ShareInfo, listener: ShareListener) = share(info, listener)
    /**
     * Same app and package as shareFriends; only the reported type differs (wx_f rather than wx).
     */
    override fun shareMoments(info: ShareInfo, listener: ShareListener) = send(info, listener, SharePlatformType.wx_f)
}

class QQShareComponent : PlatformShareComponent("com.tencent.mobileqq", SharePlatformType.qq), ShareQQProtocol {
    override fun shareFriends(info: ShareInfo, listener: ShareListener) = share(info, listener)
    /**
     * As above, reporting qq_f instead of qq.
     */
    override fun shareZone(info: ShareInfo, listener: ShareListener) = send(info, listener, SharePlatformType.qq_f)
}

class WeiBoShareComponent : PlatformShareComponent("com.sina.weibo", SharePlatformType.wb), ShareWeiBoProtocol

class HWYShareComponent : PlatformShareComponent("com.GF.platform", SharePlatformType.hwy), ShareHWYProtocol

class TikTokShareComponent : PlatformShareComponent("com.ss.android.ugc.aweme", SharePlatformType.tiktok), ShareTikTokProtocol

class FacebookShareComponent : PlatformShareComponent("com.facebook.katana", SharePlatformType.facebook), ShareFacebookProtocol

class TwitterShareComponent : PlatformShareComponent("com.twitter.android", SharePlatformType.twitter), ShareTwitterProtocol

class WhatsAppShareComponent : PlatformShareComponent("com.whatsapp", SharePlatformType.whatsapp), ShareWhatsAppProtocol

class LineShareComponent : PlatformShareComponent("jp.naver.line.android", SharePlatformType.line), ShareLineProtocol

class KaKaoShareComponent : PlatformShareComponent("com.kakao.story", SharePlatformType.kakao), ShareKaKaoProtocol
