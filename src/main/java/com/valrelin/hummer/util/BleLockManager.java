package com.valrelin.hummer.util;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The activities that host Hummer pages, in the order their fragments attached: the page bridge
 * closes the current (last) one. Held weakly, so a page that is gone is not kept.
 */
public class BleLockManager {

    private static final BleLockManager INSTANCE = new BleLockManager();

    private final List<WeakReference<Activity>> activities = new ArrayList<>();

    private BleLockManager() {
    }

    public static BleLockManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null) {
            activities.add(new WeakReference<>(activity));
        }
    }

    /** Drops the activity's latest entry (a page that holds two fragments is added twice). */
    public synchronized void removeActivity(Activity activity) {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity item = activities.get(i).get();
            if (item == null) {
                activities.remove(i);
            } else if (item == activity) {
                activities.remove(i);
                return;
            }
        }
    }

    /** The last added activity that still exists, or null. */
    public synchronized Activity getCurrentActivity() {
        Iterator<WeakReference<Activity>> it = activities.iterator();
        Activity current = null;
        while (it.hasNext()) {
            Activity item = it.next().get();
            if (item == null) {
                it.remove();
            } else {
                current = item;
            }
        }
        return current;
    }
}
