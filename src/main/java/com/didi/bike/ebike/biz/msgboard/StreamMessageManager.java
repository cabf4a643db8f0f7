/*
 * Keeps, per page tag, the pending stream message with the lowest type value; add replaces an
 * entry only with a smaller value, and notifyMessage reads it without removing it.
 */
package com.didi.bike.ebike.biz.msgboard;

import com.quavinex.blackhorse.biz.msgboard.StreamMessageType;
import android.content.Context;

import com.didi.bike.ammox.tech.AmmoxTechService;

import java.util.HashMap;

public class StreamMessageManager {

    public static final int PAGE_TAG_HOME = 1;

    private HashMap<Integer, StreamMessageType> streamMessages = new HashMap<>();
    private static final String TAG = StreamMessageManager.class.getSimpleName();

    private StreamMessageManager() {
    }

    public static StreamMessageManager getInstance() {
        return Holder.INSTANCE;
    }


    private static class Holder {
        static StreamMessageManager INSTANCE = new StreamMessageManager();
    }

    public void add(int pageTag, StreamMessageType type) {
        AmmoxTechService.getLogService().logd(TAG, " type is " + type);
        if (type == null) {
            return;
        }
        // Example: adding types 3, then 1, then 2 for the home page leaves 1 stored; a null type
        // is logged and dropped.
        if (!streamMessages.containsKey(pageTag)
                || type.type < streamMessages.get(pageTag).type) {
            AmmoxTechService.getLogService().logd(TAG, "add type is " + type);
            streamMessages.put(pageTag, type);
        }

    }

    /**
     * Returns null when the tag has no entry; repeated calls keep returning the same message.
     */
    public StreamMessageType notifyMessage(int pageTag) {
        if (streamMessages.containsKey(pageTag) && streamMessages.get(pageTag) != null) {
            return streamMessages.get(pageTag);
        }
        return null;
    }

    public StreamMessageType getMessageType(Context context){

        return null;
    }
}
