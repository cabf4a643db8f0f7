/*
 * Routes the SDK's detail log lines to one of two sinks: the Logger from LoggerFactory, or the
 * LocFileLogger. The choice rests on flags read from ApolloProxy once at class load, and on
 * whether that Logger was obtained. init, destroy and setBamaiLogPath touch the file logger only
 * under the same condition that sends lines to it. init also records the package name that
 * forceLogBamai checks. d, i, e, write, slog and writeException have empty bodies.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.io.File;

public class LogHelper {

    private static final boolean DEBUG = false;

    /**
     * Both flags are fixed when the class loads, so later changes in ApolloProxy are not seen
     * here.
     */
    private static final boolean SUPPORT_LOG_BAMAI_UNENCRYPT = ApolloProxy.getInstance().supportLogBamaiUnencrypt();
    private static final boolean SUPPORT_LOG_4_DRIVING_RECORDER = ApolloProxy.getInstance().supportWriteLog4DrivingRecorder();

    private static Logger sDefaultLogger = null;
    private static LocFileLogger sFileLogger = new LocFileLogger();
    private static String sPackageName = null;

    static {
        try {
            // If obtaining the Logger throws anything, sDefaultLogger stays null and every line
            // goes to the file logger instead.
            sDefaultLogger = LoggerFactory.getLogger("DIDI_LOC_SDK", "locsdk");
        } catch (Throwable ignored) {
        }
    }

    public static void init(Context c) {
        if (c == null) {
            return;
        }

        sPackageName = WsgSecInfo.packageName(c);
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            sFileLogger.init(c);
        }
    }

    public static void destroy() {
        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            sFileLogger.destroy();
        }
    }

    public static void setBamaiLogPath(File path) {
        if (path == null) {
            return;
        }

        if (SUPPORT_LOG_BAMAI_UNENCRYPT || sDefaultLogger == null) {
            sFileLogger.setLogPath(path);
        }
    }

    public static void d(String tag, String txt) {
    }

    public static void i(String tag, String txt) {
    }

    public static void e(String tag, String txt) {
    }

    /**
     * Drops empty text. It also checks the detail-logging flag again on each call, so that switch
     * can change at runtime.
     */
    public static void logBamai(String info) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (!ApolloProxy.getInstance().supportLogBamaiInDetail()) {
            return;
        }

        if (!SUPPORT_LOG_BAMAI_UNENCRYPT && sDefaultLogger != null) {
            sDefaultLogger.info(info);
        } else {
            sFileLogger.info(info);
        }
    }

    /** Another build's name of {@link #logBamai(String)}. */
    public static void log(String info) {
        logBamai(info);
    }

    /** Levelled names of other builds: each writes to the detail log, as {@link #logBamai(String)}. */
    public static void logInfo(String info) {
        logBamai(info);
    }

    public static void logDebug(String info) {
        logBamai(info);
    }

    public static void logVerbose(String info) {
        logBamai(info);
    }

    public static void forceLogBamai(String info) {
        forceLogBamai(info, false);
    }

    /**
     * Unlike logBamai, this ignores the detail-logging flag. For a driving-recorder package with
     * either flag set, the line goes to logcat only. Before init, sPackageName is null when passed
     * to Utils.isDrivingRecorder.
     */
    public static void forceLogBamai(String info, boolean support4Dr) {
        if (TextUtils.isEmpty(info)) {
            return;
        }

        if (Utils.isDrivingRecorder(sPackageName) && (SUPPORT_LOG_4_DRIVING_RECORDER || support4Dr)) {
            Log.i("DIDI_LOC_SDK", info);
        } else {
            if (!SUPPORT_LOG_BAMAI_UNENCRYPT && sDefaultLogger != null) {
                sDefaultLogger.info(info);
            } else {
                sFileLogger.info(info);
            }
        }
    }

    public static void write(String tag) {
    }

    public static void slog(String txt) {
    }

    public static void writeException(Throwable e) {
    }

}
