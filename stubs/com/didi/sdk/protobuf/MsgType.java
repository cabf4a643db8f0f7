// Replacement for the push protocol's message type enum (its package came without files): the
// type of a frame on the push connection. This build has no push server, so the numbers are this
// build's own.
package com.didi.sdk.protobuf;

import com.squareup.wire.ProtoEnum;

public enum MsgType implements ProtoEnum {
    kMsgTypeAppPushMessageReq(257);

    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    @Override
    public int getValue() {
        return value;
    }
}
