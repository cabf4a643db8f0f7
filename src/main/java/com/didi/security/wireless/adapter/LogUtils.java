package com.didi.security.wireless.adapter;

class LogUtils {
    LogUtils() {
    }

    // Logging is disabled; always reports nothing written.
    static int d(String tag, String msg) {
        // Always returns 0 and never writes the message.
        return 0;
    }
}
