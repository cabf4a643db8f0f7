package com.didi.security.wireless;

/**
 * An event for the security library: its message type, event type and data.
 */
public class SecurityMessage {

    public final int msgType;
    public final int eventType;
    public final String eventData;

    public SecurityMessage(int msgType, int eventType, String eventData) {
        this.msgType = msgType;
        this.eventType = eventType;
        this.eventData = eventData;
    }
}
