/*
 * Base Application that sets up process-wide services. attachBaseContext records the process name,
 * the instance and whether this is the main process, installs a crash handler, installs multidex
 * and, in the main process only, runs the hot-patch hook. onCreate then configures logging in
 * every process and, in the main process, registers the application as its own activity lifecycle
 * callbacks. mainProcess is fixed before onCreate and is read later by the crash handler. The
 * protected methods and the empty callbacks are hooks for subclasses.
 */
package com.didi.sdk.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.boost_multidex.BoostMultiDex;
import com.didi.sdk.logging.LoggerConfig;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.logging.util.ValueProvider;
import com.didi.sdk.module.KeyValueProvider;
import com.didi.sdk.module.ServiceManager;
import com.didi.sdk.util.AppUtils;
import com.didi.sdk.util.TimeTracker;

import java.util.concurrent.TimeUnit;

public class NimbleApplication extends Application implements Application.ActivityLifecycleCallbacks {

    /**
     * Set in attachBaseContext, so getInstance returns null until that has run.
     */
    private static Application instance;
    /**
     * Wall-clock milliseconds taken right after the multidex install.
     */
    public static long        launchTimeMillis;

    public static Application getInstance() {
        try {
            return instance;
        } catch (Exception ex) {
            return null;
        }
    }

    /**
     * True only in the main process; it decides crash handling, hot patching, main-process logging
     * and callback registration.
     */
    protected boolean mainProcess;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // init process name
        AppUtils.initProcessName(this);

        getPackageName();
        instance = this;
        // Computed before installCrashHandler; the handler reads this field at crash time.
        mainProcess = isMainProcess(this, android.os.Process.myPid());
        installCrashHandler();

        String processName = AppUtils.getProcessName();

        // Start and end calls with the same process, owner and step names bracket the multidex
        // install.
        TimeTracker.getInstance().start(processName, "NimbleApplication", "BoostMultiDex");
        // enable multi dx
        BoostMultiDex.install(base);
        TimeTracker.getInstance().end(processName, "NimbleApplication", "BoostMultiDex");

        launchTimeMillis = System.currentTimeMillis();

        if (mainProcess) {
            TimeTracker.getInstance().start(processName, "NimbleApplication", "launchHotPatch");
            // Runs only in the main process, after multidex, so classes from secondary dex files
            // can be loaded.
            launchHotPatch(base);
            TimeTracker.getInstance().end(processName, "NimbleApplication", "launchHotPatch");
        }
    }

    /**
     * Kills non-main processes on an uncaught exception; the main process
     * passes it on to the previously installed handler.
     */
    private void installCrashHandler() {
        // Captured before replacement so the main process can pass crashes on to it.
        final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                // A non-main process logs the crash and kills itself without calling the previous
                // handler; the main process hands it to the previous handler, or does nothing if
                // there was none.
                if (!mainProcess) {
                    String processName = getCurrentProcessName();
                    Log.e("BaseApplication", "*** FATAL EXCEPTION IN PROCESS: " + processName, e);
                    Log.e("BaseApplication", "FATAL EXCEPTION: " + processName, e);
                    android.os.Process.killProcess(android.os.Process.myPid());

                } else if (defaultHandler != null) {
                    defaultHandler.uncaughtException(t, e);
                }
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Log files expire after 2 hours (7,200,000 ms), and the size cap is 100 * 1024 * 1024 =
        // 104,857,600 bytes.
        LoggerConfig config = LoggerConfig.newBuilder()
                .setValueProvider(new ValueProvider() {
                    @Override
                    public Object provide() {
                        return resolveValue();
                    }

                    // Looks up ServiceManager on every call, so the value is null until a
                    // KeyValueProvider is registered and reflects it after that.
                    public String resolveValue() {
                        KeyValueProvider kp = ServiceManager.getService(KeyValueProvider.class);
                        if (kp == null) {
                            return null;
                        }
                        return kp.getValue();
                    }
                })
                .setExpireMillis(TimeUnit.HOURS.toMillis(2))
                .setMaxSizeBytes(100L * 1024 * 1024)
                .build();
        // Every process initializes logging; the main process also gets initMainProcess with the
        // same config.
        LoggerFactory.init(this, config);

        if (mainProcess) {
            LoggerFactory.initMainProcess(this, config);
        }

        // Only the main process receives these callbacks, and the empty overrides below do nothing
        // unless a subclass overrides them.
        if (mainProcess) registerActivityLifecycleCallbacks(this);

    }

    /**
     * Used by the crash handler in its log messages; subclasses may override it.
     */
    protected String getCurrentProcessName() {
        return AppUtils.getProcessName();
    }

    /**
     * Delegates to AppUtils.isMainProcess; subclasses may override it.
     */
    protected boolean isMainProcess(Context base, int pid) {
        return AppUtils.isMainProcess(base);
    }

    /**
     * Empty hook called from attachBaseContext, in the main process only, before onCreate.
     */
    public void launchHotPatch(Context base) {
        // launch hot patch.
        // override this method in your application.
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
