/*
 * The first pair reports the Google sign-in step, the second the game login made afterwards with
 * its result.
 */
package com.obbedex.component.googlelogin.utils.google;

/** How a Google sign-in ended, and how the game login made with it ended. */
public interface GoogleLoginCallBack {
    void onGoogleLoginSuccess(String serverAuthCode);

    void onGoogleLoginFail(String errorCode);

    void onGameLoginSuccess();

    void onGameLoginFail(String errorCode);
}
