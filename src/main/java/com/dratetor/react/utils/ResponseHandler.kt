/*
 * Drives the in-game update prompt. startUpdate either hands off to a registered extra update
 * panel or builds an FTDialog whose buttons start an in-app APK download or open the link in a
 * browser, recording each click through updateCollect. The DOWN_* codes decide whether a cancel
 * button exists and which download path runs. interceptHarmonyOsUpdateContentMessage can replace
 * the server text for that dialog with a fixed notice carrying a clickable help link. downApk
 * checks the downloaded file against the server MD5 before installing, and the retry dialog and
 * error collectors serve callers reporting failures.
 */
package com.dratetor.react.utils

import android.app.Activity
import android.app.AlertDialog
import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View

import com.jalvivel.foundation.utils.BaseDomainUtility
import com.jalvivel.foundation.utils.Utility
import com.obbedex.common.webview.FTWebviewHelper
import com.obbedex.ft_tipsdialog.FTDialog
import com.obbedex.ft_tipsdialog.FTDialogUtil
import com.dratetor.router.helper.ChannelHelper
import com.dratetor.router.helper.CollectionHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.internal.Debugger
import com.dratetor.router.listener.CheckUpdateListener
import com.dratetor.router.listener.NewCheckUpdateListener
import com.dratetor.router.model.CollectInfo
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.pool.ProxyPool
import com.dratetor.router.protocol.function.ExtraUpdatePanelProtocol
import com.dratetor.router.protocol.function.NewCollectionProtocol

import java.io.FileInputStream

import sdk.proxy.protocol.DownloadToolProtocol
import org.apache.commons.codec.digest.DigestUtils

/**
 * Codes are compared as strings; any value other than the four download codes falls into the else
 * branches of startUpdate, so it gets no cancel button and its update button only logs.
 */
const val DOWN_NO_NEEDED = "0"//不需要更新
const val DOWN_APK_FORCE = "1"//应用内下载-强制更新
const val DOWN_APK_TIPS = "2"//应用内下载-提示更新
const val DOWN_WEB_FORCE = "3"//应用外下载-强制更新
const val DOWN_WEB_TIPS = "4"//应用外下载-提示更新

/**
 * 使用新logo作为更新弹窗标题的渠道白名单
 */
private val HWY_CHANNELS = listOf("ftty", "hwy_androidc", "hwy_android", "hwy")

//是否使用新logo作为标题，true:使用，false:不使用
private fun isShowHwyLogoIcon(): Boolean {
    // run makes the channel the receiver, and because run is inline, both returns leave
    // isShowHwyLogoIcon itself.
    ProxyPool.instance.projectInfo.channel.run {
        //渠道白名单
        if (HWY_CHANNELS.contains(this)) {
            // Whitelisted channels still fall back to the text title when the SDK version string
            // contains either of these markers.
            return !(ProxyPool.instance.projectInfo.sdkVersion.contains("9.9.9.0731")
                    || ProxyPool.instance.projectInfo.sdkVersion.contains("0.0.0.1024"))
        }
        return false
    }
}

/**
 * 开始更新
 * isForceUpdate 更新方式：DOWN_APK_FORCE(1:应用内下载-强更 2:应用内下载-提示更新 3:应用外下载-强更 4:应用外下载-提示更新)
 * forceUpdateUrl 更新地址
 * updateMsg 更新文案
 * fileMd5 文件MD5
 */
