/*
 * Base of the loggers. It checks each line's level against the level the LoggerBinder holds,
 * builds the text, and passes it, with its own name as tag, to the subclass's write. Plain lines
 * can take String.format arguments. Event lines are built as "event key=value …" from a map or
 * from key/value pairs. The static logcat method writes one finished line to Android's log.
 */
package com.didi.sdk.logging;

import android.util.Log;

import com.didi.sdk.logging.impl.LoggerBinder;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Logger that formats each line and hands it to {@link #write}; lines below the binder's level
 * are dropped.
 */
public abstract class AbstractLogger implements Logger {
    /**
     * Used as the tag of every line written; setName changes it for later lines.
     */
    private String mName;
    private HeaderType mHeaderType = HeaderType.SHORT;

    protected AbstractLogger(String name) {
        mName = name;
    }

    /**
     * The only output step. Each message that passes the level check arrives here, already
     * formatted; t may be null.
     */
    protected abstract void write(Level level, String tag, String message, Throwable t);

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public HeaderType getHeaderType() {
        return mHeaderType;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {
        mHeaderType = headerType;
    }

    protected boolean isEnabled(Level level) {
        // The binder's level is read on every call, so changing it affects all loggers at once. A
        // line passes when its level is at or above that one.
        return level.level >= LoggerBinder.getInstance().getLevel().level;
    }

    @Override
    public boolean isTraceEnabled() {
        return isEnabled(Level.TRACE);
    }

    @Override
    public boolean isDebugEnabled() {
        return isEnabled(Level.DEBUG);
    }

    @Override
    public boolean isInfoEnabled() {
        return isEnabled(Level.INFO);
    }

    @Override
    public boolean isWarnEnabled() {
        return isEnabled(Level.WARN);
    }

    @Override
    public boolean isErrorEnabled() {
        return isEnabled(Level.ERROR);
    }

    /**
     * "event key=value key=value", the form of event lines.
     */
    public String format(Level level, String tag, Map<?, ?> params) {
        // A null tag gives an empty start, and a null map gives the tag alone. For example, "pay"
        // with {amount=5, ok=true} gives "pay amount=5 ok=true".
        StringBuilder line = new StringBuilder(tag == null ? "" : tag);
        if (params != null) {
            for (Iterator<? extends Map.Entry<?, ?>> it = params.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<?, ?> entry = it.next();
                line.append(' ').append(entry.getKey()).append('=').append(entry.getValue());
            }
        }
        return line.toString();
    }

    private void log(Level level, String message, Object[] args) {
        // Checked before formatting, so a dropped line costs no String.format.
        if (!isEnabled(level)) {
            return;
        }
        String text = message;
        if (args != null && args.length > 0 && message != null) {
            try {
                // Locale.US keeps numbers in one form whatever the device locale is; for example,
                // "%.1f" with 2.5 gives "2.5".
                text = String.format(Locale.US, message, args);
            } catch (RuntimeException e) {
                // A pattern that doesn't fit its arguments falls back to the raw message instead
                // of throwing from a log call.
                text = message;
            }
        }
        write(level, mName, text, null);
    }

    private void log(Level level, String message, Throwable t) {
        // Throwable lines are not formatted; the message is written as given, with the throwable.
        if (isEnabled(level)) {
            write(level, mName, message, t);
        }
    }

    private void event(Level level, String event, Map<?, ?> params) {
        if (isEnabled(level)) {
            write(level, mName, format(level, event, params), null);
        }
    }

    private void event(Level level, String event, Object[] params) {
        // LinkedHashMap keeps the pairs in the order they were given in the line.
        Map<Object, Object> map = new LinkedHashMap<>();
        if (params != null) {
            // Items are read as key, value pairs. For example, ("k1", 1, "k2") gives k1=1 only,
            // because a trailing key without a value is dropped. A repeated key keeps its first
            // place with the later value.
            for (int i = 0; i + 1 < params.length; i += 2) {
                map.put(params[i], params[i + 1]);
            }
        }
        event(level, event, map);
    }

    @Override
    public void trace(String message, Throwable t) {
        log(Level.TRACE, message, t);
    }

    @Override
    public void trace(String message, Object... args) {
        log(Level.TRACE, message, args);
    }

    @Override
    public void traceEvent(String event, Map<?, ?> params) {
        event(Level.TRACE, event, params);
    }

    @Override
    public void traceEvent(String event, Object... params) {
        event(Level.TRACE, event, params);
    }

    @Override
    public void debug(String message, Throwable t) {
        log(Level.DEBUG, message, t);
    }

    @Override
    public void debug(String message, Object... args) {
        log(Level.DEBUG, message, args);
    }

    @Override
    public void debugEvent(String event, Map<?, ?> params) {
        event(Level.DEBUG, event, params);
    }

    @Override
    public void debugEvent(String event, Object... params) {
        event(Level.DEBUG, event, params);
    }

    @Override
    public void info(String message, Throwable t) {
        log(Level.INFO, message, t);
    }

    @Override
    public void info(String message, Object... args) {
        log(Level.INFO, message, args);
    }

    @Override
    public void infoEvent(String event, Map<?, ?> params) {
        event(Level.INFO, event, params);
    }

    @Override
    public void infoEvent(String event, Object... params) {
        event(Level.INFO, event, params);
    }

    @Override
    public void warn(String message, Throwable t) {
        log(Level.WARN, message, t);
    }

    @Override
    public void warn(String message, Object... args) {
        log(Level.WARN, message, args);
    }

    @Override
    public void warnEvent(String event, Map<?, ?> params) {
        event(Level.WARN, event, params);
    }

    @Override
    public void warnEvent(String event, Object... params) {
        event(Level.WARN, event, params);
    }

    @Override
    public void error(String message, Throwable t) {
        log(Level.ERROR, message, t);
    }

    @Override
    public void error(String message, Object... args) {
        log(Level.ERROR, message, args);
    }

    @Override
    public void errorEvent(String event, Map<?, ?> params) {
        event(Level.ERROR, event, params);
    }

    @Override
    public void errorEvent(String event, Object... params) {
        event(Level.ERROR, event, params);
    }

    /**
     * Writes to logcat, the plain sink of the loggers.
     */
    static void logcat(Level level, String tag, String message, Throwable t) {
        // With a throwable, its stack trace follows on the next lines. Without one, a null message
        // becomes "null".
        String text = t == null ? String.valueOf(message) : message + '\n' + Log.getStackTraceString(t);
        // A level value below logcat's VERBOSE priority is raised to VERBOSE, and a null tag
        // becomes empty.
        Log.println(Math.max(Log.VERBOSE, level.level), tag == null ? "" : tag, text);
    }
}
