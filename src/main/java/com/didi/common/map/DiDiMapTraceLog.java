/*
 * Static logging facade that sends each level (v, d, i, w, e) to DidiMapBaMaiLog, which the static
 * initializer sets up once with debug output off and BaMai logging on. Each two-argument overload
 * calls the three-argument one with logToUIStream false. When that flag is true, the message is
 * also passed to log2UIStream. setBaMaiLogPath only forwards the target directory.
 */
package com.didi.common.map;

import android.os.Handler;
import android.os.Looper;

import com.didi.common.map.tracelog.DidiMapBaMaiLog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DiDiMapTraceLog {

    public static final boolean DEBUG = false;
    public static final String TAG = "didi-map";
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("#HH:mm:ss.sss ", Locale.getDefault());
    private static UILogStream sUILogStream;



    static {
        // Runs once, when the class first loads, so these settings are in place before any log
        // call reaches DidiMapBaMaiLog.
        DidiMapBaMaiLog.setDebugEnable(DEBUG);
        DidiMapBaMaiLog.setBaMaiLogEnable(true);
    }

    public static void setBaMaiLogPath(File directory) {
        DidiMapBaMaiLog.setBaMaiLogPath(directory);
    }

    public static void v(String tag, String msg) {
        v(tag, msg, false);
    }

    public static void v(String tag, String msg, boolean logToUIStream) {
        DidiMapBaMaiLog.v(tag, msg);

        if(logToUIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void d(String tag, String msg) {
        d(tag, msg, false);
    }

    public static void d(String tag, String msg, boolean logToUIStream) {
        DidiMapBaMaiLog.d(tag, msg);

        if(logToUIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void i(String tag, String msg) {
        // Unlike the other levels, this two-argument overload appends "DidiMap--" to the tag, so
        // i("X", m) logs under tag "XDidiMap--".
        i(tag+"DidiMap--", msg, false);
    }

    public static void i(String tag, String msg, boolean logToUIStream) {
        DidiMapBaMaiLog.i(tag, msg);

        if(logToUIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        w(tag, msg, false);
    }

    public static void w(String tag, String msg, boolean logToUIStream) {
        DidiMapBaMaiLog.w(tag, msg);

        if(logToUIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        e(tag, msg, false);
    }

    public static void e(String tag, String msg, boolean logToUIStream) {
        DidiMapBaMaiLog.e(tag, msg);

        if(logToUIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable tr) {
        e(tag, msg, tr, false);
    }

    public static void e(String tag, String msg, Throwable tr,boolean logToUIStream) {
        // DidiMapBaMaiLog takes the throwable before the message, so the argument order differs
        // from this method's own signature.
        DidiMapBaMaiLog.e(tag,tr, msg);

        if(logToUIStream) {
            log2UIStream(tag, msg, tr);
        }
    }


    public static void log2UIStream(String tag, String msg) {
        log2UIStream(tag, msg, null);
    }

    public static void log2UIStream(String tag, String msg, Throwable tr) {
    }

    public interface UILogStream {
        void append(CharSequence s);
    }


}
