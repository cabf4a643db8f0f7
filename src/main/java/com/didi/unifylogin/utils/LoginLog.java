/*
 * Thin logging front that forwards non-empty messages to the login base facade's writers, with a
 * variant that appends the current thread's call stack.
 */
package com.didi.unifylogin.utils;

import com.didi.sdk.util.TextUtil;
import com.didi.unifylogin.base.api.LoginBaseFacade;

public class LoginLog {

    public static void write(String logStr) {
        // Empty messages are dropped before they reach the facade.
        if (TextUtil.isEmpty(logStr)) {
            return;
        }

        LoginBaseFacade.getInstance().writeLog(logStr);
    }

    public static void write(String tag, String logStr) {
        if(TextUtil.isEmpty(logStr)) {
            return;
        }

        LoginBaseFacade.getInstance().writeLog(tag, logStr);
    }

    /**
     * Unlike write, there is no empty check. The message line is followed by one
     * "Class.method(File:line)" line per frame, including the frames of getStackTrace itself and
     * of this method.
     */
    public static void writeWithStackTrace(String tag, String logStr) {
        StringBuilder sb = new StringBuilder();
        sb.append(logStr).append("\n");

        try {
            StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
            for (StackTraceElement ste : stackTraceElements) {
                sb.append(ste.getClassName())
                        .append(".")
                        .append(ste.getMethodName())
                        .append("(")
                        .append(ste.getFileName())
                        .append(":")
                        .append(ste.getLineNumber())
                        .append(")\n");
            }
        } catch (Exception e) {
            // A failure while collecting frames is printed, and whatever was built so far is still
            // logged.
            e.printStackTrace();
        }
        LoginBaseFacade.getInstance().writeLog(tag, sb.toString());
    }
}
