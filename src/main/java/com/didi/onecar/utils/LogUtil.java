/*
 * Static logging front end over android.util.Log and the SDK Logger. The v, d, i, w and e methods
 * print to Logcat only when output is enabled, and their one-argument forms take the tag from the
 * calling frame. fi, fw and fe also write through a Logger named by sTAG whenever file writing is
 * on. All switches are static fields shared by every caller.
 */
package com.didi.onecar.utils;

import android.util.Log;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.TextUtil;

public class LogUtil {
    /**
     * Two different literals are compared, so this is always false and Logcat output depends only
     * on sOutput.
     */
    private static final boolean debug = "debug".equals("release");
    private static boolean sOutput = false;
    /**
     * On by default, unlike sOutput, so fi, fw and fe reach the file logger even while Logcat
     * output is off.
     */
    private static boolean sWriteFile = true;
    private static String sTAG = "car_log";
    private static final String APOLLO_NAME = "car_log_write_file";
    private static final String APOLLO_PARAM_FILE = "isWriteFile";
    private static final String APOLLO_PARAM_OUTPUT = "isOutputLog";

    public static void setOutput(boolean output) {
        sOutput = output;
    }

    public static void setWriteFile(boolean writeFile) {
        sWriteFile = writeFile;
    }

    public static void setTag(String TAG) {
        sTAG = TAG;
    }

    public static void v(String message){
        log(Log.VERBOSE, message);
    }

    public static void v(String TAG, String msg){
        log(Log.VERBOSE, TAG, msg);
    }

    public static void d(String message){
        log(Log.DEBUG, message);
    }

    public static void d(String TAG, String msg){
        log(Log.DEBUG, TAG, msg);
    }

    /** Other name of {@link #d(String, String)}. */
    public static void debug(String TAG, String msg) {
        d(TAG, msg);
    }

    public static void i(String message){
        log(Log.INFO, message);
    }

    public static void i(String TAG, String msg){
        log(Log.INFO, TAG, msg);
    }

    public static void w(String message){
        log(Log.WARN, message);
    }

    public static void w(String TAG, String msg){
        log(Log.WARN, TAG, msg);
    }

    public static void e(String message){
        log(Log.ERROR, message);
    }

    public static void e(String TAG, String msg){
        log(Log.ERROR, TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        log(Log.DEBUG, TAG, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void fi(String message) {
        if (!sWriteFile){
            return;
        }

        // The logger is looked up by the current sTAG on each call, so setTag changes both the
        // file logger and the Logcat tag.
        Logger logger = LoggerFactory.getLogger(sTAG);
        log(Log.INFO, sTAG, message);
        logger.info("%s", message);
    }

    public static void fw(String message) {
        if (!sWriteFile){
            return;
        }

        Logger logger = LoggerFactory.getLogger(sTAG);
        log(Log.WARN, sTAG, message);
        logger.warn("%s", message);
    }

    public static void fe(String message) {
        if (!sWriteFile){
            return;
        }

        Logger logger = LoggerFactory.getLogger(sTAG);
        log(Log.ERROR, sTAG, message);
        logger.error("%s", message);
    }

    private static void log(int level, String message) {
        if (!debug && !sOutput) {
            return;
        }
        // Index 5 counts down from the top of the stack, past the getStackTrace frames,
        // createTagInfo, this method and the public one-argument method, to reach their caller.
        // Adding a wrapper frame would shift it.
        TagInfo tag = createTagInfo(5);
        log(level, tag.tagName, message + tag.jumpInfo);
    }

    private static void log(int level, String TAG, String msg) {
        if (!debug && !sOutput) {
            return;
        }
        Log.println(level, TAG, msg);
    }

    private static TagInfo createTagInfo(int depth) {
        TagInfo info = new TagInfo();
        StackTraceElement[] seArray = Thread.currentThread().getStackTrace();
        // A short stack falls back to sTAG, while an empty class name leaves both fields as empty
        // strings.
        if (seArray != null && seArray.length > depth) {
            StackTraceElement targetStackTrace = seArray[depth];
            String thisClassName = targetStackTrace.getClassName();
            if (!TextUtil.isEmpty(thisClassName)) {
                info.tagName = thisClassName.substring(thisClassName.lastIndexOf(".") + 1, thisClassName.length()) + "|" + targetStackTrace.getMethodName();
                info.jumpInfo = " (" + targetStackTrace.getFileName() + ":" + targetStackTrace.getLineNumber() + ") ";
            }
        } else {
            info.tagName = sTAG;
        }
        return info;
    }

    private static class TagInfo{
        private String tagName = "";
        private String jumpInfo = "";
    }

    /**
     * Prints the current stack to standard error through a throwaway Throwable, under the same
     * output switch as the Logcat methods.
     */
    public static void printStackTrace() {
        if (!debug && !sOutput) {
            return;
        }
        new Throwable("Don't panic, just print the stack trace.").printStackTrace();
    }

}
