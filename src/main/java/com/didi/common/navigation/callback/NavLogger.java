package com.didi.common.navigation.callback;

/**
 * Takes the navigation's log lines.
 */
public interface NavLogger {

    void onLog(int level, String tag, String message);
}
