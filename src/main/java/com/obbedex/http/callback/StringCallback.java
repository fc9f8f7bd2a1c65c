package com.obbedex.http.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * The answer of one request, on the main thread: the body as text, or why there is none.
 */
public abstract class StringCallback {

    /** The server answered with an HTTP error status. */
    public abstract void onError(Call call, Response response, Exception e);

    /** The request failed before an answer came (connection, timeout, reading the body). */
    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(String response);
}
