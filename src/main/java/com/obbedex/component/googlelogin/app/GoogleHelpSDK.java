/*
 * A single shared instance keeps the callback and sign-in client of the latest googleLogin, which
 * rebuilds the client, stores the callback and starts the sign-in activity with RC_SIGN_IN. The
 * host activity's onActivityResult must be forwarded here. Only results with that request code are
 * read, and each reports either the account's server auth code or the result code as text.
 */
package com.obbedex.component.googlelogin.app;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.jalvivel.foundation.bean.AppInfoData;
import com.obbedex.component.googlelogin.utils.google.GoogleLoginCallBack;

/**
 * Google sign-in for the game's server: the sign-in activity's result, handed to onActivityResult,
 * gives the callback a server auth code or the failing result code.
 */
public class GoogleHelpSDK {
    /**
     * Ties the sign-in activity's result back to onActivityResult, which ignores every other
     * request code.
     */
    static final int RC_SIGN_IN = 9001;
    private static final GoogleHelpSDK instance = new GoogleHelpSDK();

    /**
     * Overwritten by each googleLogin call, so only the latest caller hears the result.
     */
    private GoogleLoginCallBack callBack;
    private GoogleSignInClient client;

    public static GoogleHelpSDK getInstance() {
        return instance;
    }

    /** The sign-in client that asks for a server auth code for the game's server. */
    public void initGoogleLogin(Activity activity) {
        // requestServerAuthCode asks for a one-time code for the server with that client id, later
        // read through getServerAuthCode.
        client = GoogleSignIn.getClient(activity, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestServerAuthCode(AppInfoData.getGoogleServerClientId()).build());
    }

    public void googleLogin(Activity activity, GoogleLoginCallBack callBack) {
        this.callBack = callBack;
        // The client is rebuilt on every login, so googleLogin needs no separate initGoogleLogin
        // call first.
        initGoogleLogin(activity);
        activity.startActivityForResult(client.getSignInIntent(), RC_SIGN_IN);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_SIGN_IN) {
            return;
        }
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        // Both the activity result and the task must succeed; a cancelled sign-in returns
        // RESULT_CANCELED, which is reported as "0".
        if (resultCode == Activity.RESULT_OK && task.isSuccessful()) {
            // getResult is read only after isSuccessful, so it does not throw here.
            callBack.onGoogleLoginSuccess(task.getResult().getServerAuthCode());
        } else {
            callBack.onGoogleLoginFail(String.valueOf(resultCode));
        }
    }
}
