/*
 * Listener contract that reports a message type and topic and receives push payloads as strings.
 */
package com.didi.bike.services.push;

public interface PushListener {

    int getMessageType();

    String getTopic();

    void onReceice(String msg);
}
