// Replacement for Hummer's default WebSocket adapter: hands on to OkHttp's WebSocket.
package com.didi.hummer.adapter.websocket.impl;

import com.didi.hummer.adapter.websocket.IWebSocketAdapter;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

public class DefaultWebSocketAdapter implements IWebSocketAdapter {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private WebSocket webSocket;

    @Override
    public void connect(String url, final Listener listener) {
        webSocket = CLIENT.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                listener.onOpen();
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                listener.onMessage(text);
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                listener.onClose(code, reason);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                listener.onError(String.valueOf(t));
            }
        });
    }

    @Override
    public void send(String text) {
        if (webSocket != null) {
            webSocket.send(text);
        }
    }

    @Override
    public void close(int code, String reason) {
        if (webSocket != null) {
            webSocket.close(code, reason);
            webSocket = null;
        }
    }
}
