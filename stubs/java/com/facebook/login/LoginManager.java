// Stand-in for the Facebook SDK's LoginManager, a plain sign-in: a login opens Facebook's login
// activity for a result (no one is asked here); RESULT_OK signs in this device's Facebook user with
// a new token ("USERID:RANDOM"), the current one until a logout; any other result cancels.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.UUID;

public class LoginManager {
    static final int REQUEST_CODE = 0xface;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        // Ignores the returned intent and never calls onError, unlike the Facebook SDK, which
        // reads the login result from that intent and reports failures through onError.
        callbackManager.registerCallback(REQUEST_CODE, (resultCode, data) -> {
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            String userId = String.valueOf(Math.abs((long) Build.FINGERPRINT.hashCode()));
            AccessToken.setCurrentAccessToken(new AccessToken(userId + ":" + UUID.randomUUID(), userId));
            callback.onSuccess(new LoginResult(AccessToken.getCurrentAccessToken()));
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity")
                .putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }
}
