/*
 * Lazily built singleton whose level is always INFO.
 */
package com.didi.sdk.logging.config;

import com.didi.sdk.logging.Level;

public class LogConfig {
    /**
     * The JVM creates INSTANCE once, on the first getInstance call.
     */
    private static final class SingletonHolder {
        private static final LogConfig INSTANCE = new LogConfig();
    }
    public static LogConfig getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public Level getLevel() {
        return Level.INFO;
    }

}
