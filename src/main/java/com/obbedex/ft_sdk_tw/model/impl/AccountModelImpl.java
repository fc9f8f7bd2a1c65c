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
        PassPort passPort = BaseSdkTools.getInstance().getCurrentPassPort();
        Map<String, String> params = new LinkedHashMap<>();
        params.put("m", m);
        params.put("appid", BJMGFSdk.getDefault().getAppId());
        params.put("uid", passPort.getUid());
        params.put("token", passPort.getToken());
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            params.put(pairs[i], pairs[i + 1]);
        }
        String url = BaseSdkTools.getInstance().getSdkDomain() + "/gf/twsdk/account.do";
        HttpUtility.getInstance().execute(HttpMethod.POST, url, params, new StringCallback() {
            @Override
            public void onError(Call call, Response response, Exception e) {
                listener.onError(call, response.code() + "", e, 0, m);
            }

            @Override
            public void onError(Call call, Exception e) {
                listener.onError(call, "001", e, 0, m);
            }

            @Override
            public void onResponse(String response) {
                listener.onSuccess(response, 0, m);
            }
        });
    }

    @Override
    public void autoLogin(Context c, String passport, BaseResultCallbackListener l) {
        post(c, "autoLogin", l, "passport", passport);
    }

    @Override
    public void login(Context c, String passport, String channel, BaseResultCallbackListener l) {
        post(c, "login", l, "passport", passport, "channel", channel);
    }

    @Override
    public void accountBindEmail(Context c, String email, String password, String vcode, BaseResultCallbackListener l) {
        post(c, "accountBindEmail", l, "email", email, "password", password, "vcode", vcode);
    }

    @Override
    public void requestFacebookLogin(Context c, String token, boolean isBind, BaseResultCallbackListener l) {
        post(c, "facebookLogin", l, "fbtoken", token, "bind", isBind ? "1" : "0");
    }

    @Override
    public void requestGoogleLogin(Context c, String token, BaseResultCallbackListener l, boolean isBind) {
        post(c, "googleLogin", l, "googletoken", token, "bind", isBind ? "1" : "0");
    }

    @Override
    public void logout(Context c, BaseResultCallbackListener l) {
        post(c, "logout", l);
    }

    @Override
    public void getAccountInfo(Context c, BaseResultCallbackListener l) {
        post(c, "getAccountInfo", l);
    }

    @Override
    public void confirmAccountBindEmailVerifyCode(Context c, String vcode, BaseResultCallbackListener l) {
        post(c, "confirmBindEmail", l, "vcode", vcode);
    }

    @Override
    public void changeAccountPwd(Context c, String oldPassword, String password, BaseResultCallbackListener l) {
        post(c, "changePwd", l, "oldpassword", oldPassword, "password", password);
    }

    @Override
    public void settingPwdForOtherPlatform(Context c, String password, BaseResultCallbackListener l) {
        post(c, "settingPwd", l, "password", password);
    }

    @Override
    public void deleteAccount(Context c, String type, String thirdToken, BaseResultCallbackListener l) {
        post(c, "deleteAccount", l, "type", type, "thirdtoken", thirdToken);
    }

    @Override
    public void resumeAccount(Context c, String email, BaseResultCallbackListener l) {
        post(c, "resumeAccount", l, "email", email);
    }

    @Override
    public void emailFindPsw(Context c, String email, BaseResultCallbackListener l) {
        post(c, "emailFindPsw", l, "email", email);
    }

    @Override
    public void emailResetPsw(Context c, String email, String vcode, String password, BaseResultCallbackListener l) {
        post(c, "emailResetPsw", l, "email", email, "vcode", vcode, "password", password);
    }

    @Override
    public void registerAccount(Context c, String account, String password, String email, BaseResultCallbackListener l) {
        post(c, "register", l, "account", account, "password", password, "email", email);
    }

    @Override
    public void tryLogin(Context c, String account, BaseResultCallbackListener l) {
        post(c, "tryLogin", l, "account", account);
    }

    @Override
    public void tryChange(Context c, String account, String password, BaseResultCallbackListener l) {
        post(c, "tryChange", l, "account", account, "password", password);
    }
}
