package com.didichuxing.dfbasesdk.logupload2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didichuxing.dfbasesdk.AppContextHolder;

/**
 * Whether the app is in the background, and since when: counts the started activities of the
 * application that {@link AppContextHolder} holds. Until it hears of one, it counts the app as in
 * the background with no stop time.
 */
final class AppMonitor implements Application.ActivityLifecycleCallbacks {

    private static AppMonitor sInst;

    private int startedCount;
    private long stopTimeStamp;

    private AppMonitor() {
    }

    static synchronized AppMonitor getInst() {
        if (sInst == null) {
            sInst = new AppMonitor();
            Context context = AppContextHolder.getAppContext();
            if (context instanceof Application) {
                ((Application) context).registerActivityLifecycleCallbacks(sInst);
            }
        }
        return sInst;
    }

    synchronized boolean isBackground() {
        return startedCount <= 0;
    }

    synchronized long getStopTimeStamp() {
        return stopTimeStamp;
    }

    @Override
    public synchronized void onActivityStarted(Activity activity) {
        startedCount++;
        stopTimeStamp = 0;
    }

    @Override
    public synchronized void onActivityStopped(Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        if (startedCount == 0) {
            stopTimeStamp = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
