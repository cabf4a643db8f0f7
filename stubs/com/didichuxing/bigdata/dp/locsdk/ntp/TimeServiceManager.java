// Replacement for the location SDK's network time service (no file of its package is in the tree;
// the time server is not reached): the time is the system clock moved by the offset last learned,
// zero until a caller gives one.
package com.didichuxing.bigdata.dp.locsdk.ntp;

public final class TimeServiceManager {

    private static final TimeServiceManager INSTANCE = new TimeServiceManager();

    private volatile long mOffsetMs;

    private TimeServiceManager() {
    }

    public static TimeServiceManager getInstance() {
        return INSTANCE;
    }

    /** The offset (server time less system time) in ms. */
    public void setOffset(long offsetMs) {
        mOffsetMs = offsetMs;
    }

    public long getOffset() {
        return mOffsetMs;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis() + mOffsetMs;
    }

    /** Another build's name of {@link #getCurrentTime()}. */
    public long getNTPCurrenTimeMillis() {
        return getCurrentTime();
    }
}
