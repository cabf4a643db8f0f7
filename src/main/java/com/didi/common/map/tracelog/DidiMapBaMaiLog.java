/*
 * Sends map-module log calls through one static entry point to two outputs: Android logcat when
 * debug output is on, and a shared Logger for INFO and above when the second flag is on. Every
 * public v, d, i, w and e method passes a priority to safeLog, which calls log and drops any
 * exception it throws. log formats the message at most once and reuses it for both outputs. The
 * flags and the logger are static and shared by all callers. The logger starts as the factory one
 * and is replaced once setBaMaiLogPath gets an existing directory.
 */
package com.didi.common.map.tracelog;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;

import java.io.File;

public class DidiMapBaMaiLog {

    private static final String LOGGER_KEY = "DidiMapBaMaiLog";
    /**
     * Used by every call; setBaMaiLogPath may swap it for a file-backed logger.
     */
    private static Logger logger = LoggerFactory.getLogger(LOGGER_KEY);
    /**
     * Off by default, so logcat output appears only after setDebugEnable(true).
     */
    private static boolean DEBUG_LOG_ENABLE = false;
    /**
     * On by default: INFO, WARN and ERROR reach logger unless setBaMaiLogEnable(false) is called.
     */
    private static boolean BAMAI_LOG_ENABLE = true;
    private DidiMapBaMaiLog() {
    }

    public static void setDebugEnable(boolean enable) {
        DEBUG_LOG_ENABLE = enable;
    }

    public static void setBaMaiLogEnable( boolean enable) {
        BAMAI_LOG_ENABLE =  enable;
    }

    /**
     * A null, missing or non-directory argument leaves the current logger as it is. Each accepted
     * call builds a new DidiMapFileLogger, which also repoints the directory that all such loggers
     * share.
     */
    public static void setBaMaiLogPath(File file){
        if(file!= null && file.exists() && file.isDirectory()) {
            logger = new DidiMapFileLogger(file);
        }
    }

    /**
     * Holds the name put before the message and a suffix put after it in logcat lines; both
     * default to empty strings.
     */
    private static class TagInfo {
        private String tagName = "";
        private String jumpInfo = "";
        private TagInfo() {
        }

        private TagInfo(String tagName, String jumpInfo) {
            this.tagName = tagName;
            this.jumpInfo = jumpInfo;
        }
    }

    private static TagInfo assembleLog(String tag) {
        TagInfo info = new TagInfo();
        StackTraceElement[] seArray = Thread.currentThread().getStackTrace();
        if (null != seArray && seArray.length > 5) {
            StackTraceElement thisMethodStack = seArray[5];
            String result = thisMethodStack.getClassName();
            if (!TextUtils.isEmpty(result)) {
                String fileName = thisMethodStack.getFileName();
                String fileNameAbsolute = "";
                if(!TextUtils.isEmpty(fileName) && fileName.contains(".")) {
                    fileNameAbsolute = fileName.substring(0, fileName.indexOf("."));
                }
                if (TextUtils.isEmpty(fileNameAbsolute)) {
                    fileNameAbsolute = result.substring(result.lastIndexOf(".") + 1, result.length());
                }
                info.tagName = fileNameAbsolute;
                info.jumpInfo = " (" + thisMethodStack.getFileName() + ":" + thisMethodStack.getLineNumber() + ") ";
            }
        }
        if (!TextUtils.isEmpty(tag)) {
            info.tagName = tag;
        }
        return info;
    }

    /**
     * A failure inside log, such as String.format throwing on a format that does not match args,
     * is discarded here and never reaches the caller.
     */
    private static void safeLog(final int pType, final Throwable t, final String tag, final String format,
                                final Object... args) {
        try {
            log(pType, t, tag, format, args);

        } catch (Exception e) {

        }
    }

    private static void log(final int priority, final Throwable t, String tag, String format,
                            Object... args) {

        // There is nothing to report without a message or a throwable; a throwable alone still
        // logs with an empty message.
        if(TextUtils.isEmpty(format) && t == null) {
            return;
        }
        // Stays null until formatted, so the second branch can tell whether the debug branch
        // already did the work.
        String logmsg = null;
        TagInfo tagInfo = new TagInfo(tag, "");
        if(DEBUG_LOG_ENABLE) {
            if(TextUtils.isEmpty(format)) {
                logmsg = "";
            } else {
                logmsg = String.format(format, args);
            }
            // Example: tag "Map", format "zoom %d" and args 12 give "Map zoom 12 ", followed by
            // the empty jump info.
            String logInfo = new StringBuffer().append(tagInfo.tagName).append(" ").append(logmsg)
                    .append(" ").append(tagInfo.jumpInfo).toString();
            if (!TextUtils.isEmpty(logInfo)) {
                // Only WARN and ERROR pass the throwable on to logcat. VERBOSE, DEBUG and INFO
                // drop it, and other priorities print nothing.
                switch (priority) {
                    case Log.VERBOSE:
                        Log.v(tag, logInfo);
                        break;
                    case Log.DEBUG:
                        Log.d(tag, logInfo);
                        break;
                    case Log.INFO:
                        Log.i(tag, logInfo);
                        break;
                    case Log.WARN:
                        Log.w(tag, logInfo, t);
                        break;
                    case Log.ERROR:
                        Log.e(tag, logInfo, t);
                        break;
                    default:
                        break;
                }
            }
        }
        // Android priorities rise from VERBOSE to ERROR, so only INFO, WARN and ERROR pass;
        // VERBOSE and DEBUG never reach logger.
        if(BAMAI_LOG_ENABLE &&  priority >= Log.INFO) {
            if(logmsg == null) {
                if(TextUtils.isEmpty(format)) {
                    logmsg = "";
                } else {
                    logmsg = String.format(format, args);
                }
            }
            switch (priority) {
                case Log.INFO:
                    logger.info("%s %s",tagInfo.tagName,logmsg);
                    break;
                case Log.WARN:
                    if(t == null) {
                        logger.warn("%s %s",tagInfo.tagName,logmsg);
                    }else {
                        // With a throwable, the line is formatted here and handed over together
                        // with the throwable.
                        logger.warn(String.format("%s %s", tagInfo.tagName, logmsg),t);
                    }
                    break;
                case Log.ERROR:
                    if(t == null) {
                        logger.error("%s %s",tagInfo.tagName,logmsg);
                    }else {
                        logger.error(String.format("%s %s",tagInfo.tagName,logmsg),t);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public static void v(String tag, String format, Object... args) {
        safeLog(Log.VERBOSE, null, tag, format, args);
    }

    public static void d(String tag, String format, Object... args) {
        safeLog(Log.DEBUG, null, tag, format, args);
    }

    public static void i(String tag, String format, Object... args) {
        safeLog(Log.INFO, null, tag, format, args);
    }

    public static void w(String tag, String format, Object... args) {
        safeLog(Log.WARN, null, tag, format, args);
    }

    /**
     * Logs with an empty message; log does not return early because t is set.
     */
    public static void w(String tag, Throwable t) {
        safeLog(Log.WARN, t, tag, null);
    }

    public static void w(Throwable t) {
        safeLog(Log.WARN, t, null, null);
    }

    public static void e(String tag, Throwable t, String format, Object... args) {
        safeLog(Log.ERROR, t, tag, format, args);
    }

    public static void e(String tag, String format, Object... args) {
        safeLog(Log.ERROR, null, tag, format, args);
    }

    public static void e(String tag, Throwable t) {
        safeLog(Log.ERROR, t, tag, null);
    }

    public static void e(Throwable t) {
        safeLog(Log.ERROR, t, null, null);
    }

}
