/*
 * Bridges the game's router framework to the BJMGFSdk channel SDK. initApplication and init
 * configure keys, network mode, domains and the SDK itself. The login, logout, quit, role-entry
 * and activity-lifecycle overrides forward straight to the SDK. Facebook friend-list, invite,
 * share and install checks, plus invite-reward requests, report back through gameProxyTool:
 * onProxyToGame gets an event name and payload, and callUnity gets a JSON event built by
 * createEventWithSuccess, createEventWithFail or createEventWithCancel. setExtend turns string
 * event names into calls to these handlers. The invite-reward handlers do nothing until init has
 * created invitePresenter.
 */
package sdk.proxy.component

import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.TextUtils

import com.alibaba.fastjson.JSONObject

import com.zaltador.collect.tools.AcquisitionTools
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.jalvivel.foundation.tools.BaseSdkTools
import com.obbedex.ft_sdk_tw.app.BJMGFSdk
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools
import com.obbedex.ft_sdk_tw.presenter.Invite.impl.InvitePresenterImpl
import com.obbedex.ft_sdk_tw.utils.facebook.FriendListCallBack
import com.dratetor.router.component.ExtendChannelComponent
import com.dratetor.router.internal.Debugger
import com.dratetor.router.protocol.function.ObbProtocol
import com.dratetor.router.utils.Params

class HWYTWComponent: ExtendChannelComponent() {
    companion object {
        /**
         * u3dFackBookShare compares shareType against this value; any other value, including null,
         * falls through to a link share.
         */
        const val SHARE_TYPE_IMAGE = "1"
    }

    private var obbProtocol: ObbProtocol? = null
    /**
     * Created at the end of init and left null before that, so every invite-reward method reaches
     * it through a safe call and silently does nothing if init has not run.
     */
    private var invitePresenter: InvitePresenterImpl? = null

    override fun initApplication(params: Params) {
        try {
            // Takes the segment between the first and second backtick of p7; if p7 has no
            // backtick, index 1 is out of range, and the exception is printed and swallowed so
            // application setup still continues.
            obbProtocol?.setPublicKey(params.getString("p7").split("`")[1])
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        Debugger.info("""
            setPublicKey|p7->
            ${params.getString("p7")}
        """.trimIndent())
        // Hands the whole raw parameter map to the foundation SDK, not just the keys read in this
        // method.
        BaseSdkTools.getInstance().initParams(params.maps)
    }

    override fun init(params: Params) {
        // A null or empty gf_sdk_type falls back to "1"; the value is later parsed with toInt, so
        // a non-numeric value makes init throw NumberFormatException.
        val gf_sdk_type = if (TextUtils.isEmpty(params.getString("gf_sdk_type"))) "1" else params.getString("gf_sdk_type")
        //是否使用Https
        val isHttps = "1" == params.getString("is_use_https")
        Debugger.debug("isHttps:$isHttps");
        // Only the exact string "1" in is_use_https selects HTTPS; any other value, including a
        // missing one, selects HTTP.
        BaseSdkTools.setNetWorkProxyEnv(if (isHttps) {
            com.jalvivel.foundation.config.NetWorkEnvConstants.HTTPS
        } else {
            com.jalvivel.foundation.config.NetWorkEnvConstants.HTTP
        })
        // Case-sensitive substring match, so a channel such as "xx_googleplay_yy" shows the Google
        // login icon but "GooglePlay" does not.
        if (projectInfo().getChannel().contains("googleplay")) {
            BJMGFSdk.getDefault().setIsShowGoogleLoginIcon(true)
        } else {
            BJMGFSdk.getDefault().setIsShowGoogleLoginIcon(false)
        }
        // With no activity, the SDK gets a null callback listener, and later the invite presenter
        // gets a null listener too. Both domain lists below are split on commas without trimming,
        // so "a.com,b.com" gives two entries and a null domain gives an empty array.
        val callbackListener = if (getActivity() == null) null else HWYTWCallbackListener(getActivity())
        //设置外网域名
        BaseSdkTools.getInstance().setSdkFirstRequestUrlsForProduce(
            projectInfo().proDomain?.split(",")?.toTypedArray() ?: emptyArray()
        )
        //设置内网评测域名
        BaseSdkTools.getInstance().setSdkFirstRequestUrlsForTest(
            projectInfo().sitDomain?.split(",")?.toTypedArray() ?: emptyArray()
        )

        // Orientation comes from screenTool, landscape when screenOrientation() is true, and the
        // numeric SDK type is the value resolved above. The `activity` property is passed even
        // though the listener above was built from getActivity().
        BJMGFSdk.getDefault().interruptInit(
            activity,
            params.getString("p1"),
            params.getString("p2"),
            "1",
            true,
            projectInfo().getChannel(),
            if (screenTool()!!.screenOrientation()) ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE else ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            callbackListener,
            0,
            0,
            gf_sdk_type.toInt(),
            0,
            1,
            projectInfo().getAppId(),
        )

        //活动邀请
        invitePresenter = InvitePresenterImpl(activity, if (getActivity() == null) null else InvitePresenterListener(getActivity()))
    }

    private fun isYcProxy(): Boolean {
        return projectInfo().getEnterType() != projectInfo().getProxyType()
    }

    override fun login() {
        BJMGFSdk.getDefault().login(activity)
    }

    override fun exitGame() {
        BJMGFSdk.getDefault().quit(activity)
    }

    override fun logout() {
        BJMGFSdk.getDefault().logout(activity)
    }

    /**
     * Role data comes entirely from roleInfo(); params is ignored, and the level is converted to a
     * string for the SDK.
     */
    override fun enterGame(params: Params) {
        BJMGFSdk.getDefault().enterGame(
            roleInfo().getServerId(),
            roleInfo().getServerName(),
            roleInfo().getId(),
            roleInfo().getName(),
            roleInfo().getLevel().toString(),
            roleInfo().getPartyId(),
            roleInfo().getParty(),
            roleInfo().getProfession()
        )
    }

    override fun onPause() {
        // The pause, resume and destroy forwards are skipped while there is no activity; onStop
        // and onStart forward without such a check.
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onPause(getActivity())
        }
    }

