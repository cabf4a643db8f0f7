/*
 * Receives Getui push callbacks. A pass-through payload is logged, reported to the server with
 * code 3 and handed to the push dispatcher. When a client id arrives, the current id from
 * PushManager is compared with the one stored under "getui_key". If there was none or it differs,
 * the new id is saved and an upload is scheduled through a handler 15 seconds later. The
 * online-state, command-result and service-pid callbacks do nothing.
 */
package com.quavinex.blackhorse.baseservice.impl.push.otherpush.getui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.quavinex.blackhorse.baseservice.impl.push.PushDispather;
import com.quavinex.blackhorse.baseservice.impl.push.otherpush.PushConfig;
import com.quavinex.blackhorse.baseservice.impl.push.otherpush.UploadPushId;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class GeTuiIntentService extends GTIntentService {
    /**
     * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
     * creates the service. handleMessage ignores msg.what, so any message sent here triggers
     * scheduleUpload with the application context.
     */
    private final Handler uploadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UploadPushId.scheduleUpload(getApplication());
        }
    };

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage transmitMessage) {
        // The payload bytes are decoded with the platform default charset, and the whole text is
        // used as the message id for both the log and the upload.
        String msgid = new String(transmitMessage.getPayload());
        LogHelper.debug("bhpush", "onReceiveMessageData msg = " + msgid);
        UploadPushId.uploadBackToServer(context, 3, msgid, null);
        // Dispatch happens after the upload call, so the upload is started for every payload
        // whatever the dispatcher does with it.
        PushDispather.getInstance().dispatchGeTuiMessage(transmitMessage);
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        LogHelper.debug("GTIntentService", "onReceiveClientId -> clientid = " + clientid);
        // The stored id is compared with the value from PushManager.getClientid, not with the
        // clientid parameter, and that same PushManager value is what gets saved.
        String oldCid = PushConfig.loadConfig(context, "getui_key");
        String cid = PushManager.getInstance().getClientid(context);
        String finaltag = "getuitag";
        String finalAid = " oldCid: ";
        LogHelper.debug(finaltag, finalAid + oldCid);
        String finaltag1 = "getuitag";
        String finalAid2 = " newCid: ";
        LogHelper.debug(finaltag1, finalAid2 + cid);
        // For example, a stored "" counts as empty, so the id is saved and an upload scheduled. A
        // stored id equal to the current one skips both, so repeated callbacks with an unchanged
        // id do not upload again.
        if (TextUtils.isEmpty(oldCid) || !oldCid.equals(cid)) {
            PushConfig.saveConfig(context, "getui_key", PushManager.getInstance().getClientid(context));
            // Sends message 102 with a 15000 ms delay; the handler fires scheduleUpload once that
            // delay has passed.
            uploadHandler.sendEmptyMessageDelayed(102, 15000L);
        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }
}
