/*
 * Adapts the swarm toolkit's LogService to the SDK logging library. Level checks query one shared
 * logger named LogService, and each write first passes that check, then sends the message to a
 * logger named by the caller's tag. The tag therefore picks the output logger but never decides
 * whether a message is written. Verbose maps to trace level.
 */
package com.didi.sdk.app.swarm;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.swarm.toolkit.LogService;

class LogServiceImpl implements LogService {

    /**
     * The levels enabled on this logger gate every write method, whatever tag is passed.
     */
    static final Logger sLogger = LoggerFactory.getLogger("LogService");

    @Override
    public boolean isVerboseEnabled() {
        return sLogger.isTraceEnabled();
    }

    @Override
    public boolean isDebugEnabled() {
        return sLogger.isDebugEnabled();
    }

    @Override
    public boolean isInfoEnabled() {
        return sLogger.isInfoEnabled();
    }

    @Override
    public boolean isWarnEnabled() {
        return sLogger.isWarnEnabled();
    }

    @Override
    public boolean isErrorEnabled() {
        return sLogger.isErrorEnabled();
    }

    @Override
    public void verbose(String tag, String msg) {
        // Checking the level before looking up the tag's logger skips that lookup when the level
        // is off; a message for any tag is dropped whenever LogService has that level off.
        if (isVerboseEnabled()) {
            // Verbose is written at trace level, matching isVerboseEnabled.
            LoggerFactory.getLogger(tag).trace(msg);
        }
    }

    @Override
    public void verbose(String tag, String msg, Throwable throwable) {
        if (isVerboseEnabled()) {
            // The throwable goes with the message to the same trace call.
            LoggerFactory.getLogger(tag).trace(msg, throwable);
        }
    }

    @Override
    public void debug(String tag, String msg) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg);
        }
    }

    @Override
    public void debug(String tag, String msg, Throwable throwable) {
        if (isDebugEnabled()) {
            LoggerFactory.getLogger(tag).debug(msg, throwable);
        }
    }

    @Override
    public void info(String tag, String msg) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg);
        }
    }

    @Override
    public void info(String tag, String msg, Throwable throwable) {
        if (isInfoEnabled()) {
            LoggerFactory.getLogger(tag).info(msg, throwable);
        }
    }

    @Override
    public void warn(String tag, String msg) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg);
        }
    }

    @Override
    public void warn(String tag, String msg, Throwable throwable) {
        if (isWarnEnabled()) {
            LoggerFactory.getLogger(tag).warn(msg, throwable);
        }
    }

    @Override
    public void error(String tag, String msg) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg);
        }
    }

    @Override
    public void error(String tag, String msg, Throwable throwable) {
        if (isErrorEnabled()) {
            LoggerFactory.getLogger(tag).error(msg, throwable);
        }
    }
}
