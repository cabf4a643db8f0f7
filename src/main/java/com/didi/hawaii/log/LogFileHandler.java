package com.didi.hawaii.log;

import java.io.File;

/**
 * Takes a pending navigation log file. The log server that the maker's build sends these files to is
 * not part of this program, so the file is kept where it is (HWNavLogger's listener drops it past
 * 5 MB) and its hand-over is logged.
 */
final class LogFileHandler {

    private static final String TAG = "LogFileHandler";

    private LogFileHandler() {
    }

    static void handle(File logFile) {
        HWLog.i(TAG, "pending log " + logFile.getName() + " (" + logFile.length() + " bytes), no log server to send it to");
    }
}
