/*
 * onSuccess gets the account server's answer text, and onFail gets either a fixed message or the
 * error's message.
 */
package com.obbedex.fb.callback;

/** How a login to the account server with the Facebook user ended: the server's answer, or why it failed. */
public interface FBRequestLoginCallback {
    void onSuccess(String result);

    void onFail(String message);
}
