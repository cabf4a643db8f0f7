package com.didi.bike.beatles.container.jsbridge;

import com.didi.bike.beatles.container.util.BeatlesLog;
import com.didi.onehybrid.jsbridge.CallbackFunction;

import org.json.JSONObject;

/**
 * The page's log calls: each writes what the page sent to the container's log at its level. The
 * page gets no reply.
 */
class Log2 {

    void logDebug(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logDebug(String.valueOf(paras));
    }

    void logInfo(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logInfo(String.valueOf(paras));
    }

    void logWarn(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logWarn(String.valueOf(paras));
    }

    void logError(JSONObject paras, CallbackFunction callback) {
        BeatlesLog.logError(String.valueOf(paras));
    }
}
