/*
 * Writes SDK log lines on a background thread to a text file in a chosen directory, with one file
 * per day. Only the info, warn and error methods write anything; the other Logger methods do
 * nothing or return fixed answers. Each write formats the line on the caller's thread, then posts
 * a task to one shared HandlerThread. That task opens the day's file in append mode, writes the
 * line and closes the file. The directory and handler are static, so every instance writes to the
 * directory given to the most recent constructor.
 */
package com.sdk.poibase;

import android.os.Handler;
import android.os.HandlerThread;

import com.didi.sdk.logging.HeaderType;
import com.didi.sdk.logging.Level;
import com.didi.sdk.logging.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class PoiBaseFileLogger implements Logger {

    /**
     * Shared by all instances, and replaced on each constructor call.
     */
    private static File sLogPath;
    /**
     * Created on first construction and reused afterwards. Its single looper thread runs the
     * writes in the order they were posted.
     */
    private static Handler sFileLoggerHandler = null;
    private static final SimpleDateFormat LOG_DATE_FORMAT = new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    private static final SimpleDateFormat FILE_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    private static void create() {
        // Keeps a second construction from starting another thread.
        if(null == sFileLoggerHandler) {
            HandlerThread fileLoggerThread = new HandlerThread("PoiBaseFileLoggerThread");
            fileLoggerThread.start();
            sFileLoggerHandler = new Handler(fileLoggerThread.getLooper());
        }
    }

    private static void destory() {
        if(null != sFileLoggerHandler) {
            sFileLoggerHandler.removeCallbacksAndMessages(null);
            sFileLoggerHandler.getLooper().quit();
            sFileLoggerHandler = null;
        }
    }

    PoiBaseFileLogger(File logPath) {
        sLogPath = logPath;
        create();
    }

    @Override
    public String getName() {
        // A fixed name; setName does not change it.
        return "TrackFileLogger";
    }

    @Override
    public void setName(String name) {
    }

    @Override
    public boolean isTraceEnabled() {
        return true;
    }

    @Override
    public boolean isDebugEnabled() {
        return false;
    }

    @Override
    public boolean isInfoEnabled() {
        return true;
    }

    @Override
    public boolean isWarnEnabled() {
        return true;
    }

    @Override
    public boolean isErrorEnabled() {
        return true;
    }

    @Override
    public HeaderType getHeaderType() {
        return null;
    }

    @Override
    public void setHeaderType(HeaderType headerType) {
    }

    @Override
    public void write(byte[] bytes) {
    }

    @Override
    public void println(String s) {
    }

    @Override
    public void trace(String s, Throwable throwable) {
    }

    @Override
    public void trace(String s, Object... objects) {
    }

    @Override
    public void traceEvent(String s, Map<?, ?> map) {
    }

    @Override
    public void traceEvent(String s, Object... objects) {
    }

    @Override
    public void debug(String s, Throwable throwable) {
    }

    @Override
    public void debug(String s, Object... objects) {
    }

    @Override
    public void debugEvent(String s, Map<?, ?> map) {
    }

    @Override
    public void debugEvent(String s, Object... objects) {

    }

    @Override
    public void info(String s, Throwable throwable) {
    }

    @Override
    public void info(String s, Object... objects) {
        // Both statics must be set before anything is queued; the constructor sets them together.
        if(null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.INFO, s, objects));
        }
    }

    @Override
    public void infoEvent(String s, Map<?, ?> map) {
    }

    @Override
    public void infoEvent(String s, Object... objects) {
    }

    @Override
    public void warn(String s, Throwable throwable) {
        // The throwable is not written; only the message goes to the file.
        if(null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.WARN, s));
        }
    }

    @Override
    public void warn(String s, Object... objects) {
        if(null != sFileLoggerHandler && null != sLogPath) {
            String s1 = formatLog(Level.WARN, s, objects);
            writeLog(s1);
        }
    }

    @Override
    public void warnEvent(String s, Map<?, ?> map) {

    }

    @Override
    public void warnEvent(String s, Object... objects) {

    }

    @Override
    public void error(String s, Throwable throwable) {
        if(null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.ERROR, s));
        }
    }

    @Override
    public void error(String s, Object... objects) {
        if(null != sFileLoggerHandler && null != sLogPath) {
            String s1 = formatLog(Level.ERROR, s, objects);
            writeLog(s1);
        }
    }

    @Override
    public void errorEvent(String s, Map<?, ?> map) {
    }

    @Override
    public void errorEvent(String s, Object... objects) {
    }

    /**
     * Builds a line of time, space, level initial, slash and message. For example, INFO with
     * format "%s %s" and arguments tag and text gives "<HH:mm:ss.SSS> I/tag text". It returns null
     * for a null level or format, or when String.format fails.
     */
    private static String formatLog(Level level, String s, Object... objects) {
        if(null == level || null == s) {
            return null;
        }
        try {
            StringBuilder builder = new StringBuilder();
            // Only the first letter of the level name is kept, so INFO becomes I, WARN becomes W
            // and ERROR becomes E.
            builder.append(LOG_DATE_FORMAT.format(new Date())).append(" ").append(level.name().charAt(0)).append("/");
            builder.append(String.format(Locale.getDefault(), s, objects));
            return builder.toString();
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * The yyyyMMdd part is taken when the queued write runs, so a line written after midnight
     * lands in the next day's file.
     */
    private static File formatLogFile() {
        StringBuilder fileNameBuilder = new StringBuilder();
        fileNameBuilder.append("_poibase_").append(FILE_DATE_FORMAT.format(new Date())).append(".txt");
        return new File(sLogPath, fileNameBuilder.toString());
    }

    /**
     * A null line from formatLog makes the writer throw. The exception is ignored, so that line is
     * simply dropped.
     */
    private static void writeLog(final String s) {
        sFileLoggerHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fos = null;
                try {
                    // true opens the file in append mode, so the day's earlier lines are kept.
                    fos = new FileOutputStream(formatLogFile(), true);
                    OutputStreamWriter osw = new OutputStreamWriter(fos, "utf-8");
                    osw.write(s);
                    osw.write("\n");
                    osw.flush();
                    // Closing the writer also closes fos. The finally block closes fos as well,
                    // for the paths where an exception skipped this line.
                    osw.close();
                } catch (Exception ignored) {
                    //ignored
                } finally {
                    if(null != fos) {
                        try {
                            fos.close();
                        } catch (Exception ignored) {
                            //ignored
                        }
                    }
                }
            }
        });
    }
}
