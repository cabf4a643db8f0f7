package com.didi.bike.cms.dev;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.b.a.a.f;
import com.didi.bike.cms.CmsSdk;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class DevBundleLoader {

    private WebSocket socket;

    // 首条消息不提示刷新
    private boolean firstMessage = true;

    private final OkHttpClient client = new OkHttpClient().newBuilder().connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    public void connect(String url, final MessageListener listener) {
        try {
            String wsUrl = toWsUrl(url);
            if (TextUtils.isEmpty(wsUrl)) {
                if (listener != null) {
                    listener.onBundleMessage(null);
                }
                return;
            }

            if (socket != null) {
                socket.cancel();
                socket = null;
            }

            Request request = new Request.Builder()
                    .url(wsUrl)
                    .build();
            socket = client.newWebSocket(request, new WebSocketListener() {
                @Override
                public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                    super.onFailure(webSocket, t, response);
                    final MessageListener finalListener = listener;
                    if (finalListener != null) {
                        finalListener.onBundleMessage(null);
                    }
                }

                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    super.onMessage(webSocket, text);

                    if (listener != null) {
                        if (!firstMessage) {
                            // Socket callbacks are not guaranteed to run on the main thread, so
                            // the toast is posted to the main looper.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    f.a(Toast.makeText(CmsSdk.getApplication(), "页面正在刷新...", Toast.LENGTH_SHORT));
                                }
                            });
                        } else {
                            firstMessage = false;
                        }
                        listener.onBundleMessage(text);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private String toWsUrl(String url) {
        String ret = null;
        if (!TextUtils.isEmpty(url) && url.toLowerCase().startsWith("http")) {
            String authority = Uri.parse(url).getAuthority();
            if (!TextUtils.isEmpty(authority)) {
                ret = "ws://" + authority;
            }
        }
        return ret;
    }

    public interface MessageListener {
        void onBundleMessage(String message);
    }
}