fun startUpdate(
    activity: Activity,
    isForceUpdate: String,
    forceUpdateUrl: String,
    updateMsg: CharSequence,
    fileMd5: String,
    updateListener: CheckUpdateListener
) {
    // All dialog work is posted to the UI thread, so startUpdate may be called from any thread and
    // returns before anything is shown.
    activity.runOnUiThread {
        //拓展-新增提示更新面板
        val exUpdate =
            (ComponentPool.instance.getComponent(
                ExtraUpdatePanelProtocol::class.java.canonicalName ?: ""
            ) as? ExtraUpdatePanelProtocol)
                ?.takeIf { ChannelHelper.adCode.isNotEmpty() }
                ?.takeIf {
                    BaseDomainUtility.getInstance().useTaptapUpdateAdcode.run {
                        this.contains(ChannelHelper.adCode)
                    }
                }
        exUpdate?.let {
            it.showUpdatePage(
                isForceUpdate == DOWN_APK_FORCE || isForceUpdate == DOWN_WEB_FORCE,
                updateMsg.toString(),
                object : NewCheckUpdateListener {
                    // Plain CheckUpdateListener has no onCancel, so a cancel reaches it as
                    // onSuccess, the same mapping the default dialog's cancel button uses.
                    override fun onCancel() {
                        if (updateListener is NewCheckUpdateListener) {
                            updateListener.onCancel()
                        } else {
                            updateListener.onSuccess()
                        }
                    }

                    override fun onFail() {
                        updateListener.onFail()
                    }

                    override fun onSuccess() {
                        updateListener.onSuccess()
                    }
                }
            )
            // Returning here skips the default dialog, so only one prompt is ever shown per call.
            return@runOnUiThread
        }


        Debugger.info("APK下载强制更新URL：$forceUpdateUrl")
        // Only the two tips codes get a cancel button; for forced and unknown codes leftBtn stays
        // empty, which also changes what the update button does after its click.
        var leftBtn = when (isForceUpdate) {
            DOWN_APK_TIPS, DOWN_WEB_TIPS -> ProxyPool.instance.getString("yc_update_button2")
            else -> ""
        }
        val rightBtn = ProxyPool.instance.getString("yc_update_button1")
        // Declared before the builder so the button lambdas can capture it; they read it only on
        // click, after it has been assigned from createUpdateDialog.
        var dialog: FTDialog? = null
        val builder = FTDialog.Builder(activity)
        if (isShowHwyLogoIcon()) {
            //白名单渠道使用图片标题
            builder.setImageTitle(
                activity.resources.getDrawable(
                    ToolHelper.reflectTool()?.getDrawableId("yc_update_title_icon") ?: 0
                )
            )
        } else {
            builder.setTitle(ProxyPool.instance.getString("yc_update_title"))
        }
        builder.setMessage(updateMsg)
            .setNegativeButton(rightBtn) { _, _ ->
                when (isForceUpdate) {
                    // Example: DOWN_APK_TIPS records optional_update/update_button and starts
                    // downApk, then closes the dialog below; DOWN_APK_FORCE records force_update,
                    // starts the same download and leaves the dialog open.
                    DOWN_APK_FORCE, DOWN_APK_TIPS -> {
                        //应用内下载
                        updateCollect(
                            if (isForceUpdate == DOWN_APK_FORCE) "force_update" else "optional_update",
                            "update_button"
                        )
                        downApk(forceUpdateUrl, fileMd5)
                    }
                    DOWN_WEB_FORCE, DOWN_WEB_TIPS -> {
                        //应用外下载
                        updateCollect(
                            if (isForceUpdate == DOWN_WEB_FORCE) "force_update" else "optional_update",
                            "update_button"
                        )
                        goWeb(forceUpdateUrl)
                    }
                    else -> Debugger.info("未知强更类型")
                }
                // Forced updates leave the dialog on screen and the listener uncalled after the
                // click; only optional updates close it, clear the FTDialogUtil show flag and
                // report onSuccess.
                if (leftBtn.isNotEmpty()) {
                    dialog?.dismiss()
                    FTDialogUtil.getInstance().setShow(false)
                    updateListener.onSuccess()
                }
            }
        // The cancel button is always recorded as optional_update because it exists only for the
        // tips codes.
        if (leftBtn.isNotEmpty()) {
            builder.setPositiveButton(leftBtn) { _, _ ->
                dialog?.dismiss()
                FTDialogUtil.getInstance().setShow(false)
                if (updateListener is NewCheckUpdateListener) {
                    updateListener.onCancel()
                } else {
                    updateListener.onSuccess()
                }
                updateCollect("optional_update", "cancel")
            }
        }
        dialog = builder.createUpdateDialog()
        // Back presses and outside taps cannot close it, so the buttons are the only exit, and a
        // forced dialog has none.
        dialog.setCancelable(false)
        dialog.setContent(updateMsg)
        dialog.show()
    }
}

/**
 * 鸿蒙纯净模式下替换更新文案，附带退出纯净模式的说明链接
 * @return CharSequence 当中国大陆&&开启鸿蒙纯净模式下，返回拦截文案，否则返回服务器文案
 */
