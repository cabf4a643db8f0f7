package com.didi.unifylogin.utils;

import com.didi.unifylogin.base.api.LoginBaseFacade;

/**
 * Log lines of the login pages, written to the login SDK's log.
 */
public class LogUtil2 {

    private LogUtil2() {
    }

    public static void log(String msg) {
        if (msg != null) {
            LoginBaseFacade.getInstance().writeLog(msg);
        }
    }

    public static void log(String tag, String msg) {
        if (msg != null) {
            LoginBaseFacade.getInstance().writeLog(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        log(tag, msg);
    }

    /** A line that marks an event of the session, such as a logout. */
    public static void logEvent(String tag, String msg) {
        log(tag, "[event] " + msg);
    }
}
