/*
 * Each post is sent once, with no retry, on one OkHttpClient that all posts share. A bad URL fails
 * at once on the caller's thread. Every other outcome reaches the callback on OkHttp's worker
 * thread, not the caller's. The answer's type comes from the callback's own class, so the callback
 * must be a subclass that names T.
 */
package com.didichuxing.dfbasesdk.utils;

import com.didichuxing.dfbasesdk.http.AbsOkHttpCallback;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The base SDK's direct posts: a JSON body to a full URL (no environment host put in front), the
 * answer parsed as the callback's type. Failures: 1 for the request, 2 for the answer.
 */
public final class DFApi {

    /**
     * A null json is sent as an empty body with this type.
     */
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private DFApi() {
    }

    public static <T> void postWithoutEnv(String url, String json, final AbsOkHttpCallback<T> callback) {
        final Request request;
        try {
            // Request.Builder.url throws IllegalArgumentException for a URL it cannot parse, so
            // the failure is code 1 and nothing is enqueued.
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json == null ? "" : json)).build();
        } catch (IllegalArgumentException e) {
            callback.onFailed(1, e.getMessage());
            return;
        }
        // The type is resolved before enqueueing, so the worker thread only parses.
        final Type type = resultType(callback);
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailed(1, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                // Try-with-resources closes the body on every path, including the early returns.
                try (ResponseBody body = response.body()) {
                    // Any status outside 200–299 counts as a failed answer; the body is not read.
                    if (!response.isSuccessful() || body == null) {
                        callback.onFailed(2, "http " + response.code());
                        return;
                    }
                    // GsonUtils.fromJson gives null, not an exception, when the text is not JSON
                    // of that form.
                    T result = GsonUtils.fromJson(body.string(), type);
                    // An empty body, or the literal null, also parses to null, so it is reported
                    // as a failure rather than passed on.
                    if (result == null) {
                        callback.onFailed(2, "empty answer");
                    } else {
                        callback.onSuccess(result);
                    }
                } catch (IOException | RuntimeException e) {
                    callback.onFailed(2, e.getMessage());
                }
            }
        });
    }

    /** The T of an anonymous AbsOkHttpCallback<T> subclass. */
    private static Type resultType(AbsOkHttpCallback<?> callback) {
        // For new AbsOkHttpCallback<Foo>() {...} the generic superclass is AbsOkHttpCallback<Foo>,
        // so this gives Foo.
        Type superType = callback.getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        // A callback class that names no type argument gets Object, so Gson builds generic maps
        // and lists.
        return Object.class;
    }
}