fun interceptHarmonyOsUpdateContentMessage(
    serverMessage: String,
    isForceUpdate: String
): CharSequence {
    Debugger.info("area:${ProxyPool.instance.projectInfo.area}")
    // Only area "cn" with pure mode on gets the replacement; area "cn" with pure mode off, or any
    // other area, returns serverMessage unchanged.
    if ("cn" != ProxyPool.instance.projectInfo.area) {
        return serverMessage
    }
    val harmonyOsPureMode = Utility.isOpenHarmonyosPureMode(ProxyPool.instance.context)
    Debugger.info("harmonyOsPureMode${harmonyOsPureMode}")
    if (!harmonyOsPureMode) {
        return serverMessage
    }
    // The server text is dropped entirely in this branch; the fixed notice is followed by a
    // tinted, clickable phrase.
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.append("亲爱的玩家：\n\t\t\t\t为了保证您的游戏体验，游戏版本将正式升级更新至最新版本，不要卸载重装。鸿蒙系统更新时，需要退出“纯净模式”后再进行安装。\n")
    spannableStringBuilder.append(
        SpannableString("（如何退出“纯净模式”？）").apply {
            setSpan(
                ForegroundColorSpan(Color.rgb(66, 82, 171)),
                0,
                this.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            // Both spans cover the whole phrase, from 0 to its length, and EXCLUSIVE_EXCLUSIVE
            // keeps text appended after it unstyled.
            setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    // The page id mirrors the dialog's update type, so link clicks from forced and
                    // optional dialogs are counted separately.
                    if (isForceUpdate == DOWN_APK_FORCE || isForceUpdate == DOWN_WEB_FORCE) {
                        updateCollect("force_update", "harmonyOs_tips")
                    } else {
                        updateCollect("optional_update", "harmonyOs_tips")
                    }
                    // Orientation follows the current screen setting; the trailing lambda records
                    // the user leaving the help page as harmonyOs_tips/back.
                    FTWebviewHelper.openWebview(
                        ProxyPool.instance.context as Activity,
                        "https://cdn.gameportal.example/mobile/hongmeng/index.html",
                        if (ToolHelper.screenTool()!!.screenOrientation()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
                        "#5868c4",
                        true
                    ) {
                        updateCollect("harmonyOs_tips", "back")
                    }
                }

                // Overriding without calling super skips ClickableSpan's default link colour and
                // underline, so only the ForegroundColorSpan colour shows.
                override fun updateDrawState(ds: TextPaint) {
                    ds.isUnderlineText = false
                }
            }, 0, this.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
    )
    return spannableStringBuilder
}

//更新失败重试弹窗
fun showRetryDialog(activity: Activity?, listener: DialogInterface.OnClickListener) {
    // With a null activity nothing is shown and the listener is never called.
    activity?.runOnUiThread {
        val builder = AlertDialog.Builder(activity)
            .setMessage(ProxyPool.instance.getString("yc_update_error_desc"))
        builder.setCancelable(false)
        // The single button hands the caller's listener the click, so the caller decides what
        // retry does; being non-cancelable, that button is the only way to close it.
        builder.setNegativeButton(ProxyPool.instance.getString("yc_update_error_button1"), listener)
        builder.show()
    }
}

//网络异常埋点
fun collectError(url: String, code: String, error: String) {
    // Reports a network failure with a fixed ask type together with the caller's url, code and
    // error text.
    val collectBean = CollectInfo().apply {
        errorCode = code
        askType = "124"
        this.url = url
        errorInfo = error
    }
    CollectionHelper.networkError(collectBean)
}

//页面跳转事件埋点
private fun updateCollect(pageId: String, buttonId: String) {
    // Each event goes to CollectionHelper and, when a NewCollectionProtocol component is
    // registered, also to it with the same page and button ids.
    val collectInfo = CollectInfo().apply {
        em = "sdk"
        ep = pageId
        eb = buttonId
    }
    CollectionHelper.collectEvent(collectInfo)
    //兼容新埋点系统
    (ComponentPool.instance.getComponent(
        NewCollectionProtocol::class.java.canonicalName ?: ""
    ) as? NewCollectionProtocol)?.apply {
        collectSdkEvent(pageId, buttonId)
    }
}


private fun collectMd5Error() {
    val collectBean = CollectInfo().apply {
        askType = "128"
    }
    CollectionHelper.networkError(collectBean)
}

//跳转到浏览器下载
private fun goWeb(link: String) {
    try {
        val uri = Uri.parse(link)
        val webIntent = Intent(Intent.ACTION_VIEW, uri)
        // The context in ProxyPool need not be an Activity, and starting an activity from a
        // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        webIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ProxyPool.instance.context.startActivity(webIntent)
    } catch (e: ActivityNotFoundException) {
        // Reached when no installed app handles ACTION_VIEW for this uri; the user gets a toast
        // instead.
        ToolHelper.appTool()
            ?.toast(ProxyPool.instance.getString("yc_update_install_browser"))
    } catch (e: Exception) {
        // Any other failure is only printed, with no feedback to the user or the update listener.
        e.printStackTrace()
    }
}

//下载APK，并对文件进行MD5校验
private fun downApk(url: String, fileMd5: String) {
    // If downloadTool() returns null, nothing is downloaded and neither callback runs.
    ToolHelper.downloadTool()?.downloadApk(
        url,
        object : DownloadToolProtocol.LoadFileListener {
            override fun loadComplete(path: String) {
                // An empty server MD5 skips verification and installs directly.
                if (fileMd5.isEmpty()) {
                    Debugger.debug("接口返回MD5为空")
                    ToolHelper.downloadTool()?.installApk(path)
                } else {
                    // use closes the stream after hashing; a failure while hashing makes the
                    // lambda yield an empty string instead of throwing.
                    val targetFileMd5 =
                        FileInputStream(path).use { inputStream ->
                            try {
                                DigestUtils.md5Hex(inputStream)
                            } catch (e: Exception) {
                                e.printStackTrace()
                                return@use ""
                            }
                        }
                    // An empty hash means hashing failed, and the file is then installed without
                    // comparison.
                    if (targetFileMd5.isEmpty()) {
                        Debugger.debug("获取下载文件MD5异常")
                        ToolHelper.downloadTool()?.installApk(path)
                    } else {
                        // Installs only on an exact string match; a mismatch just records
                        // collectMd5Error and neither installs nor shows anything.
                        if (targetFileMd5 == fileMd5) {
                            //开启安装
                            ToolHelper.downloadTool()?.installApk(path)
                        } else {
                            collectMd5Error()
                        }
                    }
                }
            }

            // The download tool's error text is shown unchanged in a toast, and the update
            // listener is not notified.
            override fun loadError(s: String) {
                ToolHelper.appTool()?.toast(s)
            }
        }
    )
}
