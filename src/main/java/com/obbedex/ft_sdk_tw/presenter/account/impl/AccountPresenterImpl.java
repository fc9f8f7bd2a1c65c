/*
 * Turns page requests into AccountModelImpl calls with itself as listener, so every answer returns
 * through onSuccess or onError. onSuccess parses the raw body into a BackResultBean and stops with
 * the server's message when the code fails. Otherwise it branches on the action name the model
 * echoed back. The context and view are fixed at construction, and the per-call context only goes
 * to the model.
 */
package com.obbedex.ft_sdk_tw.presenter.account.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.bean.PassPort;
import com.jalvivel.foundation.tools.BaseSdkTools;
import com.jalvivel.foundation.ui.IBaseView;
import com.obbedex.ft_sdk_tw.app.BJMGFSdk;
import com.obbedex.ft_sdk_tw.congfig.ErrorCodeConstants;
import com.obbedex.ft_sdk_tw.model.IAccountModel;
import com.obbedex.ft_sdk_tw.model.impl.AccountModelImpl;
import com.obbedex.ft_sdk_tw.presenter.account.IAccountPresenter;
import com.obbedex.ft_sdk_tw.utils.AccountSharePUtils;
import com.obbedex.http.bean.BackResultBean;
import com.obbedex.http.callback.BaseResultCallbackListener;

import okhttp3.Call;

/**
 * Sends the page's account requests; an account the server answers becomes the current passport
 * and a saved account, the page hears success, and the SDK tells the login (event 3, with the
 * request's action as login type), after the register event (10) for a new account. A bound email
 * updates the passport without a login; a deleted account only tells the page.
 */
public class AccountPresenterImpl implements IAccountPresenter, BaseResultCallbackListener {
    private final Context context;
    private final IBaseView view;
    private final IAccountModel model = new AccountModelImpl();

    public AccountPresenterImpl(Context context, IBaseView view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public void tryPlay(Context context) {
        // With no guest saved on the device, tryLogin is sent with an empty account.
        model.tryLogin(context, AccountSharePUtils.getGuestAccount(context), this);
    }

    @Override
    public void registerAccount(Context context, String account, String password, String email) {
        model.registerAccount(context, account, password, email, this);
    }

    @Override
    public void login(Context context, String account, String password) {
        // Joins with a backtick: account "ann" and password "pw" go out as passport "ann`pw",
        // together with the SDK's channel.
        model.login(context, account + "`" + password, BJMGFSdk.getDefault().getChannel(), this);
    }

    @Override
    public void autoLogin(Context context, String passport) {
        model.autoLogin(context, passport, this);
    }

    @Override
    public void requestFacebookLogin(Context context, String token, boolean isBind) {
        model.requestFacebookLogin(context, token, isBind, this);
    }

    /** The server gets the game server's Google client id and the auth code, joined by a backtick. */
    @Override
    public void requestGooglePlayLogin(Context context, String serverAuthCode, boolean isBind) {
        // For example, client id "cid" and code "abc" are sent as the token "cid`abc".
        model.requestGoogleLogin(context, AppInfoData.getGoogleServerClientId() + "`" + serverAuthCode, this, isBind);
    }

    @Override
    public void deleteAccount(Context context, String type, String token) {
        model.deleteAccount(context, type, token, this);
    }

    @Override
    public void bindEmail(Context context, String email, String password) {
        model.accountBindEmail(context, email, password, "", this);
    }

    @Override
    public void onSuccess(Object backObj, int requestEvent, String apiName) {
        BackResultBean result;
        try {
            // A body that is not a String, or not valid JSON, ends here with the exception's
            // message on the view, since the cast sits inside the try.
            result = JSON.parseObject((String) backObj, BackResultBean.class);
        } catch (Exception e) {
            view.showError(e.getMessage());
            return;
        }
        // Any code other than REQUEST_CODE_SUCCESS shows the server's msg and changes no passport.
        if (result.getCode() != ErrorCodeConstants.REQUEST_CODE_SUCCESS) {
            view.showError(result.getMsg());
            return;
        }
        // A deleted account has no passport to adopt, so the view hears success and nothing is
        // stored or reported.
        if ("deleteAccount".equals(apiName)) {
            view.showSuccess();
            return;
        }
        // From here every answer's obj is read as a passport. It becomes current and is saved
        // under its account name, and a repeat login overwrites that entry. Only after both steps
        // does the view hear success, so the welcome that BaseDialogPage shows reads the new
        // passport.
        PassPort passPort = JSON.parseObject(result.getObj(), PassPort.class);
        BaseSdkTools.getInstance().setCurrentPassPort(passPort);
        AccountSharePUtils.save(context, passPort);
        view.showSuccess();
        if ("accountBindEmail".equals(apiName)) {
            return;
        }
        // The register event goes out before the login event, so a new account reports 10, then 3
        // with login type "register".
        if ("register".equals(apiName)) {
            BJMGFSdk.getDefault().sendEvent(10, "");
        }
        // Other actions such as autoLogin or facebookLogin send only event 3 with their action
        // name.
        BJMGFSdk.getDefault().sendEvent(3, apiName);
    }

    @Override
    public void onError(Call call, String errorCode, Exception e, int requestEvent, String apiName) {
        // errorCode is not shown; only the exception's message reaches the view.
        view.showError(e.getMessage());
    }
}
