package com.didi.sdk.logging.impl;

import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.config.LogConfig;

/**
 * Holds the level below which lines are dropped; it starts at the configured level.
 */
public final class LoggerBinder {
    private static final LoggerBinder INSTANCE = new LoggerBinder();

    private volatile Level mLevel = LogConfig.getInstance().getLevel();

    private LoggerBinder() {
    }

    public static LoggerBinder getInstance() {
        return INSTANCE;
    }

    public Level getLevel() {
        return mLevel;
    }

    public void setLevel(Level level) {
        if (level != null) {
            mLevel = level;
        }
    }
}
