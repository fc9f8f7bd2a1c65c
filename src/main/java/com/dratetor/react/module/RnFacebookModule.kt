/*
 * Exposes Facebook login, sharing, friend and game-page actions to React Native. Most methods
 * fetch the current activity, do nothing when it is null, and forward the call to either the
 * FBHelper default instance or the FaceBookUtil singleton. Only facebookShare, initFaceBookLogin,
 * initFaceBookLoginWithBind and logout take a promise. The share promise is always resolved, never
 * rejected, with a status string, while the other three resolve with an empty string as soon as
 * the forwarded call returns. Facebook's debug logging is set from the proxy pool's pre status
 * when facebookInit runs.
 */
package com.dratetor.react.module

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.share.Sharer
import com.facebook.share.widget.GameRequestDialog
import com.obbedex.fb.FBHelper
import com.obbedex.fb.callback.FBRequestLoginCallback
import com.dratetor.react.util.FaceBookUtil
import com.dratetor.router.internal.Debugger
import com.dratetor.router.pool.ProxyPool

class RnFacebookModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    private val TAG: String = "RnFacebookModule"


    @ReactMethod
    fun facebookSdkInitialize() {}

    @ReactMethod
    fun facebookInit() {
        // Debug logging in the Facebook SDK is switched on exactly when the proxy pool reports pre
        // status, and it is set before FBHelper initializes so that it covers the init call.
        FacebookSdk.setIsDebugEnabled(ProxyPool.getInstance().isPreStatus())
        FBHelper.getDefaultInstance().init()
    }

    @ReactMethod
    fun facebookShare(contentUrl: String?, promise: Promise) {

        Debugger.info("contentUrl = $contentUrl", TAG)
        // The share dialog needs an activity, so without one the promise resolves "shareFailed" at
        // once, the same value as an SDK error.
        val activity = this.currentActivity
        if (activity != null) {
            FBHelper.getDefaultInstance()
                .share(activity, contentUrl, object : FacebookCallback<Sharer.Result> {
                    // Each of the three SDK outcomes maps to its own string, so JS tells success,
                    // cancel and failure apart by value rather than by rejection.
                    override fun onSuccess(result: Sharer.Result) {
                        Debugger.info("fb share success ,postId = " + result, TAG)
                        promise.resolve("shareSuccess")
                    }

                    override fun onCancel() {
                        Debugger.info("FB share  cancel", TAG)
                        promise.resolve("shareCancel")
                    }

                    override fun onError(error: FacebookException) {
                        // The FacebookException itself is not included in the log.
                        Debugger.info("fb share error, error msg", TAG)
                        promise.resolve("shareFailed")
                    }
                })
        } else {
            promise.resolve("shareFailed")
        }
    }

    @ReactMethod
    fun initFaceBookLogin(promise: Promise) {
        // The resolution shows only that the utility call ran, not that any login finished.
        FaceBookUtil.getInstance().initFaceBookLogin()
        promise.resolve("")
    }

    @ReactMethod
    fun initFaceBookLoginWithBind(promise: Promise) {
        // Resolves with an empty string as soon as the call returns, in the same way as
        // initFaceBookLogin.
        FaceBookUtil.getInstance().initFaceBookLoginWithBind()
        promise.resolve("")
    }

    @ReactMethod
    fun doBindFbInit() {
        FaceBookUtil.getInstance().doBindFbInit()
    }

    /**
     * Returns nothing to JS, and when no activity is current the login request is dropped
     * silently.
     */
    @ReactMethod
    fun loginWithFaceBookLogin(permissions: String?) {
        val activity = this.currentActivity
        if (activity != null) {
            FaceBookUtil.getInstance().loginWithFaceBook(activity, permissions)
        }
    }

    @ReactMethod
    fun facebookInviteFriend() {
        val activity = this.currentActivity
        if (activity != null) {
            val url: String? = ""
            val image: String? = ""
            FBHelper.getDefaultInstance()
                .inviteFriend(activity, url, image, object : FacebookCallback<GameRequestDialog.Result> {
                    override fun onSuccess(result: GameRequestDialog.Result) {
                    }

                    override fun onCancel() {
                    }

                    override fun onError(error: FacebookException) {
                    }
                })
        }
    }

    @ReactMethod
    fun facebookSharePhoto() {
        val activity = this.currentActivity
        if (activity != null) {
            FBHelper.getDefaultInstance().sharePhoto("", activity, object : FacebookCallback<Sharer.Result> {
                override fun onSuccess(result: Sharer.Result) {
                }

                override fun onCancel() {
                }

                override fun onError(error: FacebookException) {
                }
            })
        }
    }

    @ReactMethod
    fun requestPureFbFriendList() {
        FBHelper.getDefaultInstance().requestPureFbFriendList { data -> }
    }

    @ReactMethod
    fun requestInvitableFriends() {
        FBHelper.getDefaultInstance().requestInvitableFriends { result -> }
    }

    @ReactMethod
    fun requestFriendWithUid() {
        val activity = this.currentActivity
        if (activity != null) {
            val callback: String? = ""
            val uid: String? = ""
            val ruids: MutableList<String> = ArrayList<String>()
            FBHelper.getDefaultInstance().requestFriendWithUid(activity, ruids, callback, uid)
        }
    }

    @ReactMethod
    fun requestFriendList() {
        val activity = this.currentActivity
        if (activity != null) {
            // Needs the current activity, and no result is returned through the bridge.
            FaceBookUtil.getInstance().requestFriendList(activity)
        }
    }




    @ReactMethod
    fun requestFbLoginImmediately(permission: String?) {
        val activity = this.currentActivity
        if (activity != null) {
            FaceBookUtil.getInstance().requestFbLoginImmediately(activity, permission)
        }
    }


    @ReactMethod
    fun initFacebookLoginWithSdk() {
        FBHelper.getDefaultInstance().initFacebookLoginWithSdk(
            null, "", "", false, "",
            HashMap<String?, String?>(),
            object : FBRequestLoginCallback {
                override fun onSuccess(result: String?) {
                }

                override fun onFail(message: String?) {
                }
            }
        )
    }

    @ReactMethod
    fun logout(promise: Promise) {
        // Resolves right after FBHelper.logout returns, so JS can continue without waiting for any
        // further logout event.
        FBHelper.getDefaultInstance().logout()
        promise.resolve("")
    }

    @ReactMethod
    fun requestFacebookTryChange() {
        val loginWay: String? = ""
        val loginResult: Any? = null
        FBHelper.getDefaultInstance().requestFacebookTryChange(
            "", loginWay, false, "",
            loginResult, object : FBRequestLoginCallback {
                override fun onSuccess(result: String?) {
                }

                override fun onFail(message: String?) {
                }
            }
        )
    }

    @ReactMethod
    fun openFbGameHomePage() {
        val activity = this.currentActivity
        if (activity != null) {
            FBHelper.getDefaultInstance()
                .openFbGameHomePage(activity, "", "")
        }
    }

    @ReactMethod
    fun inviteFriend(title: String, msg: String) {
        val activity = this.currentActivity
        if (activity != null) {
            FaceBookUtil.getInstance().inviteFriend(activity, title, msg)
        }
    }

    @ReactMethod
    fun getFacebookAccountInfo() {
        val activity = this.currentActivity
        if (activity != null) {
            FaceBookUtil.getInstance().getFacebookAccountInfo(activity)
        }
    }

    /**
     * JS looks this module up by "RnFacebookPackage", which is not the class name.
     */
    override fun getName(): String {
        return "RnFacebookPackage"
    }
}
