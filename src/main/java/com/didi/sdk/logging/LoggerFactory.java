/*
 * Hands out loggers cached by module and tag, and keeps the context and configuration for the
 * whole process. getLogger builds a key from the module and the tag. On a miss it creates an
 * AbstractLogger that writes to logcat and stores it with putIfAbsent, so callers racing on one
 * key still share one logger. init, init2 and initMainProcess do the same thing: keep the
 * application context, and replace the configuration only when one is given.
 */
package com.didi.sdk.logging;

import android.content.Context;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Gives the logger of a tag (one per tag and module), writing to logcat. init keeps the
 * configuration of the process.
 */
public final class LoggerFactory {
    private static final ConcurrentHashMap<String, Logger> LOGGERS = new ConcurrentHashMap<>();
    /**
     * Starts as a builder-default config, and init never stores null, so getConfig never returns
     * null, even before init.
     */
    private static volatile LoggerConfig sConfig = LoggerConfig.newBuilder().build();
    private static volatile Context sContext;

    private LoggerFactory() {
    }

    public static void init(Context context, LoggerConfig config) {
        // Keeps the application context rather than the one passed in; a null context clears the
        // stored one.
        sContext = context == null ? null : context.getApplicationContext();
        if (config != null) {
            sConfig = config;
        }
    }

    public static void init2(Context context, LoggerConfig config) {
        init(context, config);
    }

    public static void initMainProcess(Context context, LoggerConfig config) {
        init(context, config);
    }

    public static LoggerConfig getConfig() {
        return sConfig;
    }

    public static Context getContext() {
        return sContext;
    }

    public static Logger getLogger(String tag) {
        return getLogger(tag, "");
    }

    public static Logger getLogger(Class<?> clazz) {
        // Uses the simple class name as the tag, so two classes with the same simple name share
        // one logger.
        return getLogger(clazz.getSimpleName(), "");
    }

    public static Logger getLogger(final String tag, String module) {
        // For example, tag "Net" with the empty default module gives the key "/Net".
        String key = module + '/' + tag;
        Logger logger = LOGGERS.get(key);
        if (logger == null) {
            logger = new AbstractLogger(tag) {
                @Override
                protected void write(Level level, String name, String message, Throwable t) {
                    logcat(level, name, message, t);
                }
            };
            // Two threads can both miss and each build a logger. putIfAbsent keeps the first one
            // stored, and the other thread returns that one instead of its own.
            Logger old = LOGGERS.putIfAbsent(key, logger);
            if (old != null) {
                logger = old;
            }
        }
        return logger;
    }
}
