/*
 * Writes navigation log messages to two HWLogger instances and hands finished log files to
 * LogFileHandler. initLogger must run first: it sets the directories once, and processPendingLogs
 * does nothing while logDir is null. Each message goes to a general log and a dated daily log in a
 * separate directory. The general logger's listener deletes oversized files in the log directory.
 */
package com.didi.hawaii.log;

import android.content.Context;
import android.text.TextUtils;

import com.didi.hawaii.utils.StorageUtils;

import java.io.File;
import java.io.OutputStream;

public final class HWNavLogger {

    /**
     * Set once by initLogger and then left alone; later calls with another context have no effect.
     */
    private static String logDir;
    private static final HWLogger generalLogger;
    private static final HWLogger dailyLogger;

    static {
        generalLogger = new HWLogger("{phonenumber}_{hawaii}log.txt", new LogFileListener());
        dailyLogger = new HWLogger("{phonenumber}_{hawaii}hawaiilog_{date:yyyyMMdd}.txt");
    }

    private HWNavLogger() {
    }

    public static void processPendingLogs() {

        if (logDir == null) return;

        final File logFolder = new File(logDir);
        if (!logFolder.exists()) return;
        // Lists the folder once only to skip scheduling work when it is empty.
        File[] logFiles = logFolder.listFiles();
        if (logFiles == null || logFiles.length == 0) return;

        HWThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Re-lists the folder on the worker, since files may change between scheduling
                    // and running. A null listing throws, and the catch below absorbs it.
                    File[] logFiles = logFolder.listFiles();
                    for (int i = 0; i < logFiles.length; i++) {
                        // Handles only regular files whose absolute path contains "log" and not
                        // "encrypt". Only direct children of the general log directory are
                        // scanned, not the daily directory.
                        if (logFiles[i].isFile() && logFiles[i].getAbsolutePath().contains("log") && !logFiles[i].getAbsolutePath().contains("encrypt")) {
                            LogFileHandler.handle(logFiles[i]);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    static void initLogger(Context context) {
        if (logDir == null) {
            StorageUtils.init(context);
            String root = StorageUtils.getSDRootPath();
            logDir = root + LogConstants.LOG_DIR;
            generalLogger.setLogDir(logDir);
            dailyLogger.setLogDir(root + LogConstants.DAILY_LOG_DIR);
        }
    }


    static void writeLog(String msg) {
        // Null or empty messages are dropped; writeTaggedLog below has no such check.
        if (!TextUtils.isEmpty(msg)) {
            generalLogger.write(msg);
            dailyLogger.write(msg);
        }
    }


    static void writeTaggedLog(String logFileTag, String msg) {
        generalLogger.write(logFileTag, msg);
        dailyLogger.write(logFileTag, msg);
    }

    private static class LogFileListener implements HWLogger.LogListener {

        // Drops log files in the log directory that grew beyond 5 MB
        @Override
        public void onLogFile(File logFile) {
            if (logFile != null && logFile.getAbsolutePath().contains(LogConstants.LOG_DIR)
                    && logFile.length() > 5 * 1024 * 1024)
                logFile.delete();
        }

        @Override
        public boolean onWrite(OutputStream outputStream, String key, String val) {
            return false;
        }
    }
}
