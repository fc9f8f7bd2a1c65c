/*
 * Lists the account actions a login or account page can start. AccountPresenterImpl implements
 * them and reports each outcome back to the page's IBaseView, so none of them returns a result.
 */
package com.obbedex.ft_sdk_tw.presenter.account;

import android.content.Context;

/** The account requests of the SDK's pages. */
public interface IAccountPresenter {
    /** Plays as this device's guest. */
    void tryPlay(Context context);

    void registerAccount(Context context, String account, String password, String email);

    /**
     * Takes the account and password separately; the implementation joins them before sending.
     */
    void login(Context context, String account, String password);

    /** Signs a saved account in again with its credential. */
    void autoLogin(Context context, String passport);

    void requestFacebookLogin(Context context, String token, boolean isBind);

    void requestGooglePlayLogin(Context context, String serverAuthCode, boolean isBind);

    /** Deletes the account: type "" (Self, Guest), "1" with a Facebook token, "2" with client id`auth code. */
    void deleteAccount(Context context, String type, String token);

    void bindEmail(Context context, String email, String password);
}
