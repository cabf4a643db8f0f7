/*
 * Writes info logs under the fixed "car_log" logger. The calling class, method, file and line are
 * read from the current stack trace. emptyLog has an empty body, so anything routed through it
 * produces no output.
 */
package com.didi.unifiedPay.helper;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.StringUtils;

public class CarLogger {
    private static String defaultTag = "car_log";

    public static void logWithCaller(String tag, String msg) {
        Logger logger = LoggerFactory.getLogger(defaultTag);
        // Picks the frame four entries below the top of the current thread's stack trace.
        CallerInfo callerInfo = callerAt(4);
        emptyLog(tag, msg);
        logger.info("%s %s %s", callerInfo.tag, msg, callerInfo.location);
    }

    private static CallerInfo callerAt(int index) {
        CallerInfo callerInfo = new CallerInfo();
        StackTraceElement[] stackTraceElements = Thread.currentThread().getStackTrace();
        // If the stack is too short, the tag falls back to "car_log" and the location stays empty.
        if (stackTraceElements == null || stackTraceElements.length <= index) {
            callerInfo.tag = defaultTag;
            return callerInfo;
        }
        StackTraceElement element = stackTraceElements[index];
        String topClzName = element.getClassName();
        if (!StringUtils.isEmpty(topClzName)) {
            // Turns the class name into its simple name plus the method. For example, "com.x.Foo"
            // and method "bar" give "Foo|bar", with a location like " (Foo.java:12) ".
            callerInfo.tag = topClzName.substring(topClzName.lastIndexOf(".") + 1, topClzName.length());
            callerInfo.tag = callerInfo.tag + "|" + element.getMethodName();
            callerInfo.location = " (" + element.getFileName() + ":" + element.getLineNumber() + ") ";
        }
        return callerInfo;
    }

    private static class CallerInfo {
        private String tag = "";
        private String location = "";
    }

    public static void emptyLog(String tag, String msg) {
    }

}
