/*
 * Each constant turns a Params bundle into a ShareInfo and sends it through ShareEventObservable
 * to a ShareEventObserver, subscribed on the UI thread token. A constant reads its own keys and
 * sets the title, url, share type and event name. doShare, doSystemShare, doKakaoShare and
 * twitterShare always finish through handleImageAndShare. faceBookShare does so only for non-link
 * content, and doDouyinShare never does. Callers set language and shareMap on the constant before
 * calling doShare, because the observer receives those stored values.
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

/**
 * Enum constants are singletons, so language, shareMap and shareInfo exist once per constant and
 * are shared by every caller of that constant.
 */
enum class ShareYcHelper {

    doShare() {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            var title = params.getString("title")
            val msg = params.getString("msg")
            var url = params.getString("url")
            val imgUrlType = params.getString("imgUrlType")
            val shareType = params.getString("shareType")
            val imgUrl = params.getString("imgUrl")
            val appId = ProxyPool.instance.projectInfo.appId
            // extShareData is parsed on every call, but its entry is only read when one of the
            // fallbacks below is needed.
            val extShareData = JSON.parseObject(ShareRouterComponent.extShareData).getJSONObject(appId)

            shareInfo = ShareInfo()
            val stringTool = ToolHelper.stringTool()
            // If ToolHelper returns no string tool, the emptiness check is skipped and title stays
            // as passed.
            if (stringTool != null && stringTool.isEmpty(title)) {
                title = extShareData.getString("title")
            }
            shareInfo.setTitle(title)
            val urlStringTool = ToolHelper.stringTool()
            if (urlStringTool != null && urlStringTool.isEmpty(url)) {
                url = extShareData.getString("url")
            }
            shareInfo.setUrl(url)
            shareInfo.setContent(msg)
            shareInfo.setImageUrlType(imgUrlType)
            // shareType is an ordinal in text: "0" picks ShareType.values()[0]. Text that is not a
            // number throws NumberFormatException, and an index past the last value throws
            // ArrayIndexOutOfBoundsException.
            shareInfo.setShareType(ShareType.values()[shareType.toInt()])
            shareInfo.setEventName(ShareEventName.doShare.value)
            handleImageAndShare(context, imgUrl, language, shareMap)
        }

    },

    doDouyinShare() {
        // This path skips handleImageAndShare. An empty shareMap raises no -1 error here, and
        // sourcePath becomes the image path without any fetch.
        override fun doShare(context: Context, params: Params) {
            val title = params.getString("title")
            val sourcePath = params.getString("sourcePath")
            val topic = params.getString("topic")
            val imageAlbumMode = params.getString("imageAlbumMode")
            val landedPageType = params.getString("landedPageType")

            shareInfo = ShareInfo()
            shareInfo.setTitle(title)
            // Packs the three values as topic`imageAlbumMode`landedPageType, e.g. "fun`1`2".
            shareInfo.setExt("" + topic + "`" + imageAlbumMode + "`" + landedPageType)
            shareInfo.setShareType(ShareType.Video)
            shareInfo.setImagePath(sourcePath)
            // The packed text always holds its separators, so the values themselves pick the event.
            shareInfo.setEventName(if (listOf(topic, imageAlbumMode, landedPageType).all { it.isBlank() })
                ShareEventName.doDouyinShare.value else ShareEventName.doTikTokTopicShare.value)
            // The code is set to 0 directly because there is no image step that could fail.
            shareInfo.setCode(0)
            Observable.create(ShareEventObservable(shareInfo))
                .subscribeOn(ThreadToken.UI)
                .subscribe(ShareEventObserver(context, language, shareMap))
        }

    },

    doSystemShare() {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            val title = params.getString("title")
            val imagePath = params.getString("imagePath")
            val url = params.getString("url")
            val shareType = params.getString("shareType")

            shareInfo = ShareInfo()
            shareInfo.setTitle(title)
            shareInfo.setUrl(url)
            // The ordinal rule is the same as in doShare: shareType text indexes
            // ShareType.values().
            shareInfo.setShareType(ShareType.values()[shareType.toInt()])
            shareInfo.setEventName(ShareEventName.doSystemShare.value)
            // imagePath is handed to ShareImageTool as the image source, just like imgUrl in
            // doShare.
            handleImageAndShare(context, imagePath, language, shareMap)
        }

    },

    doKakaoShare() {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            val title = params.getString("title")
            val imageURL = params.getString("imageURL")
            val postingURL = params.getString("postingURL")

            // Kakao sets no share type. postingURL becomes the url.
            shareInfo = ShareInfo()
            shareInfo.setTitle(title)
            shareInfo.setUrl(postingURL)
            shareInfo.setEventName(ShareEventName.doKakaoShare.value)
            handleImageAndShare(context, imageURL, language, shareMap)
        }

    },

    twitterShare() {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            val title = params.getString("title")
            val url = params.getString("url")
            val sharePath = params.getString("sharePath")
            shareInfo = ShareInfo()
            shareInfo.setTitle(title)
            shareInfo.setUrl(url)
            // This 0 is overwritten with -1 by handleImageAndShare when shareMap is empty or the
            // image fetch fails.
            shareInfo.setCode(0)
            shareInfo.setEventName(ShareEventName.twitterShare.value)
            handleImageAndShare(context, sharePath, language, shareMap)
        }

    },

    faceBookShare() {
        @Throws(PackageManager.NameNotFoundException::class)
        override fun doShare(context: Context, params: Params) {
            val contentUrl = params.getString("contentUrl")

            shareInfo = ShareInfo()
            shareInfo.setCode(0)
            shareInfo.setEventName(ShareEventName.faceBookShare.value)
            // Only lowercase "http:" or "https:" prefixes count as a link. Anything else, such as
            // a file path, is treated as an image source.
            if (contentUrl.startsWith("http:") || contentUrl.startsWith("https:")) {
                shareInfo.setUrl(contentUrl)
                shareInfo.setShareType(ShareType.Http)
                Observable.create(ShareEventObservable(shareInfo))
                    .subscribeOn(ThreadToken.UI)
                    .subscribe(ShareEventObserver(context, language, shareMap))
            } else {
                handleImageAndShare(context, contentUrl, language, shareMap)
            }
        }

    },

    ;

    /**
     * This value is passed to every ShareEventObserver and stays null unless a caller sets it.
     */
    var language: String? = null
    /**
     * Renaming the property setter keeps its JVM signature from clashing with the explicit
     * setShareMap below.
     */
    @set:JvmName("shareMap")
    var shareMap: MutableMap<SharePlatformType, ServiceComponent> = mutableMapOf()
    fun setShareMap(shareMap: MutableMap<SharePlatformType, ServiceComponent>) { this.shareMap = shareMap }
    /**
     * Each doShare assigns a fresh instance before using it. Reading it before the first doShare
     * throws UninitializedPropertyAccessException.
     */
    protected lateinit var shareInfo: ShareInfo

    /**
     * handleImageAndShare has three outcomes. An empty map emits code -1 at once, and an empty
     * image source emits code 0 at once. Any other source is fetched asynchronously, and the
     * ShareImageTool callback emits the event.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    protected fun handleImageAndShare(
        context: Context,
        imgUrl: String,
        language: String?,
        shareMap: MutableMap<SharePlatformType, ServiceComponent>
    ) {
        // The map is checked before the image, so a missing platform never triggers an image
        // fetch.
        if (shareMap.size == 0) {
            //用户未选择分享组件
            shareInfo.setCode(-1)
            shareInfo.setErrMsg("未勾选分享组件")
            Observable.create(ShareEventObservable(shareInfo))
                .subscribeOn(ThreadToken.UI)
                .subscribe(ShareEventObserver(context, language, shareMap))
        } else {
            val stringTool = ToolHelper.stringTool()
            // When no string tool exists, even an empty imgUrl goes to doGetImage.
            if (stringTool != null && stringTool.isEmpty(imgUrl)) {
                shareInfo.setCode(0)
                Observable.create(ShareEventObservable(shareInfo))
                    .subscribeOn(ThreadToken.UI)
                    .subscribe(ShareEventObserver(context, language, shareMap))
            } else {
                // The callbacks keep this call's shareInfo: a later doShare on the same constant
                // replaces the property, not what they update.
                val shareInfo = shareInfo
                ShareImageTool.instance.doGetImage(context, imgUrl, object : ShareImageTool.Callback {
                    // The written file's path becomes the image path of the shared content. Code 0
                    // marks success.
                    override fun onGetImageSuccess(imagePath: String) {
                        shareInfo.setImagePath(imagePath)
                        shareInfo.setCode(0)
                        Observable.create(ShareEventObservable(shareInfo))
                            .subscribeOn(ThreadToken.UI)
                            .subscribe(ShareEventObserver(context, language, shareMap))
                    }

                    // The tool's message is passed on unchanged, and the image path stays unset.
                    override fun onGetImageFail(errMsg: String) {
                        shareInfo.setCode(-1)
                        shareInfo.setErrMsg(errMsg)
                        Observable.create(ShareEventObservable(shareInfo))
                            .subscribeOn(ThreadToken.UI)
                            .subscribe(ShareEventObserver(context, language, shareMap))
                    }
                })
            }
        }
    }

    /**
     * Each constant reads its own Params keys and uses the getString results as non-null Strings.
     */
    @Throws(PackageManager.NameNotFoundException::class)
    abstract fun doShare(context: Context, params: Params)
}
