package com.didi.sdk.logging;

/**
 * Log levels in rising order of severity; {@code level} is the Android priority.
 */
public enum Level {
    TRACE(1), VERBOSE(2), DEBUG(3), INFO(4), WARN(5), ERROR(6);

    public final int level;

    Level(int level) {
        this.level = level;
    }
}
