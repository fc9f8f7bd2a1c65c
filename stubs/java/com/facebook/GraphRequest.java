// Stand-in for the Facebook SDK's GraphRequest: a Graph API path of the signed-in Facebook user (e.g.
// me/friends). It answers, on the main thread, what a test set for the path (answerForTest), else
// {"data":[]}; without an access token the response has no JSON (an error).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GraphRequest {
    private static final Map<String, String> answers = new ConcurrentHashMap<>();

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    /**
     * Returns nothing here, unlike the SDK, which returns the running task.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            try {
                callback.onCompleted(new GraphResponse(accessToken == null ? null
                        : new JSONObject(answers.getOrDefault(graphPath, "{\"data\":[]}"))));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** What the path answers from now on; null: the empty list again. */
    public static void answerForTest(String graphPath, String json) {
        if (json == null) {
            answers.remove(graphPath);
        } else {
            answers.put(graphPath, json);
        }
    }
}
