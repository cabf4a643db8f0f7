/*
 * Adapter that receives raw byte responses from the push client and hands a decoded payload to a
 * MessageListener. The constructor records the Wire message class taken from the listener's
 * generic type parameter. onReceive keeps only app push messages and unwraps the PushMsg envelope.
 * It then parses the envelope's payload bytes into that class before calling the listener.
 */
package com.quavinex.blackhorse.baseservice.impl.push.dpush;

import com.didi.sdk.protobuf.MsgType;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didichuxing.foundation.util.TypeResolver;
import com.quavinex.blackhorse.baseservice.push.MessageListener;
import com.quavinex.blackhorse.utils.log.LogHelper;
import com.squareup.wire.Message;
import com.squareup.wire.Wire;

import java.io.IOException;

public class MessageListenerImpl implements PushReceiveListener<ByteArrayPushResponse> {
    private static final String TAG = "PushListener";
    private Class<? extends Message> mType;
    private MessageListener mListener;
    static final Wire WIRE = new Wire();

    public MessageListenerImpl(MessageListener listener) {
        this.mListener = listener;
        //拿到目标Message的类型
        mType = (Class) TypeResolver.getGenericTypeParameter(listener);
    }

    public <T extends Message> T parseMessage(byte[] data, Class<T> type) {
        try {
            // Any parse failure yields null instead of an exception, so the listener may be called
            // with a null payload.
            return WIRE.parseFrom(data, type);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public void onReceive(ByteArrayPushResponse response) {
        LogHelper.d(TAG, "onReceive push from dpush");
        int msgType = response.getMsgType();
        // Responses of any other message type are dropped without logging.
        if (msgType == MsgType.kMsgTypeAppPushMessageReq.getValue()) {
            PushMsg msg;
            try {
                Wire wire = new Wire();
                msg = wire.parseFrom(response.getOriginData(), PushMsg.class);
            } catch (IOException e) {
                return;
            }
            if (msg == null) {
                return;
            }
            //解析Any类型的内容
            try {
                Message payload = parseMessage(msg.payload.toByteArray(), mType);
                // Exceptions thrown by the listener or by reading the payload are logged as
                // warnings and not rethrown.
                mListener.onReceive(payload);
            } catch (Exception e) {
                LogHelper.w(TAG, e.toString());
            }
        }
    }
}
