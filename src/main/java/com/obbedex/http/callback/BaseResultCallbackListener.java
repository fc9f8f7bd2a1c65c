package com.obbedex.http.callback;

import okhttp3.Call;

/**
 * The outcome of one request: the parsed result with the request id and the api name, or the failure.
 */
public interface BaseResultCallbackListener {

    void onSuccess(Object backObj, int requestEvent, String apiName);

    void onError(Call call, String errorCode, Exception e, int requestEvent, String apiName);
}
