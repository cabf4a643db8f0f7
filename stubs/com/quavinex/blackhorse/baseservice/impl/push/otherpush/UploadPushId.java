// Written for the vendor push receivers (GeTui, Xiaomi; their package came without a file): sends
// the push ids saved in PushConfig, and the receipt of each vendor push message, to the backend.
package com.quavinex.blackhorse.baseservice.impl.push.otherpush;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.quavinex.blackhorse.biz.util.KopClient;

public final class UploadPushId {
    private UploadPushId() {
    }

    /**
     * Sends the ids the receivers saved ("getui_key", "xiaomi_key"); nothing when neither is known.
     */
    public static void scheduleUpload(Context context) {
        PushIdUploadReq req = new PushIdUploadReq();
        req.getuiCid = PushConfig.loadConfig(context, "getui_key");
        req.xiaomiRegId = PushConfig.loadConfig(context, "xiaomi_key");
        if (req.getuiCid == null && req.xiaomiRegId == null) {
            return;
        }
        KopClient.getInstance().send(req, forward(null));
    }

    /**
     * Reports what happened to the message; the callback may be null.
     */
    public static void uploadBackToServer(Context context, int type, String msgId, KopCallback<Void> callback) {
        PushReceiptReq req = new PushReceiptReq();
        req.type = type;
        req.msgId = msgId;
        KopClient.getInstance().send(req, forward(callback));
    }

    private static KopCallback<Void> forward(final KopCallback<Void> callback) {
        return new KopCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errorCode, String message) {
                if (callback != null) {
                    callback.onFailure(errorCode, message);
                }
            }
        };
    }
}
