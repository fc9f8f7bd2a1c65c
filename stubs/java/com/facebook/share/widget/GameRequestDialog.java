// Stand-in for the Facebook SDK's GameRequestDialog (request code 64210): a request needs a signed-in
// Facebook user and a message.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;

import java.util.UUID;

public class GameRequestDialog extends FacebookDialogBase<GameRequestContent, GameRequestDialog.Result> {

    public GameRequestDialog(Activity activity) {
        super(activity, 0xface + 4);
    }

    @Override
    protected String refusal(GameRequestContent content) {
        return AccessToken.getCurrentAccessToken() == null ? "no Facebook user is signed in"
                : content.getMessage() == null || content.getMessage().isEmpty() ? "a game request needs a message" : null;
    }

    @Override
    protected Result result(Intent data) {
        // Ignores the returned data and makes a random request id; the SDK reads the id from the
        // dialog's result.
        return new Result(UUID.randomUUID().toString());
    }

    public static final class Result {
        private final String requestId;

        Result(String requestId) {
            this.requestId = requestId;
        }

        public String getRequestId() {
            return requestId;
        }
    }
}
