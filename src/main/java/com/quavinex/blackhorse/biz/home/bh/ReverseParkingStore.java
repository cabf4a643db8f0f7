/*
 * Holds the latest reverse-parking push payload as a JSON string and rebroadcasts it inside the
 * app through LocalBroadcastManager. setPushMessage stores and dispatches at once. The string
 * stays until clearPushMessage, so dispatchMessage can send it again later.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavinex.blackhorse.data.push.ReversePakringSpotMsg;
import com.quavinex.blackhorse.utils.JsonUtils;
import com.quavinex.blackhorse.utils.log.Logger;

public class ReverseParkingStore {

    private static ReverseParkingStore instance;

    private String pushMessage;

    private ReverseParkingStore() {
    }

    public static ReverseParkingStore getInstance() {
        if (instance == null) {
            instance = new ReverseParkingStore();
        }
        return instance;
    }

    public void setPushMessage(Context context, String pushMessage) {
        this.pushMessage = pushMessage;
        dispatchMessage(context);
    }

    /**
     * Parses the stored string on each call; if parsing yields null, nothing is broadcast.
     * Receivers listen for action_reverse_parking_spot and read the parsed message from the extra
     * key.
     */
    public void dispatchMessage(Context context) {
        ReversePakringSpotMsg reversePakringSpotMsg = JsonUtils.fromJson(pushMessage, ReversePakringSpotMsg.class);
        if (reversePakringSpotMsg == null) {
            return;
        }
        Logger.info("PushMessageStore", "receive ReversePakringSpotMsg msg");
        Intent intent = new Intent("action_reverse_parking_spot");
        intent.putExtra("key_reverse_parking_spot_key", reversePakringSpotMsg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getPushMessage() {
        return pushMessage;
    }

    public void clearPushMessage() {
        this.pushMessage = null;
    }
}
