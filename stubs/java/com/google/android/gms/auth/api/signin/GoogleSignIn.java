// Stand-in for Google sign-in's GoogleSignIn, a plain sign-in: the sign-in activity's result data
// signs in this device's Google user with a new server auth code ("ID:RANDOM"); no data fails.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public final class GoogleSignIn {
    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new IllegalStateException("no sign-in result"));
        }
        // Only null fails; Google's reads the account or error status from the intent.
        String id = Integer.toHexString(Build.FINGERPRINT.hashCode());
        return new Task<>(new GoogleSignInAccount(id + ":" + UUID.randomUUID()), null);
    }
}
