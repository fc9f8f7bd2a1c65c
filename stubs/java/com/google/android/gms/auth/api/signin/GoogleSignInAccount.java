// Stand-in for Google sign-in's GoogleSignInAccount: the signed-in Google user, as the server auth
// code issued for the game's server.
package com.google.android.gms.auth.api.signin;

/**
 * Holds only the server auth code.
 */
public class GoogleSignInAccount {
    private final String serverAuthCode;

    GoogleSignInAccount(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
