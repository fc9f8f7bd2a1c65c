package com.obbedex.http;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dratetor.router.helper.ToolHelper;
import com.dratetor.router.pool.ProxyPool;
import com.obbedex.http.callback.StringCallback;
import com.obbedex.http.config.HttpMethod;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import sdk.proxy.component.PublicParamsInterceptor;

/**
 * The SDK's HTTP client: one OkHttp client whose requests all carry the app's user-agent
 * (PublicParamsInterceptor). Parameters go as a form; answers come back on the main thread.
 */
public class HttpUtility {
    private static final HttpUtility instance = new HttpUtility();

    private final OkHttpClient client;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private HttpUtility() {
        Context context = ProxyPool.getInstance().getContext();
        PublicParamsInterceptor interceptor = new PublicParamsInterceptor();
        interceptor.setUserAgent(context.getPackageName() + "/" + ToolHelper.appTool().getAppVersionName()
                + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ")");
        client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
    }

    public static HttpUtility getInstance() {
        return instance;
    }

    /** Sends params (null values left out) to url; the callback hears the body or the failure. */
    public void execute(HttpMethod method, String url, Map<String, String> params, final StringCallback callback) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (param.getValue() != null) {
                form.add(param.getKey(), param.getValue());
            }
        }
        Request request = new Request.Builder().url(url).method(method.name(), form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(() -> callback.onError(call, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try (Response answer = response) {
                    final String body = answer.body().string();
                    mainHandler.post(() -> {
                        if (answer.isSuccessful()) {
                            callback.onResponse(body);
                        } else {
                            callback.onError(call, answer, new IOException("HTTP " + answer.code() + " " + body));
                        }
                    });
                } catch (IOException e) {
                    onFailure(call, e);
                }
            }
        });
    }
}
