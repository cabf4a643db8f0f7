/*
 * Logging sink; the level is one of the three constants below.
 */
package com.didi.map.google;

public interface NavLogger {
    int LOG_INFO = 1;
    int LOG_WARN = 2;
    int LOG_ERROR = 3;

    public void log(int level, String msg);
}
