package com.sdk.poibase;

import android.os.SystemClock;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Times the start of the map: {@link #start()} sets the origin and each {@link #mark(String)}
 * records the milliseconds since then under a name.
 */
public final class MapLaunchTracker {

    private static final String TAG = "MapLaunchTracker";
    private static final MapLaunchTracker INSTANCE = new MapLaunchTracker();

    private long mStart = -1;
    private final Map<String, Long> mMarks = new LinkedHashMap<>();

    private MapLaunchTracker() {
    }

    public static MapLaunchTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void start() {
        mStart = SystemClock.elapsedRealtime();
        mMarks.clear();
    }

    /** Records the time since start under the name; nothing before start. */
    public synchronized void mark(String name) {
        if (mStart < 0) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - mStart;
        mMarks.put(name, elapsed);
        Log.i(TAG, name + "=" + elapsed + "ms");
    }

    public synchronized Map<String, Long> getMarks() {
        return new LinkedHashMap<>(mMarks);
    }
}
