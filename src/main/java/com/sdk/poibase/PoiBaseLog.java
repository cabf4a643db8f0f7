/*
 * Static logging facade for the SDK. Each level method forwards the tag and message to
 * PoiBaseBamaiLog and, when asked, also appends a timestamped line to a UI log stream. The first
 * time this class is used, its static initialiser sets PoiBaseBamaiLog's debug switch from
 * Constant.DEBUG and its logger switch from a remote toggle. The UI stream is written only when
 * Constant.DEBUG is true, and always from the main thread.
 */
package com.sdk.poibase;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.didichuxing.apollo.sdk.Apollo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PoiBaseLog {

    /**
     * Bound to the main looper, so UI stream appends run on the main thread whichever thread did
     * the logging.
     */
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("#HH:mm:ss.sss ", Locale.getDefault());
    /**
     * While this is null, UI stream logging does nothing.
     */
    private static UILogStream sUILogStream;

    static {
        PoiBaseBamaiLog.setDebugEnable(Constant.DEBUG);
        PoiBaseBamaiLog.setBaMaiLogEnable(
                Apollo.getToggle("poibase_log_enable_switch").allow());
    }

    /**
     * set path which save bamai log files
     */
    public static void setBaMaiLogPath(File logPath) {
        PoiBaseBamaiLog.setBaMaiLogPath(logPath);
    }

    public static void v(final String tag, final String msg) {
        v(tag, msg, false);
    }

	public static void v(final String tag, final String msg, boolean log2UIStream) {
		// msg is passed on as the format string, with no arguments.
		PoiBaseBamaiLog.v(tag, msg);
        if (log2UIStream) {
            log2UIStream(tag, msg);
        }
	}

    public static void d(final String tag, final String msg) {
        d(tag, msg, false);
    }

    public static void d(final String tag, final String msg, boolean log2UIStream) {
        PoiBaseBamaiLog.d(tag, msg);
        if (log2UIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void i(final String tag, final String msg) {
        // Only this two-argument form adds "maplog: " to the tag; for example, tag "Poi" becomes
        // "Poimaplog: ". The three-argument form uses the tag unchanged.
        i(tag + "maplog: ", msg, false);
    }

    public static void i(final String tag, final String msg, boolean log2UIStream) {
        PoiBaseBamaiLog.i(tag, msg);
        if (log2UIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void w(final String tag, final String msg) {
        w(tag, msg, false);
    }

    public static void w(final String tag, final String msg, boolean log2UIStream) {
        PoiBaseBamaiLog.w(tag, msg);
        if(log2UIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(final String tag, final String msg) {
        e(tag, msg, false);
    }

    public static void e(final String tag, final String msg, boolean log2UIStream) {
        PoiBaseBamaiLog.e(tag, msg);
        if(log2UIStream) {
            log2UIStream(tag, msg);
        }
    }

    public static void e(final String tag, final String msg, Throwable tr) {
        e(tag, msg, tr, false);
    }

    public static void e(final String tag, final String msg, Throwable tr, boolean log2UIStream) {
        // PoiBaseBamaiLog.e takes the throwable before the message, so the argument order is
        // swapped here.
        PoiBaseBamaiLog.e(tag, tr, msg);
        if(log2UIStream) {
            log2UIStream(tag, msg, tr);
        }
    }

    public static void log2UIStream(final String tag, final String msg) {
        log2UIStream(tag, msg,null);
    }

    public static void log2UIStream(final String tag, final String msg, Throwable tr) {
        if(Constant.DEBUG && null != sUILogStream) {
            // Time and text are fixed when the call is made, not when the main thread later runs
            // the append.
            final String time =  DATE_FORMAT.format(new Date());
            final String logInfo = "[" + tag + "] " + msg + "\n";
            // A throwable, if given, adds its full stack trace on a line after the message.
            final String s = (tr != null) ? "Throwable=" + Log.getStackTraceString(tr) + "\n" : "";
            MAIN_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again because the stream is read later, on the main thread.
                    if (null != sUILogStream) {
                        sUILogStream.append(time + logInfo + s);
                    }
                }
            });
        }
    }

    public interface UILogStream {
        void append(CharSequence csq);
    }

    /**
     * log and info both log at INFO through i, so their tag also gets the maplog suffix.
     */
    public static void log(final String tag, final String msg) {
        i(tag, msg);
    }

    public static void info(final String tag, final String msg) {
        i(tag, msg);
    }

    public static void debug(final String tag, final String msg) {
        d(tag, msg);
    }

    public static void warn(final String tag, final String msg) {
        w(tag, msg);
    }
}
