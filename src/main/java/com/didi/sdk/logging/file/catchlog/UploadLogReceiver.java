/*
 * Receives local broadcasts that carry a JSON command in the "im_message_extra" extra and passes
 * them to UploadManager. Every intent is reported before its action is checked. For
 * "bamai_upload_log", operate 0 uploads and operate 1 deletes, while "bamai_get_tree" requests a
 * file-tree report. Empty or unparsable content is dropped.
 */
package com.didi.sdk.logging.file.catchlog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.sdk.logging.LogReporter;
import com.didi.sdk.logging.file.FileLogger;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.google.gson.Gson;

public class UploadLogReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            FileLogger.log("receiver push, action = " + intent.getAction());
            String action = intent.getAction();
            String msgContent = intent.getStringExtra("im_message_extra");
            LogReporter.report(action, msgContent);
            if ("bamai_upload_log".equals(action)) {
                if (!TextUtils.isEmpty(msgContent)) {
                    UploadCommand command = null;
                    command = parseUploadCommand(msgContent);
                    if (command != null) {
                        // Any other operate value is ignored.
                        if (command.getOperate() == 0) {
                            UploadManager.instance.uploadLog(command);
                        } else if (command.getOperate() == 1) {
                            UploadManager.instance.deleteLogFiles(command);
                        }
                    }
                }
            } else if ("bamai_get_tree".equals(action)) {
                if (!TextUtils.isEmpty(msgContent)) {
                    TreeCommand command = null;
                    command = parseTreeCommand(msgContent);
                    if (command != null) {
                        long timestamp = System.currentTimeMillis();
                        // The command timestamp is compared in milliseconds. Requests 20000 ms old
                        // or older are not served and are only tracked as a timeout event. A
                        // timestamp ahead of the clock gives a negative difference and passes.
                        long timeDif = timestamp - command.getTimestamp();
                        FileLogger.log("getTree timeDif = " + timeDif);
                        if (timeDif < 20000) {
                            UploadManager.instance.uploadTree(command);
                        } else {
                            OmegaSDK.trackEvent("tone_p_x_catchdata_tree_timeout_sw");
                        }
                    }
                }
            }
        }
    }

    private UploadCommand parseUploadCommand(String msgContent) {
        UploadCommand command = null;
        // Malformed JSON is caught and printed, and null is returned so the caller skips the
        // command.
        try {
            command = new Gson().fromJson(msgContent, UploadCommand.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return command;
    }

    private TreeCommand parseTreeCommand(String msgContent) {
        TreeCommand command = null;
        try {
            command = new Gson().fromJson(msgContent, TreeCommand.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return command;
    }
}
