/*
 * Static logging front end with two independent outputs. Messages at or above logLevel go to the
 * "maprouter2" logger with a letter and tag prefix. When debug mode is on, every message also goes
 * to android.util.Log, whatever its level. logLevel is set once, when the class loads.
 */
package com.didi.map.hawaii;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.io.CharArrayWriter;
import java.io.PrintWriter;

public class MR2LogSTripync {
    private static volatile boolean mDebugModeEnabled = false;
    static private Logger mNewLogger = LoggerFactory.getLogger("logback", "maprouter2");
    /**
     * These values match android.util.Log's priority numbers, where a higher number means more
     * severe, which is what the comparisons with logLevel rely on.
     */
    private static final int DEBUG = 3;
    private static final int INFO = 4;
    private static final int ERROR = 6;
    private static final int WARN =5;
    private static int logLevel;
    private static final String APOLLO_BM_LOG_LEVEL = "maprouterv2_bamai_log_level";

    static {
        IToggle debugModeToggle = Apollo.getToggle(APOLLO_BM_LOG_LEVEL);
        if (debugModeToggle.allow()) {
            logLevel = debugModeToggle.getExperiment().getParam("level", INFO).intValue();
        } else {
            logLevel = INFO;
        }
    }

    public static void d(String tag, String msg) {
        log(DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(INFO, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(ERROR, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(WARN,tag,msg);
    }

    /**
     * The message and then the full stack trace are joined into one string; a null message is
     * written as "null" by CharArrayWriter.append.
     */
    public static void e(String tag, Throwable msg) {
        CharArrayWriter writer = new CharArrayWriter();

        writer.append(msg.getMessage());

        PrintWriter ww = new PrintWriter(writer);
        msg.printStackTrace(ww);
        ww.close();

        log(ERROR, tag, writer.toString());
    }

    /**
     * A severity other than the four constants logs nothing.
     */
    private static void log(int severity, String tag, String msg) {
        switch (severity) {
            case  DEBUG:
                if (severity >= logLevel) {
                    mNewLogger.debug("D/["+tag+"] : " + msg);
                }
                if (mDebugModeEnabled) {
                    Log.d(tag, msg);
                }
                break;
            case  INFO:
                if (severity >= logLevel) {
                    mNewLogger.info("I/[" + tag + "] : " + msg);
                }
                if (mDebugModeEnabled) {
                    Log.i(tag, msg);
                }
                break;
            case  WARN:
                if (severity >= logLevel) {
                    mNewLogger.warn("W/["+tag+"] : " + msg);
                }
                if (mDebugModeEnabled) {
                    Log.w(tag, msg);
                }
                break;
            case  ERROR:
                if (severity >= logLevel) {
                    mNewLogger.error("E/["+tag+"] : " + msg);
                }
                if (mDebugModeEnabled) {
                    Log.e(tag, msg);
                }
                break;
        }

    }

    /**
     * mDebugModeEnabled is volatile, so a change made on one thread is seen by logging calls on
     * other threads.
     */
    public static void setDebugModeEnabled(boolean status) {
        mDebugModeEnabled = status;
    }


}
