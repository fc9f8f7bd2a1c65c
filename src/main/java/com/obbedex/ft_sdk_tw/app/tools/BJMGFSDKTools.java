/*
 * A process-wide singleton the SDK's pages query. The passport type comes from the foundation's
 * current passport, Google sign-in visibility comes from AppInfoData, and the last Facebook token
 * is held in a field that setFBAccessToken fills.
 */
package com.obbedex.ft_sdk_tw.app.tools;

import android.content.Context;

import com.facebook.AccessToken;
import com.jalvivel.foundation.bean.AppInfoData;
import com.jalvivel.foundation.tools.BaseSdkTools;

/** What the SDK's pages ask of the signed-in account and the device. */
public class BJMGFSDKTools {
    /**
     * Created eagerly when the class loads, so getInstance always returns this one object.
     */
    private static final BJMGFSDKTools instance = new BJMGFSDKTools();

    private AccessToken fbAccessToken;

    public static BJMGFSDKTools getInstance() {
        return instance;
    }

    /** Self, Guest, Facebook or Google; "" when no one is signed in. */
    public String getCurrentPassportType(Context context) {
        return BaseSdkTools.getInstance().getCurrentPassPort().getType();
    }

    /** Google sign-in is offered where Google's store is. */
    public boolean isGoogleLoginShow() {
        return AppInfoData.isConnectGoogle();
    }

    /** Keeps the token of the last Facebook login. */
    public void setFBAccessToken(AccessToken accessToken) {
        fbAccessToken = accessToken;
    }
}
