// Replacement for the push SDK's channel manager (its package came without files): one message
// of a topic, as its encoded bytes.
package com.didi.sdk.push.manager;

public class DPushBody {

    private final String topic;
    private final byte[] data;

    public DPushBody(String topic, byte[] data) {
        this.topic = topic;
        this.data = data;
    }

    public String getTopic() {
        return topic;
    }

    public byte[] getData() {
        return data;
    }
}
