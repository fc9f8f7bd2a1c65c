/*
 * Each enum constant handles one kind of share request from the game. Its doShare copies that
 * kind's Params keys into a fresh ShareInfo and hands it to handleImageAndShare. That step fails
 * with code -1 when shareMap is empty and emits at once when no image is given. Otherwise it
 * fetches the image through ShareImageTool before emitting. An emit wraps the ShareInfo in a
 * ShareEventObservable and subscribes a ShareEventObserver built from the context, language and
 * shareMap. Enum constants are singletons, so language, shareMap and shareInfo persist on each
 * constant across calls, and language and shareMap must be set before doShare runs.
 */
package com.dratetor.react.component.kt.core

import android.content.Context
import android.content.pm.PackageManager

import com.alibaba.fastjson.JSON

import com.dratetor.event.Observable
import com.dratetor.event.task.ThreadToken
import com.dratetor.react.component.kt.consts.ShareEventName
import com.dratetor.react.component.kt.observable.ShareEventObservable
import com.dratetor.react.component.kt.observer.ShareEventObserver
import com.dratetor.react.component.kt.utils.ShareImageTool
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.protocol.function.share.ShareType
import com.dratetor.router.utils.Params

import sdk.proxy.component.ShareRouterComponent

enum class ShareCocos2dHelper {
    /// 普通事件
    event_share {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            var shareUrl = params.getString("share_url")
            var shareContent = params.getString("share_content")
            var shareImagePath = params.getString("share_image_path")
            var wxFlag = params.getString("share_wxflag")
            var secret = params.getString("share_secret")
            var key = params.getString("share_key")
            var name = params.getString("share_name")
            var projId = ProxyPool.getInstance().projectInfo.appId
            // The entry for this app is looked up by project appId in the extShareData JSON; it
            // supplies the title and a fallback url.
            val extShareDataDict = JSON.parseObject(ShareRouterComponent.extShareData).getJSONObject(projId)
            shareInfo = ShareInfo()
            shareInfo.title = extShareDataDict.getString("title")
            // An empty share_url falls back to the configured url. If stringTool() returns null,
            // the comparison is false and share_url is kept as it is.
            shareInfo.url = if (ToolHelper.stringTool()?.isEmpty(shareUrl) == true) extShareDataDict.getString("url") else shareUrl
            shareInfo.content = shareContent
            shareInfo.wxFlag = wxFlag
            shareInfo.secret = secret
            shareInfo.key = key
            shareInfo.name = name
            shareInfo.eventName = ShareEventName.event_share.value
            // share_image_path goes to the image step, and an empty value skips the download.
            handleImageAndShare(context, shareImagePath, language, shareMap)
        }
    },
    /// 系统分享
    extend_event_system_share {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            var title = params.getString("extend_param_share_title")
            var shareImagePath = params.getString("extend_param_share_imagePath")
            var url = params.getString("extend_param_share_url")
            var shareType = params.getString("extend_param_share_type")
            shareInfo = ShareInfo()
            shareInfo.title = title
            shareInfo.url = url
            shareInfo.code = 0
            // The type string is used as an ordinal, so "0" selects the first ShareType constant.
            // A non-numeric value throws from toInt, and an out-of-range value throws from the
            // array index.
            shareInfo.shareType = ShareType.values()[shareType.toInt()]
            shareInfo.eventName = ShareEventName.extend_event_system_share.value
            handleImageAndShare(context, shareImagePath, language, shareMap)
        }

    },
    /// 推特
    extend_event_twitter_share {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            var title = params.getString("extend_param_share_title")
            var url = params.getString("extend_param_share_url")
            var shareImagePath = params.getString("extend_param_share_sharePath")
            shareInfo = ShareInfo()
            shareInfo.title = title
            shareInfo.url = url
            shareInfo.code = 0
            shareInfo.eventName = ShareEventName.extend_event_twitter_share.value
            handleImageAndShare(context, shareImagePath, language, shareMap)
        }
    },
    /// facebook
    extend_event_facebook_share {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            var contentUrl = params.getString("extend_param_share_contenturl")
            shareInfo = ShareInfo()
            shareInfo.code = 0
            shareInfo.eventName = ShareEventName.extend_event_facebook_share.value
            // Only a URL starting with http: or https: is shared as a link. It is emitted directly
            // on the UI token, without the empty-shareMap check in handleImageAndShare. Any other
            // value is treated as an image path.
            if (contentUrl.startsWith("http:") || contentUrl.startsWith("https:")) {
                shareInfo.url = contentUrl
                shareInfo.shareType = ShareType.Http
                Observable.create(ShareEventObservable(shareInfo)).subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap))
            } else {
                handleImageAndShare(context, contentUrl, language, shareMap)
            }
        }

    };

    /**
     * Passed to every ShareEventObserver this constant creates; it stays null unless a caller sets
     * it.
     */
    var language: String? = null
    /**
     * Replaced by each doShare. handleImageAndShare reads it, so calling that method before any
     * doShare throws on the lateinit access.
     */
    protected lateinit var shareInfo: ShareInfo
    /**
     * Renaming the generated setter keeps it from clashing on the JVM with the explicit
     * setShareMap, which has the same signature.
     */
    @set:JvmName("shareMap")
    var shareMap: Map<SharePlatformType, ServiceComponent> = linkedMapOf()
    fun setShareMap(shareMap: Map<SharePlatformType, ServiceComponent>) { this.shareMap = shareMap }

    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun doShare(context: Context, params: Params)

    @Throws(PackageManager.NameNotFoundException::class)
    protected
    fun handleImageAndShare(context: Context, imgUrl: String, language: String?, shareMap: Map<SharePlatformType, ServiceComponent>) {
        // An empty map means no share component is available, so the request fails with code -1
        // before any image work.
        if (shareMap.isEmpty()) {
            shareInfo.code = -1
            shareInfo.errMsg = "未勾选分享组件"
            Observable.create(ShareEventObservable(shareInfo))
                    .subscribeOn(ThreadToken.UI)
                    .subscribe(ShareEventObserver(context, language, shareMap))
            return
        }

        if (ToolHelper.stringTool()?.isEmpty(imgUrl) == true) {
            shareInfo.code = 0
            // With no image, the event is emitted with code 0 and without subscribeOn, so unlike
            // the other branches it isn't placed on the UI token.
            Observable.create(ShareEventObservable(shareInfo))
                    .subscribe(ShareEventObserver(context, language, shareMap))
            return
        }

        // The callbacks keep this call's shareInfo, which a later doShare of the same kind replaces.
        val shareInfo = shareInfo
        // On success the local image path is stored and code 0 is reported; on failure code -1 is
        // reported with the tool's message. Both use the language and shareMap passed in as
        // arguments, not the fields.
        ShareImageTool.getInstance().doGetImage(context, imgUrl, object : ShareImageTool.Callback {
            override fun onGetImageSuccess(imagePath: String) {
                shareInfo.imagePath = imagePath
                shareInfo.code = 0
                Observable.create(ShareEventObservable(shareInfo))
                        .subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap))
            }

            override fun onGetImageFail(errMsg: String) {
                shareInfo.code = -1;
                shareInfo.errMsg = errMsg;
                Observable.create(ShareEventObservable(shareInfo))
                        .subscribeOn(ThreadToken.UI)
                        .subscribe(ShareEventObserver(context, language, shareMap));
            }

        })
    }

}
