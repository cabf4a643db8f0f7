package com.didi.hawaii.log;

/**
 * Folders of the navigation logs under the storage root (StorageUtils.getSDRootPath()); the names are
 * inferred, no file of the tree gives them.
 */
final class LogConstants {

    /** The general log, whose files processPendingLogs hands on. */
    static final String LOG_DIR = "/navlog/";

    /** The daily logs, one file a day. */
    static final String DAILY_LOG_DIR = "/navlog_daily/";

    private LogConstants() {
    }
}
