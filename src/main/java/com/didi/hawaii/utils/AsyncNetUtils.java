package com.didi.hawaii.utils;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Asynchronous GET and POST of the map engine (tiles, images, traffic), on OkHttp's threads. The
 * object a request returns is its tag for {@link #cancel(Object)}.
 */
public final class AsyncNetUtils {

    /** Pass as connect timeout to keep the client's default. */
    public static final int NO_NEED_SET_CONNECTIME = -1;

    /** How many requests went to each address (scheme, host and path), for error reports. */
    public static final Map<String, Integer> netRequestMap = new ConcurrentHashMap<>();

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** Hears the reply body, or the HTTP code (or -1) and the failure. */
    public interface Callback {
        void onSuccess(byte[] result);

        void onFailed(int code, Exception e);
    }

    private AsyncNetUtils() {
    }

    public static Object doGet(String url, Callback callback, int connectTimeoutMs) {
        return enqueue(new Request.Builder().url(url).get().build(), callback, connectTimeoutMs);
    }

    public static Object doGet(String url, Callback callback) {
        return doGet(url, callback, NO_NEED_SET_CONNECTIME);
    }

    public static Object doPost(String url, byte[] data, Callback callback) {
        RequestBody body = RequestBody.create(OCTET_STREAM, data == null ? new byte[0] : data);
        return enqueue(new Request.Builder().url(url).post(body).build(), callback, NO_NEED_SET_CONNECTIME);
    }

    /** Cancels the request of the tag; other objects are ignored. */
    public static void cancel(Object tag) {
        if (tag instanceof Call) {
            ((Call) tag).cancel();
        }
    }

    private static Object enqueue(Request request, final Callback callback, int connectTimeoutMs) {
        String address = request.url().scheme() + "://" + request.url().host() + request.url().encodedPath();
        Integer count = netRequestMap.get(address);
        netRequestMap.put(address, count == null ? 1 : count + 1);
        OkHttpClient client = connectTimeoutMs > 0
                ? CLIENT.newBuilder().connectTimeout(connectTimeoutMs, TimeUnit.MILLISECONDS).build()
                : CLIENT;
        Call call = client.newCall(request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (callback != null) {
                    callback.onFailed(-1, e);
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        if (callback != null) {
                            callback.onFailed(response.code(), new IOException("HTTP " + response.code()));
                        }
                        return;
                    }
                    byte[] bytes = body == null ? new byte[0] : body.bytes();
                    if (callback != null) {
                        callback.onSuccess(bytes);
                    }
                } catch (IOException e) {
                    if (callback != null) {
                        callback.onFailed(response.code(), e);
                    }
                }
            }
        });
        return call;
    }
}
