package com.didi.sdk.util;

import android.os.SystemClock;
import android.util.Log;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures named phases of a process: start and end of the same process, owner and phase log how
 * long the phase took.
 */
public final class TimeTracker {
    private static final String TAG = "TimeTracker";
    private static final TimeTracker INSTANCE = new TimeTracker();

    private final Map<String, Long> mStarts = new ConcurrentHashMap<>();

    private TimeTracker() {
    }

    public static TimeTracker getInstance() {
        return INSTANCE;
    }

    public void start(String process, String owner, String phase) {
        mStarts.put(process + '/' + owner + '/' + phase, SystemClock.elapsedRealtime());
    }

    /** Logs the time since the matching start; an end without one is ignored. */
    public void end(String process, String owner, String phase) {
        Long start = mStarts.remove(process + '/' + owner + '/' + phase);
        if (start != null) {
            Log.d(TAG, process + " " + owner + "#" + phase + " took " + (SystemClock.elapsedRealtime() - start) + " ms");
        }
    }
}
