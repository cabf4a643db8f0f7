/*
 * Drives debug hot reloading over a WebSocket. connect turns an http(s) URL into a ws URL with the
 * same authority and opens it with an OkHttp client using 10-second read and write timeouts. Every
 * text message is then forwarded to the callback. Null is delivered for an unusable URL or a
 * connection failure. From the second message on, a "page refreshing" toast is posted to the main
 * thread.
 */
package com.didi.bike.cms.dev;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.didi.bike.cms.Lego;
import com.didiglobal.booster.instrument.ShadowToast;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class HotLoader {

    private final OkHttpClient okHttpClient;
    private WebSocket mWebSocket;
    /**
     * Shared by all connections of this instance; once the first message arrives it stays false,
     * even after reconnecting.
     */
    private boolean isFirstLoad = true;

    public HotLoader() {
        okHttpClient = new OkHttpClient().newBuilder()
                .readTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(10, TimeUnit.SECONDS)
                .build();
    }

    public void connect(String url, final HotLoaderCallback callback) {
        try {
            String s = httpUrl2WSUrl(url);
            if (TextUtils.isEmpty(s)) {
                if (callback != null) {
                    callback.onResult(null);
                }
                return;
            }
            // Cancels any earlier socket so only the newest connection feeds messages.
            if (mWebSocket != null) {
                mWebSocket.cancel();
                mWebSocket = null;
            }
            Request request = new Request.Builder().url(s).build();
            mWebSocket = okHttpClient.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    if (callback != null) {
                        callback.onResult(null);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);
                    if (callback != null) {
                        if (!isFirstLoad) {
                            // The toast is posted to the main looper because the listener runs on
                            // an OkHttp thread; callback.onResult itself is still called on that
                            // thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    ShadowToast.show(Toast.makeText(Lego.getApp(), "页面正在刷新...", Toast.LENGTH_SHORT));
                                }
                            });
                        } else {
                            isFirstLoad = false;
                        }
                        callback.onResult(text);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String httpUrl2WSUrl(String httpUrl) {
        if (TextUtils.isEmpty(httpUrl)) {
            return null;
        }
        if (!httpUrl.toLowerCase().startsWith("http")) {
            return null;
        }
        String wsUrl = null;
        Uri uri = Uri.parse(httpUrl);
        String authority = uri.getAuthority();
        if (!TextUtils.isEmpty(authority)) {
            wsUrl = "ws://" + authority;
        }
        return wsUrl;
    }

    public interface HotLoaderCallback {
        void onResult(String result);
    }
}
