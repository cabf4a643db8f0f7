/*
 * Detects whether the previous run crashed through a persisted flag. The flag is set to launched
 * when the first activity is created and to exited when the last one is destroyed, so a process
 * that dies with activities alive leaves launched behind. isLastCrashed reports the value read at
 * construction until this run exits cleanly.
 */
package com.didi.mait.sdk.app.strategy;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.didi.mait.sdk.utils.LogUtil;

/**
 * 默认的Crash检测策略
 */
public class DefaultCrashDetectStrategy implements ICrashDetectStrategy {

    private static final String TAG = "CrashDetectStrategy";
    
    private static final String SP_NAME = "mait_sdk";

    private static final String KEY_APP_LAUNCH_FLAG = "app_launch_flag";

    private static final int FLAG_LAUNCHED = 1;
    private static final int FLAG_EXISTED = 2;

    private SharedPreferences sp;

    private boolean isLastCrashed;

    private int activityCount = 0;

    public DefaultCrashDetectStrategy(Application app) {
        sp = app.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // The flag is read before the callbacks are registered, because the first
        // onActivityCreated overwrites it with FLAG_LAUNCHED. Example: a stored 1 from an
        // interrupted run gives true; a missing key defaults to 2 and gives false.
        isLastCrashed = readAppLaunchFlag() == FLAG_LAUNCHED;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Only the 0 to 1 transition writes the flag, so later activities do not rewrite
                // it.
                if (activityCount == 0) {
                    saveAppLaunchFlag(FLAG_LAUNCHED);
                }
                activityCount++;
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
                activityCount--;
                // A count back at 0 means every activity was destroyed normally. This run
                // therefore counts as a clean exit, and the previous crash is no longer reported.
                if (activityCount == 0) {
                    saveAppLaunchFlag(FLAG_EXISTED);
                    isLastCrashed = false;
                }
            }
        });
    }

    private void saveAppLaunchFlag(int state) {
        try {
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(KEY_APP_LAUNCH_FLAG, state);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int readAppLaunchFlag() {
        int ret = FLAG_EXISTED;
        try {
            ret = sp.getInt(KEY_APP_LAUNCH_FLAG, FLAG_EXISTED);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    @Override
    public boolean isLastCrashed() {
        LogUtil.i(TAG, "#### isLastCrashed: " + isLastCrashed);
        return isLastCrashed;
    }
}
