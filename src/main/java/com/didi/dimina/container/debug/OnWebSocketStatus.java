/*
 * Callbacks that report whether a debug WebSocket connection succeeded or failed.
 */
package com.didi.dimina.container.debug;

/**
 * 用于监听WebSocket连接开启后的状态
 */
public interface OnWebSocketStatus {
    void onSuccess();
    void onFailed();
}
