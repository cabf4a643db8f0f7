/*
 * Appends timestamped, levelled text lines to a per-day file on one background thread. init starts
 * the thread and its handler once, and setLogPath gives the directory. info, warn and error format
 * a line, and writeLog posts a task that appends it. Lines are dropped silently until both init
 * and setLogPath have run, and again after destroy. Each task opens the file, writes one line and
 * closes it, so no stream is held between writes.
 */
package com.didichuxing.bigdata.dp.locsdk;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.telvevan.common.tracesdk.TraceUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class LocFileLogger {

    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.ENGLISH);
    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH);

    private Context mContext;
    private Handler mFileLoggerHandler = null;
    private File mLogPath;

    void init(Context c) {
        mContext = c.getApplicationContext();
        // The guard keeps repeated init calls on the same thread, while the context is still
        // replaced each time.
        if (mFileLoggerHandler == null) {
            HandlerThread loggerThread = new HandlerThread("LocSDKFileLoggerThread");
            loggerThread.start();
            mFileLoggerHandler = new Handler(loggerThread.getLooper());
        }
    }

    void destroy() {
        if (mFileLoggerHandler != null) {
            // Queued writes that have not run yet are discarded before the looper stops. Clearing
            // the field lets a later init start a fresh thread.
            mFileLoggerHandler.removeCallbacksAndMessages(null);
            mFileLoggerHandler.getLooper().quit();
            mFileLoggerHandler = null;
        }
    }

    void setLogPath(File path) {
        mLogPath = path;
    }

    public void info(String formatter, Object... args) {
        String log = formatLog("I", formatter, args);
        writeLog(log);
    }

    public void warn(String formatter, Object... args) {
        String log = formatLog("W", formatter, args);
        writeLog(log);
    }

    public void error(String formatter, Object... args) {
        String log = formatLog("E", formatter, args);
        writeLog(log);
    }

    /**
     * Builds "time level/message". For example, level "I" with formatter "n=%d" and argument 5
     * gives a line such as "12:03:45.120 I/n=5". It returns null for a null level or formatter, or
     * when String.format throws, for example when an argument is missing.
     */
    private static String formatLog(String logType, String formatter, Object... args) {
        if (logType == null || formatter == null) {
            return null;
        }

        try {
            String head = LOG_DATE_FORMAT.format(new Date()) + " " + logType;
            String content = String.format(Locale.getDefault(), formatter, args);
            return head + "/" + content;
        } catch (Exception ignored) {
        }
        return null;
    }

    private void writeLog(final String log) {
        // The fields are copied once and checked here, so the posted task uses the context,
        // handler and path current at posting time.
        final Context c = mContext;
        final Handler handler = mFileLoggerHandler;
        final File logPath = mLogPath;
        if (c == null || handler == null || logPath == null) {
            return;
        }
        handler.post(new Runnable() {

            @Override
            public void run() {
                FileOutputStream os = null;
                try {
                    if (!logPath.exists()) {
                        // create log directory
                        logPath.mkdirs();
                    }
                    // The name joins TraceUtils' uid with the current day as yyyyMMdd, in the
                    // default time zone, so each calendar day starts a new file.
                    String fileName = TraceUtils.getUid(c) + "_locsdk_" + FILE_DATE_FORMAT.format(new Date()) + ".txt";
                    File logFile = new File(logPath, fileName);

                    // Opening in append mode keeps earlier lines of the same day.
                    os = new FileOutputStream(logFile, true);
                    OutputStreamWriter writer = new OutputStreamWriter(os, Charset.forName("UTF-8"));

                    writer.write(log);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception ignored) {
                } finally {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        });
    }
}
