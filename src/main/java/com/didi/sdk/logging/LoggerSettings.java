package com.didi.sdk.logging;

import com.didi.sdk.logging.file.utils.ApolloUtil;

import java.io.File;

/**
 * The settings of log collection and upload that the host may give: the upload server's base url,
 * a log directory and file name pattern of its own, and whether its extra logs are collected too.
 * Uploading is on while the logging share toggle allows it; the log mode is that of the
 * {@link LoggerFactory} configuration.
 */
public final class LoggerSettings {
    private static volatile String sBaseUrl = "";
    private static volatile File sLogDir;
    private static volatile String sFileNamePattern;
    private static volatile boolean sExtraLogEnabled;

    private LoggerSettings() {
    }

    public static boolean isUploadEnabled() {
        return ApolloUtil.getStatus(ApolloUtil.TOGGLE_NAME);
    }

    public static String getBaseUrl() {
        return sBaseUrl;
    }

    public static void setBaseUrl(String baseUrl) {
        sBaseUrl = baseUrl == null ? "" : baseUrl;
    }

    /** The host's own log directory, or null. */
    public static File getLogDir() {
        return sLogDir;
    }

    public static void setLogDir(File logDir) {
        sLogDir = logDir;
    }

    public static LoggerConfig.LogMode getLogMode() {
        return LoggerFactory.getConfig().getLogMode();
    }

    /** The name of the host's log files in the simple mode; "yyyy-MM-dd" and "phoneNum" are filled in. */
    public static String getFileNamePattern() {
        return sFileNamePattern;
    }

    public static void setFileNamePattern(String pattern) {
        sFileNamePattern = pattern;
    }

    /** Whether the logs of the normal mode are collected beside those of the host's directory. */
    public static boolean isExtraLogEnabled() {
        return sExtraLogEnabled;
    }

    public static void setExtraLogEnabled(boolean enabled) {
        sExtraLogEnabled = enabled;
    }
}
