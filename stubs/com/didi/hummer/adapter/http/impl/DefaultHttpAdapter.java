// Replacement for Hummer's default HTTP adapter: hands the request on to OkHttp and reads the body
// with Gson; the callback runs on the main thread.
package com.didi.hummer.adapter.http.impl;

import android.os.Handler;
import android.os.Looper;

import com.didi.hummer.adapter.http.HttpCallback;
import com.didi.hummer.adapter.http.HttpResponse;
import com.didi.hummer.adapter.http.IHttpAdapter;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DefaultHttpAdapter implements IHttpAdapter {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public <T> void request(String url, String method, int timeout, Map<String, Object> header,
                            Map<String, Object> params, final HttpCallback<T> callback, final Type dataType) {
        Request.Builder builder = new Request.Builder();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            deliver(callback, failure(-1, "bad url: " + url));
            return;
        }
        if ("POST".equalsIgnoreCase(method)) {
            builder.url(httpUrl).post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    params == null ? "{}" : GSON.toJson(params)));
        } else {
            HttpUrl.Builder query = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    query.addQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
            builder.url(query.build()).get();
        }
        if (header != null) {
            for (Map.Entry<String, Object> entry : header.entrySet()) {
                builder.header(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        OkHttpClient client = timeout > 0
                ? CLIENT.newBuilder().callTimeout(timeout, TimeUnit.MILLISECONDS).build() : CLIENT;
        client.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(callback, failure(-1, e.toString()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                HttpResponse<T> result = new HttpResponse<>();
                result.status = response.code();
                result.header = response.headers().toMultimap();
                ResponseBody body = response.body();
                String text = body == null ? null : body.string();
                try {
                    result.data = text == null ? null : GSON.fromJson(text, dataType);
                } catch (RuntimeException e) {
                    result.error.code = -2;
                    result.error.msg = e.toString();
                }
                deliver(callback, result);
            }
        });
    }

    private static <T> HttpResponse<T> failure(int code, String msg) {
        HttpResponse<T> response = new HttpResponse<>();
        response.status = -1;
        response.error.code = code;
        response.error.msg = msg;
        return response;
    }

    private static <T> void deliver(final HttpCallback<T> callback, final HttpResponse<T> response) {
        if (callback != null) {
            MAIN.post(() -> callback.onResult(response));
        }
    }
}
