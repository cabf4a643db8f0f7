/*
 * Level-filtered wrapper over android.util.Log. One static level, VERBOSE at first, is shared by
 * every caller. Each method prints only when that level's ordinal is at most the ordinal of its
 * own LogLevel, so the order of LogLevel's constants decides which calls get through. Appending ""
 * turns a null message into the text "null".
 */
package com.didi.ph.foundation.log;

import android.util.Log;

class ConsoleLog {

    private static LogLevel level = LogLevel.VERBOSE;

    /**
     * A null level makes every later call throw NullPointerException at level.ordinal().
     */
    public static void setLevel(LogLevel logLevel) {
        level = logLevel;
    }

    public static void verbose(String tag, String msg) {
        if (level.ordinal() <= LogLevel.VERBOSE.ordinal()) {
            Log.v(tag, msg + "");
        }
    }

    public static void debug(String tag, String msg) {
        if (level.ordinal() <= LogLevel.DEBUG.ordinal()) {
            Log.d(tag, msg + "");
        }
    }

    public static void info(String tag, String msg) {
        if (level.ordinal() <= LogLevel.INFO.ordinal()) {
            Log.i(tag, msg + "");
        }
    }

    public static void warn(String tag, String msg) {
        if (level.ordinal() <= LogLevel.WARN.ordinal()) {
            Log.w(tag, msg + "");
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        if (level.ordinal() <= LogLevel.WARN.ordinal()) {
            Log.w(tag, msg + "", tr);
        }
    }

    public static void error(String tag, String msg) {
        if (level.ordinal() <= LogLevel.ERROR.ordinal()) {
            Log.e(tag, msg + "");
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (level.ordinal() <= LogLevel.ERROR.ordinal()) {
            Log.e(tag, msg + "", tr);
        }
    }
}
