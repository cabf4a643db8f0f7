/*
 * Installs itself as the default uncaught-exception handler when constructed. For each uncaught
 * exception it runs its own processing step, then hands the same thread and throwable to the
 * handler that was installed before it.
 */
package com.didi.mait.sdk.app.crash;

/**
 * Crash 处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    // 默认的Crash处理器
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    public CrashHandler() {
        // This must be read before the replacement below, or it would capture this instance
        // itself.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置当前Crash处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        processUncaughtException(thread, throwable);

        // 交给系统进行默认的Crash处理
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, throwable);
        }

    }

    /*********************** private ************************/

    private void processUncaughtException(Thread thread, Throwable throwable) {
    }

}
