package com.didi.sdk.logging;

import java.util.Map;

/**
 * A named logger. The Object... forms format the message with String.format when arguments are
 * given; the Event forms log an event name with its parameters.
 */
public interface Logger {
    String getName();

    void setName(String name);

    boolean isTraceEnabled();

    boolean isDebugEnabled();

    boolean isInfoEnabled();

    boolean isWarnEnabled();

    boolean isErrorEnabled();

    HeaderType getHeaderType();

    void setHeaderType(HeaderType headerType);

    void trace(String message, Throwable t);

    /**
     * Lines finer than debug; loggers without a level of their own write them as trace.
     */
    default void verbose(String message, Object... args) {
        trace(message, args);
    }

    void trace(String message, Object... args);

    void traceEvent(String event, Map<?, ?> params);

    void traceEvent(String event, Object... params);

    void debug(String message, Throwable t);

    void debug(String message, Object... args);

    void debugEvent(String event, Map<?, ?> params);

    void debugEvent(String event, Object... params);

    void info(String message, Throwable t);

    void info(String message, Object... args);

    /** A plain line at info level. */
    default void println(String message) {
        info(message);
    }

    /** Raw bytes, read as UTF-8 text, written as one line. */
    default void write(byte[] bytes) {
        if (bytes != null) {
            println(new String(bytes, java.nio.charset.StandardCharsets.UTF_8));
        }
    }

    void infoEvent(String event, Map<?, ?> params);

    void infoEvent(String event, Object... params);

    void warn(String message, Throwable t);

    void warn(String message, Object... args);

    void warnEvent(String event, Map<?, ?> params);

    void warnEvent(String event, Object... params);

    void error(String message, Throwable t);

    void error(String message, Object... args);

    void errorEvent(String event, Map<?, ?> params);

    void errorEvent(String event, Object... params);
}
