package com.didi.sdk.push;

/**
 * Told how a request sent over the push connection ended.
 */
public interface PushRequestCallback {

    void onRequest(CallbackInfo info);

    /** The request's return code (0 when sent), its message type and its sequence id. */
    class CallbackInfo {
        public final int retCode;
        public final int msgType;
        public final byte[] seqId;

        public CallbackInfo(int retCode, int msgType, byte[] seqId) {
            this.retCode = retCode;
            this.msgType = msgType;
            this.seqId = seqId;
        }
    }
}
