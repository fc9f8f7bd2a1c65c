// Stand-in for the Facebook SDK's FacebookDialogBase, a plain stand-in: a dialog opens Facebook's
// activity for a result (no one is asked here); RESULT_OK gives the callback the dialog's result, any
// other result cancels; content Facebook would refuse fails at once.
package com.facebook.internal;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

public abstract class FacebookDialogBase<CONTENT, RESULT> {
    private final Activity activity;
    private final int requestCode;
    private FacebookCallback<RESULT> callback;

    protected FacebookDialogBase(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<RESULT> callback) {
        this.callback = callback;
        callbackManager.registerCallback(requestCode, (resultCode, data) -> {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(result(data));
            } else {
                callback.onCancel();
            }
        });
    }

    public void show(CONTENT content) {
        String refused = refusal(content);
        if (refused != null) {
            callback.onError(new FacebookException(refused));
        } else {
            activity.startActivityForResult(new Intent().setClassName(activity, "com.facebook.FacebookActivity"), requestCode);
        }
    }

    /** Why Facebook refuses the content, null when it takes it. */
    protected abstract String refusal(CONTENT content);

    protected abstract RESULT result(Intent data);
}
