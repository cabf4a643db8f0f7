// Replacement for the push SDK's channel manager (its package came without files): told how a
// message sent over the push connection ended.
package com.didi.sdk.push.manager;

public interface PushCallback {

    void onRequest(CallbackInfo info);

    /** The return code (0 when sent), the message type and the sequence id of the message. */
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
