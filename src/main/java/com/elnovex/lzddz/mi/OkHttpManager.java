/*
 * Sends form POSTs through one shared OkHttp client and hands each result to a callback on the
 * main thread. Requests run on OkHttp's threads. Both outcomes are posted through the handler, so
 * callers may touch UI and engine state in either callback. The first getInstance call fixes the
 * context and the client for the life of the process.
 */
package com.elnovex.lzddz.mi;

import android.content.Context;
import android.os.Handler;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One shared OkHttp client. Answers are handed to the callback on the main thread.
 */
public class OkHttpManager {
    /**
     * It is created once and never replaced, so later context arguments are ignored.
     */
    private static OkHttpManager instance;
    /**
     * One client for all requests, so calls to the same host can share a connection.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler handler;

    private OkHttpManager(Context context) {
        // Bound to the main looper, so every posted callback runs on the main thread whatever
        // thread the answer arrives on.
        handler = new Handler(context.getMainLooper());
    }

    /**
     * The first call must pass a context; later calls may pass null.
     */
    public static synchronized OkHttpManager getInstance(Context context) {
        // synchronized keeps two first callers from each building a manager. A null context on
        // this first call fails at getMainLooper.
        if (instance == null) {
            instance = new OkHttpManager(context);
        }
        return instance;
    }

    /**
     * Posts params form-encoded. onReqSuccess gets the body's text; onReqFailed gets the network
     * error or the HTTP error status.
     */
    public <T> void requestPostTaiji(String url, Map<String, String> params, final ReqCallBack<T> callBack) {
        FormBody.Builder body = new FormBody.Builder();
        // Each map entry becomes one form field. The map's keys are unique, so no field repeats.
        for (Map.Entry<String, String> param : params.entrySet()) {
            body.add(param.getKey(), param.getValue());
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(callBack, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status is a failure even though the network call worked. For example,
                // status 500 reaches onReqFailed as the text HTTP 500.
                if (!response.isSuccessful()) {
                    response.close();
                    failed(callBack, "HTTP " + response.code());
                    return;
                }
                @SuppressWarnings("unchecked")
                final T result = (T) response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onReqSuccess(result);
                    }
                });
            }
        });
    }

    /**
     * Every failure path goes through this method, so onReqFailed always runs on the main thread.
     */
    private <T> void failed(final ReqCallBack<T> callBack, final String errorMsg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onReqFailed(errorMsg);
            }
        });
    }

    public interface ReqCallBack<T> {
        void onReqSuccess(T result);

        void onReqFailed(String errorMsg);
    }
}