    override fun onResume() {
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onResume(getActivity())
        }
    }

    override fun onDestroy() {
        if (getActivity() != null) {
            BJMGFSdk.getDefault().onDestroy(getActivity())
        }
    }

    override fun onStop() {
        BJMGFSdk.getDefault().onStop()
    }

    override fun onStart() {
        BJMGFSdk.getDefault().onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent) {
        BJMGFSdk.getDefault().onActivityResult(
            requestCode,
            resultCode,
            data
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // super runs first; only request codes 3155, 3156 and 3158 are forwarded, and only when
        // the foundation SDK currently has a permission handler to receive them.
        if ((requestCode == 3155 || requestCode == 3156 || requestCode == 3158) && BaseSdkTools.getInstance().permission != null
        ) {
            BaseSdkTools.getInstance().permission
                .handleResult(getActivity(), requestCode, permissions, grantResults)
        }
    }

    /**
     * Dispatches on gf_tw_extend_event_name; an unknown or missing name matches no branch and
     * nothing happens. The share and invite branches read their URLs from further keys in the same
     * params.
     */
    fun setExtend(params: Params) {
        val eventName: String = params.getString("gf_tw_extend_event_name")
        Debugger.debug("事件名:$eventName")
        when (eventName) {
            "event_award_offline_role_list" -> {
                getAwardOfflineRoleList()
            }
            "event_award_invite_info" -> {
                getInviteinfo()
            }
            "event_award_invite_active" -> {
                activeInvite(params)
            }
            "event_award_info" -> {
                getAwardInfo()
            }
            "event_award_take" -> {
                takeAward(params)
            }
            "extend_event_friendlist" -> {
                requestFbFriendList()
            }
            "extend_event_share" -> {
                fbShare(params.getString("extend_param_share_contenturl"))
            }
            "extend_event_invite" -> {
                invite(params.getString("extend_param_invite_linkurl"), params.getString("extend_param_invite_imageurl"))
            }
            "extend_event_fblogin" -> {
                fbLogin()
            }
        }
    }

    /**
     * Returns a string flag for the game bridge: "1" when the current passport type equals
     * "Facebook" ignoring case, else "0".
     */
    fun isFacebookLogin(): String {
        val passportType = BJMGFSDKTools.getInstance().getCurrentPassportType(activity)
        Debugger.info("passport type fb : $passportType")
        return if (passportType.equals("Facebook", ignoreCase = true)) {
            "1"
        } else {
            "0"
        }
    }

    /**
     * Same flag scheme as isFacebookLogin, matched against "Google" ignoring case.
     */
    fun isGoogleLogin(): String {
        val passportType = BJMGFSDKTools.getInstance().getCurrentPassportType(activity)
        Debugger.info("passport type google : $passportType")
        return if (passportType.equals("Google", ignoreCase = true)) {
            "1"
        } else {
            "0"
        }
    }

    fun getInviteinfo() {
        Debugger.info("getInviteinfo")
        invitePresenter?.getInviteInfo(activity)
    }

    fun activeInvite(params: Params) {
        Debugger.info("activeInvite")
        // The invite code is passed on unchanged, together with the account uid, app id and the
        // current role's id, level and name.
        var invitecode = params.getString("inviteCode")
        invitePresenter?.activeInviteEvent(activity, accountInfo().getUid(), projectInfo().getAppId(),
            roleInfo().getId(), invitecode, roleInfo().getLevel(), roleInfo().getName())
    }

    fun getAwardInfo() {
        Debugger.info("getAwardInfo")
        invitePresenter?.getAwardInfo(activity, accountInfo().getUid(), projectInfo().getAppId(),
            roleInfo().getId())
    }

    /**
     * taskId is read from params as given; the account, app and role identify who claims it.
     */
    fun takeAward(params: Params) {
        Debugger.info("takeAward")
        var taskId = params.getString("taskId")
        invitePresenter?.takeAwardEvent(activity, accountInfo().getUid(), projectInfo().getAppId(),
            roleInfo().getId(), taskId)
    }

    fun getAwardOfflineRoleList() {
        Debugger.info("getAwardOfflineRoleList")
        invitePresenter?.getInvitedRoleInfoList(activity)
    }

    fun fbLogin() {
        BJMGFSdk.getDefault().facebookLogin()
    }

    fun requestFbFriendList() {
        // On success the game gets the raw friend-list JSON through onProxyToGame, while Unity
        // gets it wrapped under the "info_list" key. On failure the event name itself is sent as
        // the payload.
        BJMGFSdk.getDefault().sendFrindListRequest(object : FriendListCallBack {

            override fun onFriendListFailed() {
                gameProxyTool()!!.onProxyToGame("event_fb_friendlist_fail", "event_fb_friendlist_fail")
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithFail("requestFbFriendList", "").toString())
            }

            override fun onFriendList(json: String) {
                var postData = JSONObject()
                postData.put("info_list", json)
                gameProxyTool()!!.onProxyToGame("event_fb_friendlist", json)
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithSuccess("requestFbFriendList", postData, "").toString())
            }
        })
    }

    fun invite(url: String?, imagePath: String?) {
        // Success and error notify both the game and Unity; cancel notifies only Unity, as a
        // cancel event.
        BJMGFSdk.getDefault().inviteFriend(url, imagePath, object : FacebookCallback<Any> {

            override fun onSuccess(o: Any) {
                Debugger.info("fb invite share success")
                gameProxyTool()!!.onProxyToGame("event_invite_success", "event_invite_success")
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithSuccess("inviteFbFriends", "").toString())
            }

            override fun onCancel() {
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithCancel("inviteFbFriends", "").toString())
            }

            override fun onError(exception: FacebookException) {
                Debugger.info("fb invite share fail:" + exception.message)
                gameProxyTool()!!.onProxyToGame("event_invite_failed", "event_invite_failed")
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithFail("inviteFbFriends", "").toString())
            }
        })
    }

    /**
     * Shared by both the link share and the image share. Success sends a second collection event
     * with "4" as its type argument, after the "1" sent when the share began. Cancel is reported
     * to Unity as a failure, not as a cancel.
     */
    private val facebookCallback: FacebookCallback<*> = object : FacebookCallback<Any> {
        override fun onSuccess(o: Any) {
            Debugger.info("fb share success")
            gameProxyTool()!!.onProxyToGame("event_blog_result", "PT_UM")
            gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithSuccess("faceBookShare", "").toString())
            //数据统计
            AcquisitionTools.getInstance().collectEvent(activity, "4", "", "Facebook", "")
        }

        override fun onCancel() {
            Debugger.info("fb share cancel")
            gameProxyTool()!!.onProxyToGame("event_share_failed", "event_share_failed")
            gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithFail("faceBookShare", "").toString())
        }

        // The game gets the exception's message, or the event name as onCancel sends it when the
        // message is null or empty.
        override fun onError(exception: FacebookException) {
            Debugger.info("fb share fail")
            if (!stringTool()!!.isEmpty(exception.message)) {
                if (exception.message != null) {
                    gameProxyTool()!!.onProxyToGame("event_share_failed", exception.message!!)
                }
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithFail("faceBookShare", "").toString())
            } else {
                Debugger.info("share is failed and msg is null or empty")
                gameProxyTool()!!.onProxyToGame("event_share_failed", "event_share_failed")
                gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithFail("faceBookShare", "").toString())
            }
        }
    }

    /**
     * A shareType of "1" treats contentUrl as an image path; any other value shares it as a link.
     */
    fun u3dFackBookShare(params: Params) {
        var shareType = params.getString("shareType")
        var contentUrl = params.getString("contentUrl")
        if (SHARE_TYPE_IMAGE == shareType) {
            fbShareImage(contentUrl)
        } else {
            fbShare(contentUrl)
        }
    }

    private fun fbShareImage(imagePath: String?) {
        AcquisitionTools.getInstance()
            .collectEvent(activity, "1", "", "Facebook", "")
        BJMGFSdk.getDefault().shareFBImage(imagePath, facebookCallback)
    }

    private fun fbShare(url: String?) {
        AcquisitionTools.getInstance()
            .collectEvent(activity, "1", "", "Facebook", "")
        BJMGFSdk.getDefault().share(url, facebookCallback)
    }

    /**
     * 检测facebook是否安装
     */
    fun doFBIsInstalled() {
        // Facebook counts as installed only when a launch intent exists for its package and that
        // intent resolves to an activity. The result is always sent as a success event carrying
        // "1" or "0" in isFBInstalled.
        val packageManager = context.packageManager
        val intent = packageManager.getLaunchIntentForPackage("com.facebook.katana")
        val result = JSONObject()
        if (intent != null && intent.resolveActivity(packageManager) != null) {
            result["isFBInstalled"] = "1"
        } else {
            result["isFBInstalled"] = "0"
        }
        gameProxyTool()!!.callUnity(gameProxyTool()!!.createEventWithSuccess("doFBIsInstalled", result, "").toString())
    }
}
