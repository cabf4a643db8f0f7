package com.didi.sdk.push;

import com.didi.sdk.protobuf.PushMsg;

/**
 * A push frame already read as an app push message.
 */
public class PushMsgResponse extends PushResponse {

    private final PushMsg pushMsg;

    public PushMsgResponse(int msgType, PushMsg pushMsg) {
        super(msgType);
        this.pushMsg = pushMsg;
    }

    public PushMsg getPushMsg() {
        return pushMsg;
    }
}
