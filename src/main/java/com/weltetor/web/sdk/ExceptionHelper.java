/*
 * Installs a process-wide uncaught-exception handler that is active only when the SDK flag allows
 * it. For each crash it checks the stack trace, reports the crash or counts it against a rate
 * limit, and may store a flag that turns d6 off. It then passes the crash on to the handler that
 * was the default before. Callers use getInstance and then init, which saves the earlier handler
 * once in mDefaultHandler; uncaughtException needs that field to pass crashes on. handleException
 * decides whether a crash is d6-related, and d6ExceptionGuard decides what to do about it.
 */
package com.weltetor.web.sdk;

import android.util.Log;

import java.util.HashMap;

public class ExceptionHelper implements Thread.UncaughtExceptionHandler {
    /**
     * volatile, so the lazy creation in getInstance, checked twice, gives other threads a fully
     * built object.
     */
    private static volatile ExceptionHelper INSTANCE = null;
    private static final String TAG = "ExceptionHelper";
    // 系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private ExceptionHelper() {
    }

    /**
     * 唯一实例
     */
    public static ExceptionHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (ExceptionHelper.class) {
                if (INSTANCE == null) {
                    synchronized(ExceptionHelper.class) {
                        INSTANCE = new ExceptionHelper();
                    }
                }
            }
        }
        return INSTANCE;
    }


    public void init() {
        // When the SDK flag is off, nothing is installed and uncaught exceptions keep going to the
        // existing handler.
        if (DiminaWebSDK.enableExceptionHandler) {
            LogUtil.i("enableExceptionHandler");
            // 获取系统默认的UncaughtException处理器
            if (mDefaultHandler == null) {
                // Saves the earlier default before replacing it, so crashes can still reach it
                // later; when the field is already set, a repeat init changes nothing.
                mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
                LogUtil.i("set d6 ExceptionHandler");
                Thread.setDefaultUncaughtExceptionHandler(this);
            } else {
                LogUtil.i("d6 ExceptionHandler already set");
            }
        } else {
            LogUtil.i("disableExceptionHandler");
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable originalException) {
        LogUtil.e("catch thread exception:" + thread.getName());
        // The guard runs first; the original exception is then handed to the earlier default
        // handler so the platform's normal crash handling still happens.
        try {
            // 监听到异常 做安全兜底
            d6ExceptionGuard(originalException);
        } catch (Throwable handlerGuardException) {
            // If the guard itself threw, its exception is attached to the original as suppressed,
            // so the forwarded stack trace shows both.
            try {
                if (mDefaultHandler != null) {
                    originalException.addSuppressed(handlerGuardException);
                    LogUtil.e("d6ExceptionGuard exception:" + Log.getStackTraceString(originalException));
                    LogUtil.e("-------------- d6ExceptionGuard exception, Suppressed exception to origin handler--------------");

                    // 兜底处理本身出现异常时
                    // 将原始异常回调原生的handler 由外部去收集上报
                    mDefaultHandler.uncaughtException(thread, originalException);
                }
            } catch (Throwable e) {
                // If forwarding with the suppressed exception fails, the original is forwarded
                // once more, unless the stored handler is this object, and the forwarding failure
                // is rethrown.
                if (mDefaultHandler != null && mDefaultHandler != this) {
                    LogUtil.e("-------------- originalException return to origin handler --------------");
                    mDefaultHandler.uncaughtException(thread, originalException);
                }
                throw e;
            }

            if (mDefaultHandler != null && mDefaultHandler != this) {
                LogUtil.e("-------------- originalException return to origin handler --------------");
                mDefaultHandler.uncaughtException(thread, originalException);
            }
            // The return stops the final forwarding block from running on this branch.
            return;
        }


        // Normal path: the guard finished, so the original goes to the earlier handler; the !=
        // this check stops this method from calling itself.
        if (mDefaultHandler != null && mDefaultHandler != this) {
            LogUtil.e("-------------- originalException return to origin handler --------------");
            mDefaultHandler.uncaughtException(thread, originalException);
        }
    }

    private void d6ExceptionGuard(Throwable e) {
        LogUtil.e("-------------- enter d6ExceptionGuard --------------");
        // A d6-related crash is always reported and turns d6 off at once; any other crash turns it
        // off only when too many occur within the set period.
        if (handleException(e)) {
            LogUtil.e("pub_d6_error_webcore_runtime_sw:" + Log.getStackTraceString(e));
            HashMap<String, Object> params = new HashMap<>();
            params.put("error", Log.getStackTraceString(e));
            // The full stack trace is sent under the "error" attribute.
            RecordServiceHelper.trackEvent("pub_d6_error_webcore_runtime_sw", params);
            LogUtil.e(" d6 相关异常 触发安全兜底:" + Log.getStackTraceString(e));

            // 监听到 d6 相关异常 停用 d6
            Utils.disableD6WithError(DiminaWebSDK.app, true);
        } else {
            // 接收到异常
            if (!RateLimiter.isAllowed(DiminaWebSDK.app, "sp_java_exception_time", DiminaWebSDK.getD6ErrorPeriod(), DiminaWebSDK.getD6ErrorLimit())) {
                // 在限定时间内累计出现过多非 d6 相关java异常
                LogUtil.e("非d6相关连续异常 触发安全兜底:" + Log.getStackTraceString(e));

                // 停用 d6
                Utils.disableD6WithError(DiminaWebSDK.app, true);
                // This event carries no attributes and is sent after the flag has been stored.
                RecordServiceHelper.trackEvent("pub_d6_error_webcore_runtime_multi_sw");
            }
        }
    }

    /**
     * 根据异常堆栈判断是否为 d6 相关异常
     *
     * @param e 捕获的异常
     * @return 是 d6 相关异常返回true，否则返回false
     */
    private boolean handleException(final Throwable e) {
        // A null throwable counts as not d6-related, so in the guard it falls to the rate-limited
        // branch.
        if (e == null) {
            LogUtil.e("-------------- 不处理异常，因为异常为null");
            return false;
        }
        // The match is a substring test on the whole stack-trace text, causes included, so any
        // frame or message containing "webkit" or "chromium" is enough to count the crash as
        // d6-related.
        String stackStr = Log.getStackTraceString(e);
        // 堆栈中出现 webkit、chromium 或 d6 相关包名时视为 d6 相关异常
        if (stackStr.contains("webkit") || stackStr.contains("chromium") || stackStr.contains("DiPluginWebView") || stackStr.contains("com.weltetor.web") || stackStr.contains("com.weltetor.webviewglue")) {
            LogUtil.e("-------------- 监听到d6相关异常");
            return true;
        } else {
            LogUtil.e("-------------- 监听到非d6相关异常");
            return false;
        }
    }

}
