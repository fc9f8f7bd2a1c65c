/*
 * One shared instance holds the game's activity, listener, ids and the dialog of the last login.
 * interruptInit must come first: it stores the activity and listener and posts "init" to the
 * account server, whose good answer raises event 15 through the shared answers listener. Later
 * calls use the stored activity, refreshed by onResume, for the login pages, the enter-game report
 * and Facebook requests. onActivityResult passes every result to the Facebook login helper, Google
 * sign-in and FBHelper. sendEvent is the only path to the listener and does nothing before one is
 * set.
 */
package com.obbedex.ft_sdk_tw.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.dratetor.router.internal.Debugger;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.event.SdkListenter;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.component.googlelogin.app.GoogleHelpSDK;
import com.obbedex.fb.FBHelper;
import com.obbedex.ft_sdk_tw.app.tools.BJMGFSDKTools;
import com.obbedex.ft_sdk_tw.congfig.ErrorCodeConstants;
import com.obbedex.ft_sdk_tw.model.impl.AccountModelImpl;
import com.obbedex.ft_sdk_tw.ui.base.BJMGFDialog;
import com.obbedex.ft_sdk_tw.ui.view.index.impl.IndexView;
import com.obbedex.ft_sdk_tw.utils.facebook.FacebookLoginUtil;
import com.obbedex.ft_sdk_tw.utils.facebook.FriendListCallBack;
import com.obbedex.http.bean.BackResultBean;
import com.obbedex.http.callback.BaseResultCallbackListener;

import okhttp3.Call;

/**
 * The channel SDK: started with the game's ids and a listener, it tells the listener its events by
 * id (3 login, 4 logout, 5 exit, 10 register, 15 init, 43 Facebook-only login); its pages log in
 * through the account server.
 */
public class BJMGFSdk {
    private static final String TAG = "BJMGFSdk";
    private static final BJMGFSdk instance = new BJMGFSdk();

    /** Whether the welcome page offers Google sign-in. */
    public boolean isShowGoogleIcon;
    /** The game's activity the SDK works in. */
    public Activity activity;
    private SdkListenter listener;
    /**
     * Empty until interruptInit sets it.
     */
    private String appId = "";
    private String channel = "";
    /**
     * Replaced by each login and dismissed in onDestroy.
     */
    private BJMGFDialog dialog;

    /** The account server's answers to init (a good one is event 15) and enter game. */
    private final BaseResultCallbackListener answers = new BaseResultCallbackListener() {
        @Override
        public void onSuccess(Object backObj, int requestEvent, String apiName) {
            Debugger.info(apiName + " -> " + backObj, TAG);
            // The "init" test comes first, so answers to other calls are never parsed into
            // BackResultBean.
            if ("init".equals(apiName) && JSON.parseObject((String) backObj, BackResultBean.class).getCode() == ErrorCodeConstants.REQUEST_CODE_SUCCESS) {
                sendEvent(15, "");
            }
        }

        @Override
        public void onError(Call call, String errorCode, Exception e, int requestEvent, String apiName) {
            Debugger.error(apiName + " failed: " + e.getMessage(), TAG);
        }
    };

    public static BJMGFSdk getDefault() {
        return instance;
    }

    public void setIsShowGoogleLoginIcon(boolean show) {
        isShowGoogleIcon = show;
    }

    public Activity getActivity() {
        return activity;
    }

    public String getAppId() {
        return appId;
    }

    /** The dialog of the last login, null before one. */
    public BJMGFDialog getDialog() {
        return dialog;
    }

    public String getChannel() {
        return channel;
    }

    /** Tells the listener an event. */
    public void sendEvent(int eventId, String eventValue) {
        // Events sent before interruptInit, or while the listener is null, are dropped.
        if (listener != null) {
            listener.onBJMGFEvent(eventId, eventValue);
        }
    }

    /** The account server hears the game's SDK ids (p1, p2), channel and orientation. */
    public void interruptInit(Activity activity, String p1, String p2, String arg3, boolean arg4, String channel,
                              int orientation, SdkListenter listener, int arg8, int arg9, int sdkType, int arg11,
                              int arg12, String appId) {
        this.activity = activity;
        this.listener = listener;
        this.channel = channel;
        this.appId = appId;
        // All values go as strings, so orientation 1 and sdkType 2 are sent as "1" and "2".
        AccountModelImpl.post(activity, "init", answers, "p1", p1, "p2", p2, "channel", channel,
                "orientation", String.valueOf(orientation), "sdktype", String.valueOf(sdkType));
    }

