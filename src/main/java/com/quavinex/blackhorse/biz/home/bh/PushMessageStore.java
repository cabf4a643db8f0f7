/*
 * Holds the most recent raw push message and rebroadcasts it within the process. addMessage stores
 * the JSON string, parses it at once as a reverse parking spot message, and sends it as a
 * LocalBroadcastManager intent. notifyMessage can be called again later to resend the stored
 * message until remove clears it.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.quavinex.blackhorse.data.push.ReversePakringSpotMsg;
import com.didi.bike.utils.JsonUtil;
import com.quavinex.blackhorse.utils.log.LogHelper;

public class PushMessageStore {
    private String message;
    private static PushMessageStore instance;

    private PushMessageStore(){

    }

    public static PushMessageStore getInstance() {
        if(instance == null) {
            instance = new PushMessageStore();
        }
        return instance;
    }

    public void addMessage(Context context, String message) {
        this.message = message;
        notifyMessage(context);
    }

    public void notifyMessage(Context context) {
        ReversePakringSpotMsg msg = JsonUtil.objectFromJson(message, ReversePakringSpotMsg.class);
        // A message that does not parse to that type is dropped without a broadcast.
        if(msg == null) {
            return;
        }
        LogHelper.d("PushMessageStore", "receive ReversePakringSpotMsg msg");
        Intent intent = new Intent("action_reverse_parking_spot");
        intent.putExtra("key_reverse_parking_spot_key", msg);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public String getMessage() {
        return message;
    }

    public void remove() {
        this.message = null;
    }
}
