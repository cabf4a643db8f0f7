/*
 * Collects status and message pairs per session id in one static map and hands each session's list
 * back once as a JSON array, after which that list is gone. addMessage and drainMessages lock the
 * same map, so they can be called from different threads.
 */
package com.didi.ride.playcore.compat.model;

import com.didi.ride.playcore.compat.util.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SessionErrorReporter {
    private static final Map<Integer, List<SessionErrorReporter>> mMessagesByCode = new HashMap<>();

    @SerializedName("status")
    private String mStatus;
    @SerializedName("message")
    private String mMessage;

    private SessionErrorReporter(String status, String message) {
        this.mStatus = status;
        this.mMessage = message;
    }

    /**
     * Creates the session's list on first use; entries keep the order in which they were added.
     */
    public static void addMessage(int sessionId, String status, String message) {
        synchronized (mMessagesByCode) {
            List<SessionErrorReporter> messages = mMessagesByCode.get(sessionId);
            if (messages == null) {
                messages = new ArrayList<>();
                mMessagesByCode.put(sessionId, messages);
            }
            messages.add(new SessionErrorReporter(status, message));
        }
    }

    /**
     * Removes the list under the lock and serializes it after releasing it; a session with no
     * messages, or one already drained, yields the empty JSON array "[]".
     */
    public static String drainMessages(int sessionId) {
        List<SessionErrorReporter> messages;
        synchronized (mMessagesByCode) {
            messages = mMessagesByCode.remove(sessionId);
        }
        if (messages == null) {
            return "[]";
        }
        return JsonUtils.toJson(messages);
    }
}
