// Replacement for Hummer's WebSocket adapter: one socket of a script page.
package com.didi.hummer.adapter.websocket;

public interface IWebSocketAdapter {

    interface Listener {
        void onOpen();

        void onMessage(String text);

        void onClose(int code, String reason);

        void onError(String message);
    }

    void connect(String url, Listener listener);

    void send(String text);

    void close(int code, String reason);
}
