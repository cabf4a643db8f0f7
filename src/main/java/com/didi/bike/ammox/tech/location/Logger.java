package com.didi.bike.ammox.tech.location;

import com.didi.bike.ammox.AmmoxService;

/**
 * Logging facade keyed by tag; warnThrowable is the only variant that carries a throwable.
 */
public interface Logger extends AmmoxService {
    void info(String tag, String stuff);

    void debug(String tag, String stuff);

    void warn(String tag, String stuff);

    void warnThrowable(String tag, String stuff, Throwable tr);

    void error(String tag, String stuff);

    /**
     * An error with its cause: the stack trace follows the message.
     */
    default void error(String tag, String stuff, Throwable tr) {
        error(tag, stuff + "\n" + android.util.Log.getStackTraceString(tr));
    }

    /**
     * An info line; most callers log through this name.
     */
    default void log(String tag, String stuff) {
        info(tag, stuff);
    }
}
