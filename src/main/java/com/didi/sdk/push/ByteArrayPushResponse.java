package com.didi.sdk.push;

/**
 * A push frame as it came: its message type and its encoded body.
 */
public class ByteArrayPushResponse extends PushResponse {

    private final byte[] originData;

    public ByteArrayPushResponse(int msgType, byte[] originData) {
        super(msgType);
        this.originData = originData;
    }

    public byte[] getOriginData() {
        return originData;
    }
}
