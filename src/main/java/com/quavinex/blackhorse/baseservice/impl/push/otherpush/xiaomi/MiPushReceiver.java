/*
 * Receives Xiaomi push callbacks and turns them into server reports and app dispatches.
 * Pass-through messages with non-empty content are reported with code 3 and dispatched.
 * Notification arrival reports code 2. A notification click dispatches and reports code 4. On a
 * successful "register" command, onCommandResult compares the SDK's registration id with the one
 * stored under "xiaomi_key"; if it is new or changed, it saves it and posts a delayed message. The
 * handler then calls scheduleUpload with whatever context field was last stored by
 * onReceiveMessage or onCommandResult.
 */
package com.quavinex.blackhorse.baseservice.impl.push.otherpush.xiaomi;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quavinex.blackhorse.baseservice.impl.push.PushDispather;
import com.quavinex.blackhorse.baseservice.impl.push.otherpush.PushConfig;
import com.quavinex.blackhorse.baseservice.impl.push.otherpush.UploadPushId;
import com.quavinex.blackhorse.utils.log.LogHelper;
import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MiPushReceiver extends PushMessageReceiver {
    /**
     * Set from the first command argument by both register-result callbacks. Here it is only read
     * for logging and for the emptiness check in onCommandResult.
     */
    private String regId;
    private static final String logTag = MiPushReceiver.class.getSimpleName();
    /**
     * Holds the last context passed to onReceiveMessage or onCommandResult. The handler reads it
     * when the delayed message fires, not when it is posted.
     */
    private Context context;
    /**
     * handleMessage ignores msg.what, so every message delivered here uploads the push id.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            UploadPushId.scheduleUpload(context);
        }
    };

    @Override
    public void onReceiveMessage(Context context, MiPushMessage message) {
        this.context = context;
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        super.onReceivePassThroughMessage(context, message);
        // A null message or empty content skips the upload and the dispatch; only a log line is
        // written.
        if (message != null && !TextUtils.isEmpty(message.getContent())) {
            UploadPushId.uploadBackToServer(context, 3, message.getContent(), null);
            PushDispather.getInstance().dispatchMiPushMessage(message);
            String str = "mi_push onReceivePassThroughMessage" + message.toString() + message.getContent() + "=" + message.getTitle();
            LogHelper.debug("bhpush", str);
        } else {
            LogHelper.debug(logTag, "mi_push onReceivePassThroughMessage content is null");
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        super.onReceiveRegisterResult(context, message);
        LogHelper.debug(logTag, "mi_push onReceiveRegisterResult" + message.toString());
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        // The size checks make a null or short argument list give null instead of throwing;
        // cmdArg1 holds the registration id on success.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            // A result code of 0 is treated as success; other codes leave regId unchanged.
            if (message.getResultCode() == 0L) {
                regId = cmdArg1;
                String finalTag = logTag;
                String finalMsg = "mi_push onReceiveRegisterResult mRegId=" + regId;
                LogHelper.debug(finalTag, finalMsg);
            }
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
        super.onNotificationMessageArrived(context, message);
        String finaltag = logTag;
        String finalmsg = "mi_push  onNotificationMessageArrived" + context + message.toString();
        LogHelper.debug(finaltag, finalmsg);
        // Empty content returns before the upload, after the arrival has already been logged.
        if (TextUtils.isEmpty(message.getContent())) {
            return;
        }
        UploadPushId.uploadBackToServer(context, 2, message.getContent(), null);
    }


    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
        super.onNotificationMessageClicked(context, message);
        String finalTag = logTag;
        String finalMsg = "mi_push onCommandResult onNotificationMessageClicked " + message.toString();
        LogHelper.debug(finalTag, finalMsg);
        PushDispather.getInstance().dispatchMiPushMessage(message);
        // The click is dispatched before it is reported, and the content is uploaded even when it
        // is empty.
        UploadPushId.uploadBackToServer(context, 4, message.getContent(), null);
    }


    @Override
    public void onCommandResult(Context context, MiPushCommandMessage message) {
        this.context = context;
        String finalTag = logTag;
        String finalMsg = "mi_push onCommandResult" + message.toString();
        LogHelper.debug(finalTag, finalMsg);
        finalTag = logTag;
        finalMsg = "mi_push onCommandResult id " + MiPushClient.getRegId(context);
        LogHelper.debug(finalTag, finalMsg);
        String command = message.getCommand();
        List<String> arguments = message.getCommandArguments();
        if ("register".equals(command)) {
            if (message.getResultCode() == 0L) {
                // Takes the first argument of the successful register command as the registration
                // id.
                regId = arguments.get(0);
                // An empty id stops here, so nothing is saved or uploaded.
                if (TextUtils.isEmpty(regId)) {
                    return;
                }
                String mi_key = PushConfig.loadConfig(context, "xiaomi_key");
                // The comparison and the saved value both use MiPushClient.getRegId(context), not
                // regId. For example, a stored "" or a stored id different from the SDK's id leads
                // to a save and an upload.
                if (TextUtils.isEmpty(mi_key) || !mi_key.equals(MiPushClient.getRegId(context))) {
                    PushConfig.saveConfig(context, "xiaomi_key", MiPushClient.getRegId(context));
                    finalTag = logTag;
                    finalMsg = "save mi_push onCommandResult = ßid " + MiPushClient.getRegId(context);
                    LogHelper.debug(finalTag, finalMsg);
                    // Delays the upload by 15000 ms through the handler, which uses the context
                    // field stored at the top of this method.
                    handler.sendEmptyMessageDelayed(102, 15000L);
                }
            }
        }
    }
}
