/*
 * Tracks each activity from its onActivityCreated callback to its onActivityDestroyed callback in
 * one shared singleton list. The list is kept in creation order, so its last entry counts as the
 * top. Every read and change of the list runs under the instance lock.
 */
package com.didi.hummer.adapter.navigator.impl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the app that are alive, oldest first, as the application's lifecycle callbacks
 * report them; the navigator closes pages through it.
 */
public class ActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final ActivityStackManager INSTANCE = new ActivityStackManager();

    private final List<Activity> activities = new ArrayList<>();
    /**
     * Set by the first register call only; a later call, even with another application, adds no
     * second callback.
     */
    private Application registered;

    public static ActivityStackManager getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the activities of application; once is enough.
     */
    public synchronized void register(Application application) {
        if (registered == null) {
            registered = application;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public synchronized Activity getTopActivity() {
        // Top means last created: an older activity brought back to the front keeps its place in
        // the list.
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized List<Activity> getActivities() {
        return new ArrayList<>(activities);
    }

    /**
     * Finishes the count activities on top.
     */
    public synchronized void popActivities(int count) {
        // Finishing does not shrink the list, because entries leave only when their destroy
        // callback arrives. With four entries and count 2, indices 3 and 2 finish; a count above
        // the size finishes all of them, and zero or less finishes none.
        for (int i = activities.size() - 1; i >= 0 && count > 0; i--, count--) {
            activities.get(i).finish();
        }
    }

    @Override
    public synchronized void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        activities.add(activity);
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
    public synchronized void onActivityDestroyed(Activity activity) {
        activities.remove(activity);
    }
}
