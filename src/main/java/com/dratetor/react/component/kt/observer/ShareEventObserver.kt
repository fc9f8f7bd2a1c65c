/*
 * Consumes ShareInfo values and turns each one into a share action, choosing the platform from
 * eventName. Known Twitter, Facebook and Douyin/TikTok event names go straight to the matching
 * ShareRouter entry. Any other name opens a ShareDialog built from shareMap and routes whichever
 * platform the user taps. Every path records a click through collectShareClick before routing.
 * Errors go back to the game as a JSON event followed by an event_share_failed notice.
 */
package com.dratetor.react.component.kt.observer

import android.content.Context

import com.alibaba.fastjson.JSONObject

import com.dratetor.event.function.observer.Observer
import com.dratetor.react.component.kt.callback.ShareCallback
import com.dratetor.react.component.kt.consts.ShareEventName
import com.dratetor.react.component.kt.core.ShareRouter
import com.dratetor.react.component.kt.ui.ShareDialog
import com.dratetor.react.component.kt.utils.ShareLog
import com.dratetor.router.component.ServiceComponent
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.utils.Params

class ShareEventObserver(
    /**
     * 调用环境 上下文
     */
    private val context: Context,
    /**
     * 语言环境
     */
    private val language: String?,
    /**
     * 管理器组件
     */
    private val shareMap: Map<SharePlatformType, ServiceComponent?>
) : Observer<ShareInfo> {
    /**
     * 事件发射源发射出数据
     *
     * @param shareInfo
     */
    override fun onNext(shareInfo: ShareInfo) {
        ShareLog.log("ShareEventObserver|onNext|ShareInfo|$shareInfo")
        // The isOnClickEvent flag only appears in the click log written by collectShareClick; the
        // collected CollectInfo does not carry it.
        val params = Params()
        params.set("isOnClickEvent", true)
        // Branches are tested in order on eventName, and two names lead to each direct platform;
        // for example, doTikTokTopicShare routes like doDouyinShare to SharePlatformType.tiktok.
        when {
            ShareEventName.twitterShare.value == shareInfo.eventName || ShareEventName.extend_event_twitter_share.value == shareInfo.eventName -> {
                ShareLog.log("ShareEventObserver|ShareEventObserver|twitterShare")

                // 点击分享 采集
                collectShareClick(params, SharePlatformType.twitter)

                ShareRouter.Twitter.setLanguage(language)
                // Routing runs only when shareMap holds a non-null component for the platform.
                // Otherwise the click is still collected but nothing is shared.
                shareMap[SharePlatformType.twitter]?.let {
                    ShareRouter.Twitter.router(context, shareInfo, it, ShareCallback())
                }
            }
            ShareEventName.faceBookShare.value == shareInfo.eventName || ShareEventName.extend_event_facebook_share.value == shareInfo.eventName -> {
                ShareLog.log("ShareEventObserver|onNext|faceBookShare")

                // 点击分享 采集
                collectShareClick(params, SharePlatformType.facebook)

                ShareRouter.Facebook.setLanguage(language)
                shareMap[SharePlatformType.facebook]?.let {
                    ShareRouter.Facebook.router(context, shareInfo, it, ShareCallback())
                }
            }
            ShareEventName.doDouyinShare.value == shareInfo.eventName || ShareEventName.doTikTokTopicShare.value == shareInfo.eventName -> {
                ShareLog.log("ShareEventObserver|onNext|doDouyinShare")

                // 点击分享 采集
                collectShareClick(params, SharePlatformType.tiktok)

                ShareRouter.Douyin.setLanguage(language)
                shareMap[SharePlatformType.tiktok]?.let {
                    ShareRouter.Douyin.router(context, shareInfo, it, ShareCallback())
                }
            }
            else -> {
                ShareLog.log("ShareEventObserver|onNext|other|显示选择分享按钮弹窗")

                // 显示分享弹窗
                val shareDialog = ShareDialog(context, shareMap)
                shareDialog.show()

                ShareLog.log("ShareEventObserver|onNext|other|点击按钮分享")

                shareDialog.setItemClickListener(object : ShareDialog.ItemClickListener {
                    override fun onItemClick(type: SharePlatformType, serviceComponent: ServiceComponent) {
                        ShareLog.log("ShareEventObserver|onNext|other|platform|${type.value}")

                        // 点击分享 采集
                        collectShareClick(params, type)

                        // The router is found by the entry whose name equals type.value, so each
                        // SharePlatformType offered by the dialog needs a ShareRouter entry of
                        // exactly that name.
                        ShareRouter.valueOf(type.value).setLanguage(language)
                        ShareRouter
                            .valueOf(type.value)
                            .router(context, shareInfo, serviceComponent, ShareCallback())
                        shareDialog.dismiss()
                    }
                })
            }
        }
    }

    /**
     * 接收到发射源发射的 错误信息
     *
     * @param e
     */
    override fun onError(e: Throwable) {
        // Builds a payload of code "101", an empty obj and the throwable's message (for example an
        // errMsg from ShareEventObservable), then passes it through createEvent and callUnity.
        val obj = JSONObject()
        obj["code"] = "101"
        obj["obj"] = JSONObject()
        obj["msg"] = e.message
        val event = ToolHelper.gameProxyTool()?.createEvent("", obj)
        ToolHelper.gameProxyTool()?.callUnity(event.toString())


        // The game also gets the event_share_failed notice after the payload; each gameProxyTool
        // call is skipped when the tool is null.
        ToolHelper.gameProxyTool()?.onProxyToGameSafe("event_share_failed", "")
    }

    /**
     * 发射源完成事件发射
     */
    override fun onComplete() {}

    /**
     * Records one share click: eb carries the platform's value and em is fixed at "1".
     */
    private fun collectShareClick(params: Params, platform: SharePlatformType) {
        ShareLog.log("ShareEventObserver|shareCbToGameWithCollect|点击分享采集|params| $params")

        val collectInfo = CollectInfo().apply {
            eb = platform.value
            em = "1"
        }

        ShareLog.log("ShareEventObserver|shareCbToGameWithCollect|点击分享采集|collectInfo| $collectInfo")

        CollectionHelper.collectEvent(collectInfo)
    }

}
