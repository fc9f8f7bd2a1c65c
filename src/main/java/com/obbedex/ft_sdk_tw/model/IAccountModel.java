package com.obbedex.ft_sdk_tw.model;

import android.content.Context;

import com.obbedex.http.callback.BaseResultCallbackListener;

/**
 * Every operation reports its outcome only through the BaseResultCallbackListener argument, and no
 * method returns a value. Parameter order is not uniform. requestGoogleLogin puts the listener
 * before isBind, while requestFacebookLogin puts isBind before the listener, so calls to one
 * cannot be copied to the other unchanged. For both, isBind true requests a bind and false
 * requests a login with the same platform token. login takes a channel string that autoLogin does
 * not. logout, getAccountInfo, confirmAccountBindEmailVerifyCode and settingPwdForOtherPlatform
 * receive no passport, account or email, so the account they act on is not named by their
 * parameters.
 */
public interface IAccountModel {


    /**
     * @param context
     * @param passport       assess toke认证
     * @param callbackListener
     */
    void autoLogin(Context context, String passport, BaseResultCallbackListener callbackListener);

    /**
     * @param context
     * @param passport       assess toke认证
     */
    void login(Context context, String passport,String channel , BaseResultCallbackListener callbackListener);

    /**
     * 发送账号绑定信息
     * @param context
     * @param email           绑定的邮箱
     * @param password        密码
     * @param vcode           验证码
     * @param callbackListener
     */
    void accountBindEmail(Context context, String email, String password, String vcode, BaseResultCallbackListener callbackListener);

    /**
     *  Facebook 登陆
     * @param context
     * @param token             平台返回的token
     * @param isBind            true 绑定，false 登陆
     * @param callbackListener
     */
    void requestFacebookLogin(Context context, String token, boolean isBind, BaseResultCallbackListener callbackListener);


    /** Google 登陆
     * @param context
     * @param token             平台返回token
     * @param callbackListener
     * @param isBind            true 绑定，false 登陆
     */
    void requestGoogleLogin(Context context, String token, BaseResultCallbackListener callbackListener, boolean isBind);

    /**
     * 注销
     * @param context
     * @param callbackListener
     */
    void logout(Context context, BaseResultCallbackListener callbackListener);

    /**
     * 获取账户信息
     * @param context
     * @param callbackListener
     */
    void getAccountInfo(Context context, BaseResultCallbackListener callbackListener);

    /**
     * 尝试绑定
     * @param context
     * @param verifyCode         验证码
     * @param callbackListener
     */
    void confirmAccountBindEmailVerifyCode(Context context, String verifyCode, BaseResultCallbackListener callbackListener);

    /**
     * 修改密码
     * @param context
     * @param oldPassword       旧密码
     * @param newPassword       新密码
     * @param callbackListener
     */
    void changeAccountPwd(Context context, String oldPassword, String newPassword, BaseResultCallbackListener callbackListener);


    /**
     * 其他平台密码设置
     * @param context
     * @param newPassword        密码
     * @param callbackListener
     */
    void settingPwdForOtherPlatform(Context context, String newPassword, BaseResultCallbackListener callbackListener);


    /**
     * 删除账号
     * @param context
     * @param type                  类型："" 账号，"1" Facebook，"2" Google
     * @param thirdToken            第三方平台的 token
     * @param callbackListener
     */
    void deleteAccount(Context context, String type, String thirdToken, BaseResultCallbackListener callbackListener);

    /**
     * 恢复账号
     * @param context
     * @param email            邮箱
     * @param callbackListener
     */
    void resumeAccount(Context context, String email, BaseResultCallbackListener callbackListener);

    /**
     * 获取验证
     * @param context
     * @param email            邮箱
     * @param callbackListener
     */
    void emailFindPsw(Context context, String email, BaseResultCallbackListener callbackListener);


    /**
     * 重置密码
     * @param context
     * @param email            邮箱
     * @param vcode            验证码
     * @param pwd              密码
     * @param callbackListener
     */
    void emailResetPsw(Context context, String email, String vcode, String pwd, BaseResultCallbackListener callbackListener);

    /**
     * 绑定账号
     * @param context
     * @param account               账号
     * @param password              密码
     * @param email                  邮箱
     * @param callbackListener
     */
    void registerAccount(Context context, String account, String password, String email, BaseResultCallbackListener callbackListener);

    /**
     * 尝试登陆
     * @param context
     * @param account          账号
     * @param callbackListener
     */
    void tryLogin(Context context, String account, BaseResultCallbackListener callbackListener);

    /**
     * 尝试绑定
     * @param context
     * @param account           账号
     * @param password          密码
     * @param callbackListener
     */
    void tryChange(Context context, String account, String password, BaseResultCallbackListener callbackListener);
}
