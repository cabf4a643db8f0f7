// Stand-in for the GeTui push SDK's pass-through message (a push channel; the SDK is served by no
// registry): the payload bytes the app receives.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final byte[] payload;

    public GTTransmitMessage(byte[] payload) {
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}
