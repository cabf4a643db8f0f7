/*
 * Sends ride logging to a log service chosen again on every call. Until the service manager has an
 * application, messages go straight to Android's Log. After that they go to the tech service's log
 * service. All the public methods fall into four levels: info, debug, warning and error. The
 * single-argument forms use the RideLog tag.
 */
package com.didi.ride.util;

import android.util.Log;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.log.LogService;

/**
 * Ride logging through the log service; the one-argument forms log under the "RideLog" tag.
 */
public class RideLog {

    /**
     * The tag used by every overload that takes only a message.
     */
    private static final String TAG = "RideLog";

    /** Android's log, for what is logged before the application gives the service manager its context. */
    private static final LogService EARLY = new LogService() {
        @Override public void logi(String tag, String msg) { Log.i(tag, msg); }
        @Override public void logd(String tag, String msg) { Log.d(tag, msg); }
        @Override public void logw(String tag, String msg) { Log.w(tag, msg); }
        @Override public void logw(String tag, String msg, Throwable tr) { Log.w(tag, msg, tr); }
        @Override public void loge(String tag, String msg) { Log.e(tag, msg); }
        @Override public void loge(String tag, String msg, Throwable tr) { Log.e(tag, msg, tr); }
        // File logging has no file before the switch, so it goes to logcat at info level.
        @Override public void logFile(String tag, String msg) { Log.i(tag, msg); }
        @Override public void attachContext(android.content.Context context) { }
        @Override public void onDetach() { }
    };

    private RideLog() {
    }

    /** The log service; the application's delegate logs before it has handed over its context. */
    private static LogService service() {
        // Checked on each call rather than cached. Logging switches over by itself once the
        // application is set, with no call order required of callers.
        return AmmoxServiceManager.getInstance().getApplication() == null ? EARLY : AmmoxTechService.getLogService();
    }

    public static void log(String msg) {
        service().logi(TAG, msg);
    }

    public static void log(String tag, String msg) {
        service().logi(tag, msg);
    }

    /**
     * Both logMessage forms and log(String, String) log at info, like i.
     */
    public static void logMessage(String msg) {
        log(msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void i(String msg) {
        service().logi(TAG, msg);
    }

    public static void i(String tag, String msg) {
        service().logi(tag, msg);
    }

    public static void info(String msg) {
        i(msg);
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /**
     * Aliases at debug level: debug, logDebug and trace all end here or in d(tag, msg).
     */
    public static void d(String msg) {
        service().logd(TAG, msg);
    }

    public static void d(String tag, String msg) {
        service().logd(tag, msg);
    }

    public static void debug(String msg) {
        d(msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        d(tag, msg);
    }

    public static void trace(String msg) {
        d(msg);
    }

    /**
     * warn has no shorter alias. It logs at warning level through logw without a throwable.
     */
    public static void warn(String msg) {
        service().logw(TAG, msg);
    }

    public static void warn(String tag, String msg) {
        service().logw(tag, msg);
    }

    public static void e(String msg) {
        service().loge(TAG, msg);
    }

    public static void e(String tag, String msg) {
        service().loge(tag, msg);
    }

    /**
     * error and logError both log at error level through e, without a throwable.
     */
    public static void error(String msg) {
        e(msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void logError(String msg) {
        e(msg);
    }
}
