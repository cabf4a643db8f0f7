/*
 * Static facade over LoggerFactory. Every call ends by looking up the logger for a tag and handing
 * it the message at trace, debug, info, warn or error level, or as raw println or byte output.
 * Each level has a plain form and an "Event" form; the Event form takes a map or a list of values.
 * Every method has a tagless overload that fills in DEFAULT_TAG. String messages pass through
 * logWithLine on the way, and the class keeps no state besides the default tag.
 */
package com.garmetro.finance.ray.utils;

import com.didi.sdk.logging.LoggerFactory;

import java.util.Map;

public final class FinLogger {

    private static final int STACK_TRACE_LINES = 5;
    /**
     * Tag used by every tagless overload.
     */
    private static String DEFAULT_TAG = "DiDiFiance";

    /**
     * Returns msg as given. Every String message passes through here, so anything added here would
     * reach all levels and println.
     */
    private static String logWithLine(String msg) {
        return msg;
    }

    public static void println(String tag, String msg) {
        LoggerFactory.getLogger(tag).println(logWithLine(msg));
    }

    public static void println(String msg) {
        println(DEFAULT_TAG, msg);
    }

    /**
     * Bytes go to the logger as they are, without passing through logWithLine.
     */
    public static void write(String tag, byte[] msg) {
        LoggerFactory.getLogger(tag).write(msg);
    }

    public static void write(byte[] msg) {
        write(DEFAULT_TAG, msg);
    }

    // ===============
    // = TRACE LEVEL =
    // ===============
    public static void trace(String tag, String msg, Throwable throwable) {
        // A (tag, msg, exception) call matches this overload without varargs. Java therefore picks
        // it over the varargs form, and the exception reaches the logger as a throwable.
        LoggerFactory.getLogger(tag).trace(logWithLine(msg), throwable);
    }

    public static void trace(String msg, Throwable throwable) {
        trace(DEFAULT_TAG, msg, throwable);
    }

    public static void trace(String tag, String msg, Object... arguments) {
        // In the varargs forms, a call with two Strings binds to this tag-and-message overload,
        // which is more specific than the tagless one. A tagless message with one String argument
        // is therefore read as a tag plus a message.
        LoggerFactory.getLogger(tag).trace(logWithLine(msg), arguments);
    }

    public static void trace(String msg, Object... arguments) {
        trace(DEFAULT_TAG, msg, arguments);
    }

    public static void traceEvent(String tag, String msg, Map<?, ?> map) {
        // Event variants hand a map of key-value pairs to the logger's matching Event method.
        LoggerFactory.getLogger(tag).traceEvent(logWithLine(msg), map);
    }

    public static void traceEvent(String msg, Map<?, ?> map) {
        traceEvent(DEFAULT_TAG, msg, map);
    }

    public static void traceEvent(String tag, String msg, Object... values) {
        // A Map third argument selects the map overload instead, because that overload needs no
        // varargs.
        LoggerFactory.getLogger(tag).traceEvent(logWithLine(msg), values);
    }

    public static void traceEvent(String msg, Object... values) {
        traceEvent(DEFAULT_TAG, msg, values);
    }

    // ===============
    // = DEBUG LEVEL =
    // ===============
    public static void debug(String tag, String msg, Throwable throwable) {
        // Debug level carries the event classes' start and skip traces, including the isRaven and
        // isStrategy checks.
        LoggerFactory.getLogger(tag).debug(logWithLine(msg), throwable);
    }

    public static void debug(String msg, Throwable throwable) {
        debug(DEFAULT_TAG, msg, throwable);
    }

    public static void debug(String tag, String msg, Object... arguments) {
        // The event classes call this with a tag and a concatenated message and no arguments.
        LoggerFactory.getLogger(tag).debug(logWithLine(msg), arguments);
    }

    public static void debug(String msg, Object... arguments) {
        debug(DEFAULT_TAG, msg, arguments);
    }

    public static void debugEvent(String tag, String msg, Map<?, ?> map) {
        LoggerFactory.getLogger(tag).debugEvent(logWithLine(msg), map);
    }

    public static void debugEvent(String msg, Map<?, ?> map) {
        debugEvent(DEFAULT_TAG, msg, map);
    }

