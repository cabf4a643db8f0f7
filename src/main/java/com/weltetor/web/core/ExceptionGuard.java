/*
 * Installs a process-wide uncaught-exception handler that decides whether a crash should switch
 * the plugin web core off, then passes the crash on to the handler installed before it. A crash
 * whose stack trace text mentions webkit, chromium or the plugin packages disables the core at
 * once and is reported with its trace. Other crashes are counted by ExceptionThrottle, and the
 * core is disabled only when too many arrive inside WebCoreManager's time window. Handling reads
 * WebCoreManager.application and the reporter, so WebCoreManager.init must run first.
 */
package com.weltetor.web.core;

import android.util.Log;

import java.util.HashMap;

/**
 * 描述: 异常Handler
 */
public class ExceptionGuard implements Thread.UncaughtExceptionHandler {

    /**
     * Lazily created singleton; volatile so that the double-checked locking in getInstance
     * publishes a fully built object.
     */
    private static volatile ExceptionGuard INSTANCE;
    /**
     * The handler found when install first ran. A non-null value also marks the guard as
     * installed, so repeated install calls do not chain the guard to itself.
     */
    private Thread.UncaughtExceptionHandler originalHandler;

    private ExceptionGuard() {
    }

    public static ExceptionGuard getInstance() {
        if (INSTANCE == null) {
            synchronized (ExceptionGuard.class) {
                if (INSTANCE == null) {
                    synchronized (ExceptionGuard.class) {//保证异步处理安全操作
                        INSTANCE = new ExceptionGuard();
                    }
                }
            }
        }
        return INSTANCE;
    }

    public void install() {

        if (WebCoreManager.exceptionHandlerEnabled) {
            D6Log.info("enableExceptionHandler");
            if (originalHandler == null) {
                originalHandler = Thread.getDefaultUncaughtExceptionHandler();
                D6Log.info("set d6 ExceptionHandler");
                Thread.setDefaultUncaughtExceptionHandler(this);
            } else {
                D6Log.info("d6 ExceptionHandler already set");
            }
        } else {
            D6Log.info("disableExceptionHandler");
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        D6Log.error("catch thread exception:" + thread.getName());
        Throwable originalException = ex;

        // If handling throws, that exception is attached to the crash as suppressed, so both
        // traces reach the earlier handler.
        try {
            handleException(originalException);

        } catch (Throwable d6ExceptionGuard) {

            if (originalHandler != null) {
                originalException.addSuppressed(d6ExceptionGuard);
                D6Log.error("d6ExceptionGuard exception:" + Log.getStackTraceString(originalException));
                D6Log.error("-------------- d6ExceptionGuard exception, Suppressed exception to origin handler--------------");
                originalHandler.uncaughtException(thread, originalException);
            }
        } finally {

            // Passes the crash on whenever an earlier handler exists; the identity check keeps the
            // guard from calling itself.
            if (originalHandler != null && originalHandler != this) {
                D6Log.error("-------------- originalException return to origin handler --------------");
                originalHandler.uncaughtException(thread, originalException);
            }
        }
    }

    private void handleException(Throwable originalException) {

        D6Log.error("-------------- enter d6ExceptionGuard --------------");
        boolean isD6Exception = isD6Related(originalException);
        if (isD6Exception) {
            D6Log.error("pub_d6_error_webcore_runtime_sw:" + Log.getStackTraceString(originalException));
            HashMap<String, Object> params = new HashMap<>();
            params.put("error", Log.getStackTraceString(originalException));
            Analytics.reportWithParams("pub_d6_error_webcore_runtime_sw", params);
            D6Log.error(" d6 相关异常 触发安全兜底:" + Log.getStackTraceString(originalException));
            // The disable flag saved here is what WebCoreManager.preload reads through
            // isDisableWithError, and preload then skips loading the core.
            WebCoreUtils.setDisableWithError(WebCoreManager.application, true);
        } else {
            // Crashes that do not match share the sp_java_exception_time history. With the default
            // limit of 3 and window of 180000 ms, the first three crashes are accepted. The fourth
            // within three minutes is refused, which disables the core.
            boolean allowEvent = ExceptionThrottle.allowEvent(WebCoreManager.application, "sp_java_exception_time", WebCoreManager.getTimeWindowMillis(), WebCoreManager.getExceptionLimit());
            if (!allowEvent) {
                D6Log.error("非d6相关连续异常 触发安全兜底:" + Log.getStackTraceString(originalException));
                WebCoreUtils.setDisableWithError(WebCoreManager.application, true);
                Analytics.report("pub_d6_error_webcore_runtime_multi_sw");
            }
        }
    }

    private boolean isD6Related(Throwable ex) {

        if (ex == null) {
            D6Log.error("-------------- 不处理异常，因为异常为null");
            return false;
        }
        String exceptionLogStr = Log.getStackTraceString(ex);
        if (exceptionLogStr.contains("webkit") || exceptionLogStr.contains("chromium") || exceptionLogStr.contains("DiPluginWebView") ||
                exceptionLogStr.contains("com.weltetor.web") || exceptionLogStr.contains("com.weltetor.webviewglue")) {

            D6Log.error("-------------- 监听到d6相关异常");
            return true;
        }
        D6Log.error("-------------- 监听到非d6相关异常");

        return false;


    }
}
