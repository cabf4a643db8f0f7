/*
 * Forwards start, stop and the connection check to the push SDK's shared client. The client is
 * fetched again on each call, so this class holds no connection state of its own. attachContext
 * only stores the context.
 */
package com.quavinex.blackhorse.baseservice.impl.push.client;

import android.content.Context;

import com.quavinex.blackhorse.baseservice.impl.push.PushClient;

/**
 * PushClient on the push SDK's client, whose options PushServiceImpl sets.
 */
public class PushClientImpl implements PushClient {
    private Context context;

    @Override
    public void attachContext(Context context) {
        this.context = context;
    }

    @Override
    public void startPush() {
        com.didi.sdk.push.PushClient.getClient().startPush();
    }

    @Override
    public void stopPush() {
        com.didi.sdk.push.PushClient.getClient().stopPush();
    }

    @Override
    public boolean isConnected() {
        return com.didi.sdk.push.PushClient.getClient().isConnected();
    }
}
