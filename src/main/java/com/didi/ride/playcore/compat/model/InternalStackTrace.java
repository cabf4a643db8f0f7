/*
 * Records status and message pairs per session id in a shared static map and returns them as a
 * JSON array. traceSessionStatus appends under a lock on the map. querySessionStatusTrace removes
 * the session's list, so each recorded trace is reported once, and the serialized field names
 * become the JSON keys.
 */
package com.didi.ride.playcore.compat.model;

import com.didi.ride.playcore.compat.utils.JsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InternalStackTrace {

    /**
     * Keyed by session id, and each list keeps its entries in the order they were traced. Both
     * methods lock on this map because a plain HashMap is shared between threads.
     */
    private static final Map<Integer, List<InternalStackTrace>> sSessionTrace = new HashMap<>();

    public static void traceSessionStatus(int sessionId, String status, String message) {
        InternalStackTrace trace = new InternalStackTrace(status, message);
        synchronized (sSessionTrace) {
            List<InternalStackTrace> traceList = sSessionTrace.get(sessionId);
            if (traceList == null) {
                traceList = new ArrayList<>();
                sSessionTrace.put(sessionId, traceList);
            }
            traceList.add(trace);
        }
    }

    public static String querySessionStatusTrace(int sessionId) {
        List<InternalStackTrace> traceList;
        synchronized (sSessionTrace) {
            // Removing instead of reading means a second query for the same session returns "[]"
            // unless new statuses were traced in between.
            traceList = sSessionTrace.remove(sessionId);
        }
        if (traceList == null) {
            return "[]";
        }
        // Encoding runs outside the lock because the removed list is no longer reachable from the
        // map, and later traces for this session go into a new list.
        return JsonUtils.encode(traceList);
    }

    @SerializedName("status")
    private String mStatus;

    @SerializedName("message")
    private String mMessage;

    private InternalStackTrace(String status, String msg) {
        mStatus = status;
        mMessage = msg;
    }

}
