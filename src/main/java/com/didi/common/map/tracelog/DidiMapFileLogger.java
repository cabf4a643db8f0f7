/*
 * Implements the Logger interface by appending INFO, WARN and ERROR lines to a per-day text file
 * in a chosen directory, doing the disk work on one background HandlerThread. Each write call
 * formats its line on the caller's thread with formatLog. writeLog then posts a task that opens
 * the day's file in append mode, writes the line and a newline, and closes the file. The handler
 * and directory are static, so all instances share one thread and the directory from the most
 * recent constructor call. Trace, debug and event calls, and info with a throwable, write nothing;
 * warn and error with a throwable write only the message.
 */
package com.didi.common.map.tracelog;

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

public class DidiMapFileLogger implements Logger {

    /**
     * Built once by create and reused by later instances; while it is null, every write method
     * returns without doing anything.
     */
    private static Handler sFileLoggerHandler = null;
    /**
     * Overwritten by each constructor call, so all instances write to the last directory given.
     */
    private static File sLogPath;
    /**
     * Time of day with milliseconds at the start of each line, such as 14:05:09.123.
     */
    private static final SimpleDateFormat LOG_DATE_FORMAT =
            new SimpleDateFormat("HH:mm:ss.SSS", Locale.getDefault());
    /**
     * Day stamp used in file names, so a new file starts each calendar day.
     */
    private static final SimpleDateFormat FILE_DATE_FORMAT =
            new SimpleDateFormat("yyyyMMdd", Locale.getDefault());

    /**
     * Starts the thread only when none exists, so later constructors reuse the first one.
     */
    private static void create() {
        if (sFileLoggerHandler == null) {
            HandlerThread fileLoggerThread = new HandlerThread("PoiBaseFileLoggerThread");
            fileLoggerThread.start();
            sFileLoggerHandler = new Handler(fileLoggerThread.getLooper());
        }
    }

    private static void destory() {
        if (null != sFileLoggerHandler) {
            sFileLoggerHandler.removeCallbacksAndMessages(null);
            sFileLoggerHandler.getLooper().quit();
            sFileLoggerHandler = null;
        }
    }

    /**
     * Points the shared path at file, then makes sure the writer thread exists; both must be set
     * before any line is written.
     */
    DidiMapFileLogger(File file) {
        sLogPath = file;
        create();
    }

    @Override
    public String getName() {
        return "TrackFileLogger";
    }

    @Override
    public void setName(String paramString) {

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
    public void setHeaderType(HeaderType paramHeaderType) {

    }

    @Override
    public void trace(String paramString, Throwable paramThrowable) {

    }

    @Override
    public void trace(String paramString, Object... paramVarArgs) {

    }

    @Override
    public void traceEvent(String paramString, Map<?, ?> paramMap) {

    }

    @Override
    public void traceEvent(String paramString, Object... paramVarArgs) {
    }

    @Override
    public void debug(String paramString, Throwable paramThrowable) {

    }

    @Override
    public void debug(String paramString, Object... paramVarArgs) {

    }

    @Override
    public void debugEvent(String paramString, Map<?, ?> paramMap) {
    }

    @Override
    public void debugEvent(String paramString, Object... paramVarArgs) {

    }

    @Override
    public void info(String paramString, Throwable paramThrowable) {

    }

    @Override
    public void info(String paramString, Object... paramVarArgs) {
        // Before any constructor call has run, both shared fields are null and the line is
        // dropped.
        if (null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.INFO, paramString, paramVarArgs));
        }
    }

    @Override
    public void infoEvent(String paramString, Map<?, ?> paramMap) {
    }

    @Override
    public void infoEvent(String paramString, Object... paramVarArgs) {
    }

    @Override
    public void warn(String paramString, Throwable paramThrowable) {
        if (null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.WARN, paramString));
        }
    }

    @Override
    public void warn(String paramString, Object... paramVarArgs) {
        if (null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.WARN, paramString, paramVarArgs));
        }
    }

    @Override
    public void warnEvent(String paramString, Map<?, ?> paramMap) {
    }

    @Override
    public void warnEvent(String paramString, Object... paramVarArgs) {

    }

    @Override
    public void error(String paramString, Throwable paramThrowable) {
        if (null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.ERROR, paramString));
        }
    }

    @Override
    public void error(String paramString, Object... paramVarArgs) {
        if (null != sFileLoggerHandler && null != sLogPath) {
            writeLog(formatLog(Level.ERROR, paramString, paramVarArgs));
        }
    }

    @Override
    public void errorEvent(String paramString, Map<?, ?> paramMap) {

    }

    @Override
    public void errorEvent(String paramString, Object... paramVarArgs) {

    }

    /**
     * Builds the line as the time stamp, a space, the first character of the level's name, a slash
     * and the formatted text. Example: a level named WARN, "Map %s" and "zoomed" at 14:05:09.123
     * give "14:05:09.123 W/Map zoomed". Returns null if level or text is null, or if formatting
     * throws.
     */
    private static String formatLog(Level level, String paramString,
                                    Object... paramVarArgs) {
        if (null == level || null == paramString) {
            return null;
        }
        try {
            StringBuilder builder = new StringBuilder();
            builder.append(LOG_DATE_FORMAT.format(new Date()));
            builder.append(" ");
            builder.append(level.name().charAt(0));
            builder.append("/");
            builder.append(String.format(Locale.getDefault(),
                    paramString, paramVarArgs));
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The name is "_poibase_", then the day stamp, then ".txt", inside sLogPath. It is worked out
     * again on each write, so lines written on the same day share one file.
     */
    private static File formatLogFile() {
        final String TRACE_FILE_PREFIX = "_poibase_";
        final String TRACE_FILE_SUFFIX = ".txt";
        String time = FILE_DATE_FORMAT.format(new Date());
        StringBuilder sbName = new StringBuilder();
        sbName.append(TRACE_FILE_PREFIX);
        sbName.append(time);
        sbName.append(TRACE_FILE_SUFFIX);
        File file = new File(sLogPath, sbName.toString());
        return file;
    }

    /**
     * Tasks run one at a time in posting order on the single handler thread, so lines keep their
     * call order even though each write opens and closes the file. A failure to open or write is
     * swallowed and that line is lost.
     */
    private static void writeLog(final String log) {
        sFileLoggerHandler.post(new Runnable() {
            @Override
            public void run() {
                FileOutputStream outputStream = null;
                try {
                    // true opens the file in append mode, so earlier lines from the same day are
                    // kept.
                    outputStream = new FileOutputStream(formatLogFile(), true);
                    OutputStreamWriter writer = new OutputStreamWriter(outputStream, "utf-8");
                    writer.write(log);
                    writer.write("\n");
                    writer.flush();
                    writer.close();
                } catch (Exception e) {
                } finally {
                    // Closing the writer already closes the stream; this close covers the case
                    // where writing threw before the writer was closed.
                    if (null != outputStream) {
                        try {
                            outputStream.close();
                        } catch (Exception e1) {
                        }
                    }
                }
            }
        });
    }
}
