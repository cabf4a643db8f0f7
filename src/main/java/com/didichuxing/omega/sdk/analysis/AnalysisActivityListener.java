/*
 * Keeps static state that all instances share: a weak reference to the last created or resumed
 * activity, a count of started activities and a copy-on-write listener list. The count rises in
 * onActivityStarted and falls in onActivityStopped. Listeners hear foregrounded when it goes from
 * 0 to 1 and backgrounded when it returns to 0. register adds a callback instance only once, so
 * activities are not counted twice.
 */
package com.didichuxing.omega.sdk.analysis;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities, registered on the application by {@code OmegaSDK.init}: which
 * one is current, and whether the app is in the foreground, which it tells the
 * {@link AppStateListener}s.
 */
public class AnalysisActivityListener implements Application.ActivityLifecycleCallbacks {

    private static final List<AppStateListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile WeakReference<Activity> sCurActivity = new WeakReference<>(null);
    /**
     * Read and written only under the class lock, by isAppIn and the synchronized blocks of the
     * start and stop callbacks.
     */
    private static int sStartedCount;
    private static boolean sRegistered;

    public static synchronized void register(Application application) {
        if (application != null && !sRegistered) {
            application.registerActivityLifecycleCallbacks(new AnalysisActivityListener());
            sRegistered = true;
        }
    }

    public static Activity getCurActivity() {
        return sCurActivity.get();
    }

    /** Whether an activity of the app is started. */
    public static synchronized boolean isAppIn() {
        return sStartedCount > 0;
    }

    public static void addAppStateListener(AppStateListener listener) {
        // A listener already in the list is not added again, so it is told of each change once.
        if (listener != null && !LISTENERS.contains(listener)) {
            LISTENERS.add(listener);
        }
    }

    public static void removeAppStateListener(AppStateListener listener) {
        LISTENERS.remove(listener);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        sCurActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        boolean foregrounded;
        synchronized (AnalysisActivityListener.class) {
            // Post-increment tests the old value: the first start (0 to 1) sets foregrounded. The
            // listeners are then called outside the lock.
            foregrounded = sStartedCount++ == 0;
        }
        if (foregrounded) {
            for (AppStateListener listener : LISTENERS) {
                listener.applicationForegrounded();
            }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        sCurActivity = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        boolean backgrounded;
        synchronized (AnalysisActivityListener.class) {
            // Clamped at zero, so a stop with no matching start, such as an activity started
            // before register, cannot push the count below zero.
            sStartedCount = Math.max(0, sStartedCount - 1);
            backgrounded = sStartedCount == 0;
        }
        if (backgrounded) {
            for (AppStateListener listener : LISTENERS) {
                listener.applicationBackgrounded();
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Clears only when the destroyed activity is the current one, so destroying another
        // activity keeps the current reference.
        if (sCurActivity.get() == activity) {
            sCurActivity = new WeakReference<>(null);
        }
    }
}
