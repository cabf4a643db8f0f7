/*
 * Defines the two-way WebSocket debug channel with the IDE: connecting with status callbacks,
 * handling incoming messages, sending typed or raw messages, closing and destroying.
 */
package com.didi.dimina.container.debug;

import com.didi.dimina.container.DMMina;

/**
 * 通过websocket 开启双向通信 用于调试
 */
public interface IWebSocketMsgSender {
    boolean startConnect(DMMina dmMina,String targetAddress,OnWebSocketStatus onWebSocketStatus);
    void handleMsg(DMMina dmMina,String msg);

    /**
     * 发送消息到IDE
     */
    void sendMsgToIDE(String type,String msg);
    void doSend(String msg);
    void close(int code,String reason);
    void destroy();
}
