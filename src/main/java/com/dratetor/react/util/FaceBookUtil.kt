/*
 * Singleton that runs the Facebook calls JS asks for and answers each one through emit. isBind is
 * set by the init methods and kept until the next one; it decides whether accountLogin asks the
 * account server to bind. Every answer finds the React host through the ReactHelperProtocol
 * component and goes out as a string of the game proxy tool's event.
 */
package com.dratetor.react.util

import android.app.Activity
import com.alibaba.fastjson.JSONObject
import com.dratetor.reactnative.RnHelper
import com.dratetor.router.helper.ToolHelper
import com.dratetor.router.pool.ComponentPool
import com.dratetor.router.protocol.function.react.ReactHelperProtocol
import com.facebook.AccessToken
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.react.ReactInstanceManager
import com.facebook.share.model.GameRequestContent
import com.facebook.share.widget.GameRequestDialog
import com.jalvivel.foundation.tools.BaseSdkTools
import com.jalvivel.foundation.ui.IBaseView
import com.obbedex.fb.FBHelper
import com.obbedex.ft_sdk_tw.presenter.account.impl.AccountPresenterImpl
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil

/**
 * Facebook for the JS side: a Facebook login signs in to the account server (binding the user to the
 * account after an init with bind), friend lists, invites and the Facebook account. Each result
 * reaches JS as a "facebookEvent" {"event": call, "data": {"code": 100 done, 101 failed, 102 cancelled,
 * "obj"}}; a login also reaches the game as the SDK's login.
 */
class FaceBookUtil private constructor() {
    companion object {
        private const val JS_EVENT = "facebookEvent"
        private val instance = FaceBookUtil()

        @JvmStatic
        fun getInstance() = instance
    }

    private var isBind = false

    fun initFaceBookLogin() {
        isBind = false
    }

    fun initFaceBookLoginWithBind() {
        isBind = true
    }

    fun doBindFbInit() = initFaceBookLoginWithBind()

    fun loginWithFaceBook(activity: Activity, permissions: String?) {
        // The callback goes to FacebookLoginUtil before the login starts; its success goes on to
        // accountLogin with the new access token.
        FacebookLoginUtil.getInstance().init(activity, null, callback("login") { accountLogin(activity, it.accessToken) })
        // Example: "email,public_profile" becomes two permissions, while null or blank asks for
        // public_profile only; spaces after a comma stay in the name.
        LoginManager.getInstance().logInWithReadPermissions(activity, (if (permissions.isNullOrBlank()) "public_profile" else permissions).split(","))
    }

    /** The signed-in Facebook user goes straight to the account server; without one, Facebook logs in first. */
    fun requestFbLoginImmediately(activity: Activity, permission: String?) {
        AccessToken.getCurrentAccessToken()?.let { accountLogin(activity, it) } ?: loginWithFaceBook(activity, permission)
    }

    private fun accountLogin(activity: Activity, token: AccessToken) {
        // A new presenter per login: failure reaches JS as 101 with the error text, success as 100
        // with the current passport's uid.
        AccountPresenterImpl(activity, object : IBaseView {
            override fun showError(error: String) = emit("login", "101", error)
            override fun showSuccess() = emit("login", "100", BaseSdkTools.getInstance().currentPassPort.uid)
        }).requestFacebookLogin(activity, token.token, isBind)
    }

    fun requestFriendList(activity: Activity) {
        // A null list is reported as 101 with obj "", since emit turns null into an empty string.
        FBHelper.getDefaultInstance().requestPureFbFriendList { emit("requestFriendList", if (it == null) "101" else "100", it) }
    }

    fun inviteFriend(activity: Activity, title: String, msg: String) {
        // Only a sent invite's request id reaches JS; cancel and error come from callback as 102
        // and 101.
        FBHelper.getDefaultInstance().inviteFriend(activity, GameRequestContent.Builder().setTitle(title).setMessage(msg).build(),
                callback<GameRequestDialog.Result>("inviteFriend") { emit("inviteFriend", "100", it.requestId) })
    }

    fun getFacebookAccountInfo(activity: Activity) {
        val token = AccessToken.getCurrentAccessToken()
        // Without a current token, obj is null and goes out as "" along with 101.
        emit("getFacebookAccountInfo", if (token == null) "101" else "100",
                token?.let { JSONObject().fluentPut("userId", it.userId).fluentPut("token", it.token) })
    }

    /**
     * Cancel and error are emitted under the caller's event name, so JS can tell which request
     * they end.
     */
    private fun <T> callback(event: String, success: (T) -> Unit) = object : FacebookCallback<T> {
        override fun onSuccess(result: T) = success(result)
        override fun onCancel() = emit(event, "102", null)
        override fun onError(error: FacebookException) = emit(event, "101", error.message)
    }

    private fun emit(event: String, code: String, obj: Any?) {
        // With no ReactHelperProtocol component or no host, manager is null and RnHelper drops the
        // event.
        val manager = (ComponentPool.getInstance().getComponent(ReactHelperProtocol::class.java.canonicalName ?: "")
                as? ReactHelperProtocol)?.getReactInstanceManager() as? ReactInstanceManager
        RnHelper.emitEvent(manager, JS_EVENT, ToolHelper.gameProxyTool()!!.createEvent(event,
                JSONObject().fluentPut("code", code).fluentPut("obj", obj ?: "")).toString())
    }
}
