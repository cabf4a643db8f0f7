package com.didi.unifylogin.base.log;

/**
 * Receives the log lines of the login SDK.
 */
public interface LogListener {
    void onLog(String msg);
}
