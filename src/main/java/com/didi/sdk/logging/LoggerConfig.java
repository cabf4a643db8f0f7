/*
 * Holds the settings of the file logs in final fields that only a Builder can fill. newBuilder
 * returns a builder that starts with defaults: no value provider, seven days of expiry, 50 MiB of
 * size and the normal mode. Each setter replaces one value and returns the builder so calls can be
 * chained. build copies whatever the builder holds at that moment into a new config, whose getters
 * only read it back.
 */
package com.didi.sdk.logging;

import com.didi.sdk.logging.util.ValueProvider;

/**
 * Settings of the file logs: how long they are kept, how big they may grow, how their files are
 * named, and the value that each line carries.
 */
public class LoggerConfig {

    public enum LogMode {
        MODE_NORMAL, MODE_SIMPLE
    }

    private final ValueProvider mValueProvider;
    private final long mExpireMillis;
    private final long mMaxSizeBytes;
    private final LogMode mLogMode;

    /**
     * Copies the builder's values, so later setter calls on the same builder do not change a
     * config that was already built.
     */
    private LoggerConfig(Builder builder) {
        mValueProvider = builder.mValueProvider;
        mExpireMillis = builder.mExpireMillis;
        mMaxSizeBytes = builder.mMaxSizeBytes;
        mLogMode = builder.mLogMode;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public ValueProvider getValueProvider() {
        return mValueProvider;
    }

    public long getExpireMillis() {
        return mExpireMillis;
    }

    public long getMaxSizeBytes() {
        return mMaxSizeBytes;
    }

    public LogMode getLogMode() {
        return mLogMode;
    }

    public static class Builder {
        /**
         * Has no default, so getValueProvider returns null unless a provider was set.
         */
        private ValueProvider mValueProvider;
        /**
         * The default is seven days: 7 × 24 × 60 × 60 × 1000 = 604,800,000 milliseconds.
         */
        private long mExpireMillis = 7L * 24 * 60 * 60 * 1000;
        /**
         * The default is 50 × 1024 × 1024 = 52,428,800 bytes.
         */
        private long mMaxSizeBytes = 50L * 1024 * 1024;
        private LogMode mLogMode = LogMode.MODE_NORMAL;

        public Builder setValueProvider(ValueProvider provider) {
            mValueProvider = provider;
            return this;
        }

        /**
         * No value is checked, so zero or negative numbers pass into the config as given.
         */
        public Builder setExpireMillis(long millis) {
            mExpireMillis = millis;
            return this;
        }

        public Builder setMaxSizeBytes(long bytes) {
            mMaxSizeBytes = bytes;
            return this;
        }

        public Builder setLogMode(LogMode mode) {
            mLogMode = mode;
            return this;
        }

        public LoggerConfig build() {
            return new LoggerConfig(this);
        }
    }
}
