/*
 * Handles pushes from the push client for one Indexed listener. Only app push messages are
 * handled: the raw bytes are parsed as a PushMsg with Wire, its payload is parsed into
 * messageClass, and the result goes to listener.setValue. Parse failures end quietly or are
 * logged; nothing is thrown back to the push client.
 */
package com.quavinex.blackhorse.baseservice.impl.push.client;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;
import com.didichuxing.foundation.util.TypeResolver;
import com.quavinex.blackhorse.baseservice.bridge.Indexed;
import com.quavinex.blackhorse.utils.log.Logger;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

public class PushMessageListener implements PushReceiveListener {
    private Indexed listener;
    static final Wire WIRE = new Wire();
    private Class<? extends Message> messageClass;

    @Override
    public void onReceive(PushResponse pushResponse) {
        // The response is cast without a check, so a different PushResponse type would throw
        // ClassCastException here.
        ByteArrayPushResponse byteArrayPushRsp = (ByteArrayPushResponse) pushResponse;
        handleResponse(byteArrayPushRsp);
    }

    public PushMessageListener(Indexed listener) {
        this.listener = listener;
        // The payload type is fixed once here, from what TypeResolver returns for the listener,
        // and is used for every message.
        messageClass = (Class<? extends Message>) TypeResolver.resolveType(listener);
    }

    /**
     * Returns null on any parse failure, so setValue can receive null.
     */
    public <T extends Message> T parsePayload(byte[] payloadData, Class<T> cls) {
        try {
            return WIRE.parseFrom(payloadData, cls);
        } catch (Exception e) {
            return null;
        }
    }

    public void handleResponse(ByteArrayPushResponse byteArrayPushRsp) {
        String token = "PushListener";
        Logger.info(token, "onReceive push from dpush");
        // Other message types are only logged and then dropped.
        if (byteArrayPushRsp.getMsgType() == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            PushMsg msg;
            try {
                // Malformed bytes or a null result end handling silently.
                msg = new Wire().parseFrom(byteArrayPushRsp.getOriginData(), PushMsg.class);

                if (msg == null) {
                    return;
                }
            } catch (IOException e) {
                return;
            }

            Message messageObject;

            try {
                messageObject = parsePayload(msg.payload.toByteArray(), messageClass);
                // Exceptions from the payload access or from setValue are logged, not rethrown.
                listener.setValue(messageObject);
            } catch (Exception e) {
                Logger.error(token, e.toString());
            }
        }
    }
}
