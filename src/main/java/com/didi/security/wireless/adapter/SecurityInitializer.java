/*
 * Registers a hybrid module under a fixed export name, then subscribes to app push messages of
 * type 274 and forwards each message's payload, decoded as UTF-8, to the security manager's
 * command report.
 */
package com.didi.security.wireless.adapter;

import android.content.Context;

import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.protobuf.PushMsg;
import com.didi.sdk.push.PushClient;
import com.didi.sdk.push.PushKey;
import com.didi.sdk.push.PushMsgResponse;
import com.didi.sdk.push.PushReceiveListener;
import com.didi.sdk.push.PushResponse;

class SecurityInitializer {
    private static final int PUSH_WSG_MSG = 274;

    SecurityInitializer() {
    }

    static void init(Context context) {
        FusionEngine.export("WSGHybridModule",WSGHybridModule.class);
        initPush();
    }

    private static void initPush() {
        // The key is built from the literal 274, the same value as PUSH_WSG_MSG; nothing here
        // unregisters the listener, so it stays registered for as long as the push client holds
        // it.
        PushClient.getClient().registerMessageListener(
                PushKey.Creator.createAppPushMsgKey(274), new PushReceiveListener() {

                    @Override
                    public void onReceive(PushResponse response) {
                        // Responses of other kinds, null messages and messages without a payload
                        // are ignored, so only a present payload is reported.
                        if (response != null && (response instanceof PushMsgResponse)) {
                            PushMsg pushMsg = ((PushMsgResponse) response).getPushMsg();
                            if (!(pushMsg == null || pushMsg.payload == null)) {
                                com.didi.security.wireless.SecurityManager.reportByCmd(pushMsg.payload.utf8());
                            }
                        }
                    }
                });
    }
}
