/*
 * Singleton around the Facebook SDK's LoginManager and one CallbackManager. init stores the
 * context, registers the callback and optionally wires a button. loginFacebook starts the
 * read-permission login from that context, and the host activity must forward its activity results
 * here for the callback to fire.
 */
package com.obbedex.ft_sdk_tw.utils.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.obbedex.ft_sdk_tw.widget.FacebookLoginButton;

import java.util.Collections;

/**
 * Facebook login: the last callback given to init hears how it ends, once its activity result is
 * handed to onActivityResult.
 */
public class FacebookLoginUtil {
    private static final FacebookLoginUtil instance = new FacebookLoginUtil();

    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private Context context;

    public static FacebookLoginUtil getInstance() {
        return instance;
    }

    /** The button, when given, starts the login. */
    public void init(Context context, FacebookLoginButton button, FacebookCallback<LoginResult> callback) {
        // Kept for loginFacebook, which casts it to Activity, so init needs an Activity context
        // and must run before any login.
        this.context = context;
        LoginManager.getInstance().registerCallback(callbackManager, callback);
        if (button != null) {
            button.setOnClickListener(v -> loginFacebook());
        }
    }

    public void loginFacebook() {
        LoginManager.getInstance().logInWithReadPermissions((Activity) context, Collections.singletonList("public_profile"));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
