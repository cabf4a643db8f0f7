package com.quavinex.blackhorse.utils.log;

/**
 * Where the app's log lines are written, by level.
 */
public interface AppLogger {

    void info(String tag, String msg);

    void debug(String tag, String msg);

    void warn(String tag, String msg);

    void error(String tag, String msg);

    void warn(String tag, String msg, Throwable tr);
}