    /** Opens the SDK's dialog on its welcome page. */
    public void login(Context context) {
        // Each login builds a fresh dialog and PageManager, so the welcome page is the first page
        // of its stack.
        dialog = new BJMGFDialog(context);
        // addPage runs before show, so the window already holds the welcome view when the dialog
        // appears.
        dialog.getPageManager().addPage(new IndexView(context, dialog.getPageManager(), dialog, activity));
        dialog.show();
    }

    public void quit(Context context) {
        // Only raises event 5; nothing is closed here.
        sendEvent(5, "");
    }

    public void logout(Context context) {
        // An empty PassPort is set as the current one before event 4 is sent.
        BaseSdkTools.getInstance().setCurrentPassPort(new PassPort());
        sendEvent(4, "");
    }

    /** The account server hears the role the account entered the game with. */
    public void enterGame(String serverId, String serverName, String roleId, String roleName, String level,
                          String partyId, String party, String profession) {
        // Sent with the activity stored by interruptInit or the last onResume; the answer is only
        // logged by answers.
        AccountModelImpl.post(activity, "enterGame", answers, "serverid", serverId, "servername", serverName,
                "roleid", roleId, "rolename", roleName, "level", level, "partyid", partyId, "party", party,
                "profession", profession);
    }

    public void onPause(Activity activity) {
        Debugger.info("onPause", TAG);
    }

    public void onResume(Activity activity) {
        Debugger.info("onResume", TAG);
        // Keeps the stored activity current, since share, invite and Facebook login read this
        // field.
        this.activity = activity;
    }

    public void onDestroy(Activity activity) {
        Debugger.info("onDestroy", TAG);
        if (dialog != null) {
            // Only the dialog of the last login is dismissed; nothing else is released here.
            dialog.dismiss();
        }
    }

    public void onStop() {
        Debugger.info("onStop", TAG);
    }

    public void onStart() {
        Debugger.info("onStart", TAG);
    }

    /** Sign-in, share and game request results (Facebook, Google) come back here. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Debugger.info("onActivityResult " + requestCode + " " + resultCode, TAG);
        // Every result goes to all three helpers. GoogleHelpSDK reads only RC_SIGN_IN results, and
        // FBHelper passes the result to the CallbackManager its dialogs registered with.
        FacebookLoginUtil.getInstance().onActivityResult(requestCode, resultCode, data);
        GoogleHelpSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        FBHelper.getDefaultInstance().onActivityResult(requestCode, resultCode, data);
    }

    /** A Facebook login without the account server: its token is kept and event 43 follows. */
    public void facebookLogin() {
        FacebookLoginUtil.getInstance().init(activity, null, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // The token is stored before event 43 is sent.
                BJMGFSDKTools.getInstance().setFBAccessToken(result.getAccessToken());
                sendEvent(43, "");
            }

            // A cancelled or failed login sends no event, so the listener hears only a success.
            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException error) {
            }
        });
        FacebookLoginUtil.getInstance().loginFacebook();
    }

    public void sendFrindListRequest(FriendListCallBack callBack) {
        // A null answer, given when Graph returns no JSON object, goes to onFriendListFailed; any
        // text, even an empty array, goes to onFriendList.
        FBHelper.getDefaultInstance().requestPureFbFriendList(json -> {
            if (json == null) {
                callBack.onFriendListFailed();
            } else {
                callBack.onFriendList(json);
            }
        });
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void inviteFriend(String url, String imagePath, FacebookCallback<Object> callback) {
        // The raw cast lets a FacebookCallback<Object> stand where GameRequestDialog.Result is
        // expected; generics are erased, so the result object reaches it unchanged.
        FBHelper.getDefaultInstance().inviteFriend(activity, url, imagePath, (FacebookCallback) callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void shareFBImage(String imagePath, FacebookCallback<?> callback) {
        // Uses the same raw cast for Sharer.Result; sharePhoto takes the path before the activity,
        // unlike share.
        FBHelper.getDefaultInstance().sharePhoto(imagePath, activity, (FacebookCallback) callback);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void share(String url, FacebookCallback<?> callback) {
        FBHelper.getDefaultInstance().share(activity, url, (FacebookCallback) callback);
    }
}
