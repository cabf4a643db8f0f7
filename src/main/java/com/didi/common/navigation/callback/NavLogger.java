package com.didi.common.navigation.callback;

/**
 * Takes the navigation's log lines: the vendor adapters' converters hand each line on as
 * log(level, message).
 */
public interface NavLogger {
    void log(int level, String message);
}
