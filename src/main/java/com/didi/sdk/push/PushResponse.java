package com.didi.sdk.push;

/**
 * What the push connection hands to a message listener: the message type of the frame.
 */
public abstract class PushResponse {

    private final int msgType;

    protected PushResponse(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
