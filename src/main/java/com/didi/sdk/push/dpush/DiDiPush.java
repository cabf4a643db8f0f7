package com.didi.sdk.push.dpush;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.push.ByteArrayPushResponse;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushConnectionListener;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushOption;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushRequestCallback;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's own push channel, on the push client: a topic listener gets the app push messages
 * whose payload type is its topic, as {@link DPushBody}s.
 */
class DiDiPush {

    private final Map<DPushLisenter, PushReceiveListener<ByteArrayPushResponse>> receivers = new HashMap<>();

    /** Gives the client the app context when no option was set yet. */
    void initPush(Context context) {
        PushClient client = PushClient.getClient();
        if (client.getOption() == null && context != null) {
            client.setOption(new PushOption.Builder().context(context.getApplicationContext()).build());
        }
    }

    void startPush() {
        PushClient.getClient().startPush();
    }

    void stopPush() {
        PushClient.getClient().stopPush();
    }

    boolean isConnected() {
        return PushClient.getClient().isConnected();
    }

    void registerReconnectionListener(PushConnectionListener listener) {
        PushClient.getClient().registerConnectionListener(listener);
    }

    synchronized void registerPush(final DPushLisenter listener) {
        PushKey key = keyOf(listener);
        if (key == null || receivers.containsKey(listener)) {
            return;
        }
        final String topic = listener.topic();
        PushReceiveListener<ByteArrayPushResponse> receiver = new PushReceiveListener<ByteArrayPushResponse>() {
            @Override
            public void onReceive(ByteArrayPushResponse response) {
                listener.pushBody(new DPushBody(topic, response.getOriginData()));
            }
        };
        receivers.put(listener, receiver);
        PushClient.getClient().registerMessageListener(key, receiver);
    }

    synchronized void unregisterPush(DPushLisenter listener) {
        PushReceiveListener<ByteArrayPushResponse> receiver = receivers.remove(listener);
        PushKey key = keyOf(listener);
        if (receiver != null && key != null) {
            PushClient.getClient().unregisterMessageListener(key, receiver);
        }
    }

    /**
     * Sends a message over the connection. The push client of this build has no channel to write
     * to, so the callback is told at once, with {@link PushClient#CODE_NO_CHANNEL}.
     */
    void sendRequest(byte[] head, int cmd, boolean needResponse, int timeout, byte[] body, PushRequestCallback callback) {
        if (callback != null) {
            callback.onRequest(new PushRequestCallback.CallbackInfo(PushClient.CODE_NO_CHANNEL, cmd, null));
        }
    }

    /** The app push key of the listener's topic; null for a topic that is not a number. */
    private static PushKey keyOf(DPushLisenter listener) {
        String topic = listener == null ? null : listener.topic();
        if (TextUtils.isEmpty(topic)) {
            return null;
        }
        try {
            return PushKey.Creator.createAppPushMsgKey(Integer.parseInt(topic.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
