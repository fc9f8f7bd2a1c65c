/*
 * One shared instance owns a single CallbackManager, and every share and game request dialog
 * registers its callback with it. Facebook's activity results reach those callbacks only when the
 * host forwards onActivityResult here. Friend lists come from Graph requests run asynchronously
 * with the current access token, and return the response's data field as JSON text. Logins take an
 * access token, from a LoginResult or the one currently signed in, and send it to the account
 * server through AccountModelImpl. The server's answer or an error message goes to an
 * FBRequestLoginCallback.
 */
package com.obbedex.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.dratetor.router.helper.ToolHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.jalvivel.foundation.utils.Utility;
import com.obbedex.fb.callback.FBRequestLoginCallback;
import com.obbedex.ft_sdk_tw.model.impl.AccountModelImpl;
import com.obbedex.ft_sdk_tw.utils.SdkUtils;
import com.obbedex.http.callback.BaseResultCallbackListener;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.function.Consumer;

import okhttp3.Call;
import sdk.proxy.protocol.GameProxyToolProtocol;

/**
 * Facebook for the SDK: shares, game requests (invites), the friend lists, and logins of the Facebook
 * user to the account server. Facebook's activities answer through onActivityResult.
 */
public class FBHelper {
    private static final FBHelper instance = new FBHelper();

    /**
     * Created once and shared by all dialogs, so one onActivityResult call routes any share or
     * request result to the callback registered for it.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FBHelper getDefaultInstance() {
        return instance;
    }

    public void init() {
        FacebookSdk.fullyInitialize();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The manager's boolean, whether a registered callback took the result, is not read, so
        // every activity result can be passed here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public void share(Activity activity, String url, FacebookCallback<Sharer.Result> callback) {
        // String.valueOf turns a null url into the text "null" instead of passing null to
        // Uri.parse.
        show(new ShareDialog(activity), new ShareLinkContent.Builder().setContentUrl(Uri.parse(String.valueOf(url))).build(), callback);
    }

    public void sharePhoto(String imagePath, Activity activity, FacebookCallback<Sharer.Result> callback) {
        // The photo is given as a file Uri built from the local path, with a null path turned into
        // the text "null" as well.
        show(new ShareDialog(activity), new SharePhotoContent.Builder().addPhoto(new SharePhoto.Builder()
                .setImageUrl(Uri.fromFile(new File(String.valueOf(imagePath)))).build()).build(), callback);
    }

    /** A game request inviting friends to the game, carrying its link and image. */
    public void inviteFriend(Activity activity, String url, String imageUrl, FacebookCallback<GameRequestDialog.Result> callback) {
        // The message comes from the string resource bjmgf_sdk_fb_invite_message. The link and
        // image travel in the request's data as JSON text, such as {"url":"…","image":"…"}.
        inviteFriend(activity, new GameRequestContent.Builder().setMessage(SdkUtils.getString(activity, "bjmgf_sdk_fb_invite_message"))
                .setData(new JSONObject().fluentPut("url", url).fluentPut("image", imageUrl).toJSONString()).build(), callback);
    }

    public void inviteFriend(Activity activity, GameRequestContent content, FacebookCallback<GameRequestDialog.Result> callback) {
        show(new GameRequestDialog(activity), content, callback);
    }

    private <C, R> void show(FacebookDialogBase<C, R> dialog, C content, FacebookCallback<R> callback) {
        // The callback is registered before show, so the result coming back through
        // onActivityResult finds it.
        dialog.registerCallback(callbackManager, callback);
        dialog.show(content);
    }

    /** The friends who play the game, as a JSON array; null when Facebook does not answer. */
    public void requestPureFbFriendList(Consumer<String> callback) {
        friends("me/friends", callback);
    }

    /** The friends who can be invited. */
    public void requestInvitableFriends(Consumer<String> callback) {
        friends("me/invitable_friends", callback);
    }

    private void friends(String graphPath, Consumer<String> callback) {
        // The callback gets null when the response has no JSON object, as on a network error.
        // Otherwise it gets the data field as text, which String.valueOf makes "null" when data is
        // missing.
        GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), graphPath, response -> callback.accept(
                response.getJSONObject() == null ? null : String.valueOf(response.getJSONObject().opt("data")))).executeAsync();
    }

    /** The friends reach the engine as the callback's event, with the uid and role uids they were asked for. */
    public void requestFriendWithUid(Activity activity, List<String> ruids, String callback, String uid) {
        // Runs once the Graph request answers; the engine gets the same JSON object either way,
        // marked as a failure when friends is null.
        requestPureFbFriendList(friends -> {
            GameProxyToolProtocol tool = ToolHelper.gameProxyTool();
            JSONObject obj = new JSONObject().fluentPut("uid", uid).fluentPut("ruids", ruids).fluentPut("friends", friends);
            // friends is stored as a string, so in obj's JSON it appears as quoted text rather
            // than as an array.
            tool.callUnity((friends == null ? tool.createEventWithFail(callback, obj, "") : tool.createEventWithSuccess(callback, obj, "")).toString());
        });
    }

    /** Logs the signed-in Facebook user in to the account server (binds it to the account with isBind). */
    public void initFacebookLoginWithSdk(Context context, String appId, String loginWay, boolean isBind, String uid,
                                         HashMap<String, String> params, FBRequestLoginCallback callback) {
        // Uses whichever Facebook token is signed in now; with none, the callback fails at once.
        accountLogin(context, AccessToken.getCurrentAccessToken(), isBind, callback);
    }

    /** Turns the account into the Facebook user's: the login's, else the signed-in one. */
    public void requestFacebookTryChange(String account, String loginWay, boolean isBind, String uid, Object loginResult,
                                         FBRequestLoginCallback callback) {
        // Passes no context. A LoginResult supplies its own token, and any other object, null
        // included, falls back to the current token.
        accountLogin(null, loginResult instanceof LoginResult ? ((LoginResult) loginResult).getAccessToken()
                : AccessToken.getCurrentAccessToken(), isBind, callback);
    }

    private void accountLogin(Context context, AccessToken token, boolean isBind, FBRequestLoginCallback callback) {
        // Without a token nothing is sent, and the callback hears a fixed message at once.
        if (token == null) {
            callback.onFail("no Facebook user is signed in");
            return;
        }
        new AccountModelImpl().requestFacebookLogin(context, token.getToken(), isBind, new BaseResultCallbackListener() {
            @Override
            public void onSuccess(Object backObj, int requestEvent, String apiName) {
                // backObj is taken as the server's answer text and cast to String.
                callback.onSuccess((String) backObj);
            }

            @Override
            public void onError(Call call, String errorCode, Exception e, int requestEvent, String apiName) {
                // The callback receives the exception's message, not errorCode.
                callback.onFail(e.getMessage());
            }
        });
    }

    public void logout() {
        // Signs out on the Facebook side only; nothing on the account server is changed here.
        LoginManager.getInstance().logOut();
    }

    /** Facebook's page of the game: in the Facebook app when it is installed, else on the web. */
    public void openFbGameHomePage(Activity activity, String pageId, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse(Utility.isAppInstall(activity, "com.facebook.katana") ? "fb://page/" + pageId : url)));
    }
}
