// Replacement for the ride Hummer pages' activity stack (its package came without files): a is the
// instance, b leaves the Hummer pages for a native page, c counts the app's activities.
package com.didi.ride.hummer.stack;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didi.hummer.HummerActivity;
import com.didi.onecar.base.ActivityStack;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RideActivityStackManager implements Application.ActivityLifecycleCallbacks {

    private static final RideActivityStackManager INSTANCE = new RideActivityStackManager();

    /** The Hummer pages that are alive, oldest first. */
    private final List<WeakReference<Activity>> hummerPages = new ArrayList<>();

    private Application application;

    private RideActivityStackManager() {
    }

    /**
     * The instance. The first call starts following the activities through the application that
     * the app's ActivityStack was given; the page at its top counts when it is a Hummer page, since
     * the first call comes while that page is being created.
     */
    public static RideActivityStackManager a() {
        INSTANCE.attach();
        return INSTANCE;
    }

    private synchronized void attach() {
        Application app = ActivityStack.getApplication();
        if (app == null || app == application) {
            return;
        }
        application = app;
        app.registerActivityLifecycleCallbacks(this);
        Activity top = ActivityStack.getTopActivity();
        if (top instanceof HummerActivity) {
            add(top);
        }
    }

    /**
     * Finishes the Hummer pages, newest first: a Hummer page that opens one of the app's native
     * pages hands the user over to it.
     */
    public void b() {
        List<Activity> pages = new ArrayList<>();
        synchronized (this) {
            for (int i = hummerPages.size() - 1; i >= 0; i--) {
                Activity page = hummerPages.get(i).get();
                if (page != null && !page.isFinishing()) {
                    pages.add(page);
                }
            }
        }
        for (Activity page : pages) {
            page.finish();
        }
    }

    /**
     * How many activities the app's tasks hold; 0 before the app has an application.
     */
    public int c() {
        Application app = application != null ? application : ActivityStack.getApplication();
        if (app == null) {
            return 0;
        }
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return 0;
        }
        int count = 0;
        for (ActivityManager.AppTask task : manager.getAppTasks()) {
            count += task.getTaskInfo().numActivities;
        }
        return count;
    }

    private synchronized void add(Activity activity) {
        remove(activity);
        hummerPages.add(new WeakReference<>(activity));
    }

    private synchronized void remove(Activity activity) {
        for (int i = hummerPages.size() - 1; i >= 0; i--) {
            Activity page = hummerPages.get(i).get();
            if (page == null || page == activity) {
                hummerPages.remove(i);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof HummerActivity) {
            add(activity);
        }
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
        remove(activity);
    }
}
