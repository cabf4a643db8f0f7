package com.didi.sdk.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures steps of start-up: begin and end of the same session, owner and step log how long the
 * step took.
 */
public final class TraceRecorder {
    private static final String TAG = "TraceRecorder";
    private static final TraceRecorder INSTANCE = new TraceRecorder();

    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();

    private TraceRecorder() {
    }

    public static TraceRecorder getInstance() {
        return INSTANCE;
    }

    public void begin(String sessionId, String owner, String step) {
        mStarts.put(key(sessionId, owner, step), SystemClock.elapsedRealtime());
    }

    /** Logs the time since the matching begin; an end without one is ignored. */
    public void end(String sessionId, String owner, String step) {
        Long start = mStarts.remove(key(sessionId, owner, step));
        if (start != null) {
            Log.d(TAG, owner + "#" + step + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }

    private static String key(String sessionId, String owner, String step) {
        return sessionId + '/' + owner + '/' + step;
    }
}
