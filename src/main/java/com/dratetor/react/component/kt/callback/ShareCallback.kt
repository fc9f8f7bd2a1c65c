/*
 * Turns share results from the share layer into callbacks to the game. A success builds params
 * with code "100" and goes through shareCbToGameWithCollect, which tells the game and then records
 * a CollectInfo. Error and cancel share one path with code "101" that only tells the game. The
 * three listener methods ignore the wx and hwy platforms, while extCallBack sends the success path
 * for any platform.
 */
package com.dratetor.react.component.kt.callback

import com.alibaba.fastjson.JSONObject

import com.dratetor.react.component.kt.utils.ShareLog
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.model.ShareInfo
import com.dratetor.router.protocol.function.share.ShareListener
import com.dratetor.router.protocol.function.share.SharePlatformType
import com.dratetor.router.utils.Params

class ShareCallback : ShareListener {

    override fun shareSuccess(info: ShareInfo, type: SharePlatformType) {
        ShareLog.log("shareSuccess|$type")
        // Results for wx and hwy get no callback from this listener; every other platform is
        // reported to the game as a success.
        if (type != SharePlatformType.wx && type != SharePlatformType.hwy) {
            var mParams = Params()
            mParams["code"] = "100"
            mParams["event_cb"] = "event_share_success"
            mParams["eventParams"] = "PT_UM"
            mParams["sharePlatformType"] = type
            shareCbToGameWithCollect(mParams, info, type)
        }
    }

    override fun shareError(info: ShareInfo, type: SharePlatformType) {
        ShareLog.log("shareError|$type")
        if (type != SharePlatformType.wx && type != SharePlatformType.hwy) {
            handleShareError(info, type)
        }
    }

    /**
     * A cancel reaches the game exactly like an error, with the same code and event_cb.
     */
    override fun shareCancel(info: ShareInfo, type: SharePlatformType) {
        ShareLog.log("shareCancel|$type")
        if (type != SharePlatformType.wx && type != SharePlatformType.hwy) {
            handleShareError(info, type)
        }
    }

    /**
     * 外部回调，利用原始的事件名回调到Unity
     */
    fun extCallBack(info: ShareInfo, platform: SharePlatformType) {
        // Uses the same params as shareSuccess but has no platform filter, so wx and hwy are
        // reported here too.
        var mParams = Params()
        mParams["code"] = "100"
        mParams["event_cb"] = "event_share_success"
        mParams["eventParams"] = "PT_UM"
        mParams["sharePlatformType"] = platform
        shareCbToGameWithCollect(mParams, info, platform)
    }

    /**
     * 处理分享错误
     */
    private fun handleShareError(shareInfo: ShareInfo, platform: SharePlatformType) {
        // Failures carry no sharePlatformType entry and record no CollectInfo; shareInfo only
        // supplies the event name.
        var mParams = Params();
        mParams["code"] = "101"
        mParams["event_cb"] = "event_share_failed"
        mParams["eventParams"] = ""
        shareCbToGame(mParams, shareInfo)
    }

    private fun shareCbToGame(params: Params, shareInfo: ShareInfo) {
        ShareLog.log("shareCbToGame:params| $params")
        try {
            val code = params["code"]
            val eventCb = params["event_cb"]
            val eventParams = params["eventParams"]

            // The Unity payload holds the code taken from params, an empty obj and an empty msg;
            // for example, a success sends code "100".
            val result = JSONObject()
            result["code"] = code
            result["obj"] = JSONObject()
            result["msg"] = ""

            // Each proxy call is skipped if gameProxyTool() returns null. The Unity event goes out
            // before the event_cb notification, and a missing eventParams is passed as an empty
            // string.
            val eventObject = ToolHelper.gameProxyTool()?.createEvent(shareInfo.eventName, result)
            ToolHelper.gameProxyTool()?.callUnity("$eventObject")
            ToolHelper.gameProxyTool()?.onProxyToGameSafe("$eventCb", eventParams ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun shareCbToGameWithCollect(params: Params, shareInfo: ShareInfo, platform: SharePlatformType) {
        ShareLog.log("shareCbToGameWithCollect|params| $params")
        // The collect record is sent only after the game has been notified, and because
        // shareCbToGame swallows its exceptions, collection still happens.
        var collectInfo = CollectInfo()
        collectInfo.eb = platform.value
        shareCbToGame(params, shareInfo)
        collectInfo.em = "4"
        ShareLog.log("shareCbToGameWithCollect|分享成功采集|collectInfo| $collectInfo")
        CollectionHelper.collectEvent(collectInfo)
    }

}
