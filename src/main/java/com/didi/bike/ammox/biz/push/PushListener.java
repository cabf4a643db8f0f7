/*
 * Push receiver contract; type and topic select which messages reach onReceive.
 */
package com.didi.bike.ammox.biz.push;

public interface PushListener {
    int getMessageType();

    String getTopic();

    void onReceive(String message);
}
