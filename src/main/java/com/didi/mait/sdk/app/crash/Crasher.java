/*
 * Static entry point that installs a new CrashHandler as the default uncaught-exception handler.
 */
package com.didi.mait.sdk.app.crash;

/**
 * Crash 工具
 */
public class Crasher {

    public static void init() {
        // 初始化CrashHandler
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler());
    }

}