    public static void debugEvent(String tag, String msg, Object... values) {
        LoggerFactory.getLogger(tag).debugEvent(logWithLine(msg), values);
    }

    public static void debugEvent(String msg, Object... values) {
        debugEvent(DEFAULT_TAG, msg, values);
    }

    // ==============
    // = INFO LEVEL =
    // ==============
    public static void info(String tag, String msg, Throwable throwable) {
        // Info level receives the strategy counter's success callback.
        LoggerFactory.getLogger(tag).info(logWithLine(msg), throwable);
    }

    public static void info(String msg, Throwable throwable) {
        info(DEFAULT_TAG, msg, throwable);
    }

    public static void info(String tag, String msg, Object... arguments) {
        LoggerFactory.getLogger(tag).info(logWithLine(msg), arguments);
    }

    public static void info(String msg, Object... arguments) {
        info(DEFAULT_TAG, msg, arguments);
    }

    public static void infoEvent(String tag, String msg, Map<?, ?> map) {
        LoggerFactory.getLogger(tag).infoEvent(logWithLine(msg), map);
    }

    public static void infoEvent(String msg, Map<?, ?> map) {
        infoEvent(DEFAULT_TAG, msg, map);
    }

    public static void infoEvent(String tag, String msg, Object... values) {
        LoggerFactory.getLogger(tag).infoEvent(logWithLine(msg), values);
    }

    public static void infoEvent(String msg, Object... values) {
        infoEvent(DEFAULT_TAG, msg, values);
    }

    // ==============
    // = WARN LEVEL =
    // ==============
    public static void warn(String tag, String msg, Throwable throwable) {
        // Warn methods follow the same overload pattern as debug, changing only the level passed
        // to the logger.
        LoggerFactory.getLogger(tag).warn(logWithLine(msg), throwable);
    }

    public static void warn(String msg, Throwable throwable) {
        warn(DEFAULT_TAG, msg, throwable);
    }

    public static void warn(String tag, String msg, Object... arguments) {
        LoggerFactory.getLogger(tag).warn(logWithLine(msg), arguments);
    }

    public static void warn(String msg, Object... arguments) {
        warn(DEFAULT_TAG, msg, arguments);
    }

    public static void warnEvent(String tag, String msg, Map<?, ?> map) {
        LoggerFactory.getLogger(tag).warnEvent(logWithLine(msg), map);
    }

    public static void warnEvent(String msg, Map<?, ?> map) {
        warnEvent(DEFAULT_TAG, msg, map);
    }

    public static void warnEvent(String tag, String msg, Object... values) {
        LoggerFactory.getLogger(tag).warnEvent(logWithLine(msg), values);
    }

    public static void warnEvent(String msg, Object... values) {
        warnEvent(DEFAULT_TAG, msg, values);
    }

    // ===============
    // = ERROR LEVEL =
    // ===============
    public static void error(String tag, String msg, Throwable throwable) {
        // Error level receives JSON build failures and HTTP failures. Those callers put the
        // exception text inside the message, so they bind to the varargs form with no throwable.
        LoggerFactory.getLogger(tag).error(logWithLine(msg), throwable);
    }

    public static void error(String msg, Throwable throwable) {
        error(DEFAULT_TAG, msg, throwable);
    }

    public static void error(String tag, String msg, Object... arguments) {
        LoggerFactory.getLogger(tag).error(logWithLine(msg), arguments);
    }

    public static void error(String msg, Object... arguments) {
        error(DEFAULT_TAG, msg, arguments);
    }

    public static void errorEvent(String tag, String msg, Map<?, ?> map) {
        // errorEvent uses the same map and values split as the other levels.
        LoggerFactory.getLogger(tag).errorEvent(logWithLine(msg), map);
    }

    public static void errorEvent(String msg, Map<?, ?> map) {
        errorEvent(DEFAULT_TAG, msg, map);
    }

    public static void errorEvent(String tag, String msg, Object... values) {
        LoggerFactory.getLogger(tag).errorEvent(logWithLine(msg), values);
    }

    public static void errorEvent(String msg, Object... values) {
        errorEvent(DEFAULT_TAG, msg, values);
    }

}
