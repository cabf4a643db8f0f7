package com.didi.sdk.logging;

import com.didi.sdk.logging.file.FileLogger;
import com.didi.sdk.logging.file.catchlog.request.HttpResponse;

/**
 * Writes what log collection does to the logging library's own log: the commands received and
 * the outcome of each upload.
 */
public final class LogReporter {

    private LogReporter() {
    }

    /** A command that arrived. */
    public static void report(String action, String msgContent) {
        FileLogger.log("command " + action + ": " + msgContent);
    }

    /** A whole upload of a task. */
    public static void report(boolean success, String networkType, String taskId, String detail) {
        FileLogger.log("upload task " + taskId + (success ? " done" : " failed") + " on " + networkType + ", " + detail);
    }

    /** One slice of an upload. */
    public static void report(boolean success, String zipFileName, int catchLogType, int sliceId, long length,
                              String taskId, HttpResponse response) {
        FileLogger.log("upload task " + taskId + " slice " + sliceId + " (" + length + " bytes of " + zipFileName
                + ", type " + catchLogType + ")" + (success ? " done" : " failed") + ": " + response);
    }

    /** The report of a file tree. */
    public static void report(boolean success, String networkType, String taskId, HttpResponse response) {
        FileLogger.log("file tree of task " + taskId + (success ? " sent" : " not sent") + " on " + networkType + ": "
                + response);
    }
}
