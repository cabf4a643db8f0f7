/*
 * Keeps a process-wide foreground or background flag. init first sets it from the process's
 * importance, then registers lifecycle callbacks that keep the set of started activities. A start
 * sets FOREGROUND, and the stop that empties the set sets BACKGROUND. Writers share the instance's
 * lock, while getAppState reads the volatile flag without it.
 */
package com.didi.mapbizinterface.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Whether the app is in the foreground: counts the started activities once init has registered
 * it with the application; before the first activity event it asks the system.
 */
public final class AppStateMonitor {

    public enum AppState {
        FOREGROUND,
        BACKGROUND
    }

    private static final AppStateMonitor INSTANCE = new AppStateMonitor();

    /**
     * Volatile so getAppState sees the latest value without taking the lock that the writers hold.
     */
    private volatile AppState appState = AppState.BACKGROUND;
    /**
     * Holds activities between start and stop, guarded by this instance's lock. Being a Set, a
     * repeated start of the same activity counts once.
     */
    private final Set<Activity> countedActivities = new HashSet<>();
    /**
     * Keeps a second init from registering a second set of callbacks.
     */
    private boolean registered;

    private AppStateMonitor() {
    }

    public static AppStateMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        // On an early return nothing is registered, so the state stays at its initial BACKGROUND.
        if (registered || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        registered = true;
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Lower importance numbers rank higher, so this covers both foreground and visible
        // processes.
        if (info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
            appState = AppState.FOREGROUND;
        }
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityStarted(Activity activity) {
                        // Takes the same lock as init, so the set and the flag change together.
                        synchronized (AppStateMonitor.this) {
                            countedActivities.add(activity);
                            appState = AppState.FOREGROUND;
                        }
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        synchronized (AppStateMonitor.this) {
                            countedActivities.remove(activity);
                            // An activity started before init was never added. If it is the only
                            // one and it stops, the set is already empty and the flag turns
                            // BACKGROUND.
                            if (countedActivities.isEmpty()) {
                                appState = AppState.BACKGROUND;
                            }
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
                });
    }

    public AppState getAppState() {
        return appState;
    }
}
