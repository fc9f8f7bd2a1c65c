/*
 * Builds and sends every account-server request through the one static post helper. Each interface
 * method names its action and lays out its extra fields as alternating name/value strings. post
 * adds these after the fixed m, appid, uid and token fields and sends a POST to the account path
 * on the SDK domain. It then turns the three HTTP callbacks into the listener's onSuccess or
 * onError, always with request event 0 and the action as api name. Since the passport is read at
 * call time, every request carries whatever passport the foundation holds at that moment.
 */
package com.obbedex.ft_sdk_tw.model.impl;

import android.content.Context;

import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.http.HttpUtility;
import com.obbedex.http.callback.BaseResultCallbackListener;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The account server's requests: each one posts its action (m) with the game's app id and the
 * signed-in uid and token to the SDK's domain; the listener hears the raw answer with the action
 * as its api name.
 */
public class AccountModelImpl implements IAccountModel {

    /** Posts action m with the name/value pairs that follow the listener. */
    public static void post(Context context, final String m, final BaseResultCallbackListener listener, String... pairs) {
        // Read at each call, so uid and token follow the latest sign-in rather than one captured
        // earlier.
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        // LinkedHashMap keeps insertion order, so the fixed fields go first and the pairs follow
        // in the order given. A pair whose name repeats a fixed field or an earlier pair replaces
        // that value in its original position.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("m", m);
        params.put("appid", BJMGFSdk.getDefault().getAppId());
        params.put("uid", passPort.getUid());
        params.put("token", passPort.getToken());
        // Steps two at a time, and i + 1 < length stops before a trailing unpaired name, so an odd
        // count drops the last string. For example, ("email", "a", "vcode") posts only email=a,
        // and no pairs at all posts just the four fixed fields.
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        String url = BaseSdkTools.getInstance().getSdkDomain() + "/gf/twsdk/account.do";
        HttpUtility.getInstance().execute(HttpMethod.POST, url, params, new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                // A failure that has a response passes its HTTP status as text, so status 500
                // reaches the listener as "500".
                listener.onError(call, response.code() + "", e, 0, m);
            }

            @Override
            public void onError(Call call, Exception e) {
                // A failure with no response gets the fixed code "001" in place of a status.
                listener.onError(call, "001", e, 0, m);
            }

            @Override
            public void onResponse(String response) {
                // The body goes on unparsed, and the listener decides what it means.
                listener.onSuccess(response, 0, m);
            }
        });
    }

    @Override
    public void autoLogin(Context context, String passport, BaseResultCallbackListener listener) {
        post(context, "autoLogin", listener, "passport", passport);
    }

    @Override
    public void login(Context context, String passport, String channel, BaseResultCallbackListener listener) {
        // AccountPresenterImpl passes the account and password joined by a backtick as passport,
        // and channel is sent beside it.
        post(context, "login", listener, "passport", passport, "channel", channel);
    }

    @Override
    public void accountBindEmail(Context context, String email, String password, String vcode, BaseResultCallbackListener listener) {
        // accountBindEmail is the api name AccountPresenterImpl matches to stop before sending the
        // login event.
        post(context, "accountBindEmail", listener, "email", email, "password", password, "vcode", vcode);
    }

    @Override
    public void requestFacebookLogin(Context context, String token, boolean isBind, BaseResultCallbackListener listener) {
        // The action name is facebookLogin rather than the method name, and the listener sees that
        // as api name; isBind travels as "1" or "0".
        post(context, "facebookLogin", listener, "fbtoken", token, "bind", isBind ? "1" : "0");
    }

    @Override
    public void requestGoogleLogin(Context context, String token, BaseResultCallbackListener listener, boolean isBind) {
        // Unlike the other requests, this one takes the listener before isBind; the flag is again
        // sent as "1" or "0".
        post(context, "googleLogin", listener, "googletoken", token, "bind", isBind ? "1" : "0");
    }

    @Override
    public void logout(Context context, BaseResultCallbackListener listener) {
        // Logout and getAccountInfo send only the four fixed fields.
        post(context, "logout", listener);
    }

    @Override
    public void getAccountInfo(Context context, BaseResultCallbackListener listener) {
        post(context, "getAccountInfo", listener);
    }

    @Override
    public void confirmAccountBindEmailVerifyCode(Context context, String vcode, BaseResultCallbackListener listener) {
        // The action confirmBindEmail, not the method name, is what the listener receives as api
        // name.
        post(context, "confirmBindEmail", listener, "vcode", vcode);
    }

    @Override
    public void changeAccountPwd(Context context, String oldPassword, String password, BaseResultCallbackListener listener) {
        post(context, "changePwd", listener, "oldpassword", oldPassword, "password", password);
    }

    @Override
    public void settingPwdForOtherPlatform(Context context, String password, BaseResultCallbackListener listener) {
        post(context, "settingPwd", listener, "password", password);
    }

    @Override
    public void deleteAccount(Context context, String type, String thirdToken, BaseResultCallbackListener listener) {
        // deleteAccount is the api name AccountPresenterImpl matches to skip the passport update.
        post(context, "deleteAccount", listener, "type", type, "thirdtoken", thirdToken);
    }

    @Override
    public void resumeAccount(Context context, String email, BaseResultCallbackListener listener) {
        post(context, "resumeAccount", listener, "email", email);
    }

    @Override
    public void emailFindPsw(Context context, String email, BaseResultCallbackListener listener) {
        post(context, "emailFindPsw", listener, "email", email);
    }

    @Override
    public void emailResetPsw(Context context, String email, String vcode, String password, BaseResultCallbackListener listener) {
        post(context, "emailResetPsw", listener, "email", email, "vcode", vcode, "password", password);
    }

    @Override
    public void registerAccount(Context context, String account, String password, String email, BaseResultCallbackListener listener) {
        // The action is "register", the name AccountPresenterImpl matches to send its register
        // event before the login event.
        post(context, "register", listener, "account", account, "password", password, "email", email);
    }

    @Override
    public void tryLogin(Context context, String account, BaseResultCallbackListener listener) {
        post(context, "tryLogin", listener, "account", account);
    }

    @Override
    public void tryChange(Context context, String account, String password, BaseResultCallbackListener listener) {
        post(context, "tryChange", listener, "account", account, "password", password);
    }
}
