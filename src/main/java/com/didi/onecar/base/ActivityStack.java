/*
 * Keeps weak references to live activities in a static list guarded by the class lock, plus a
 * volatile application and business context shared by every caller. Activities enter through push,
 * either from the lifecycle callback that init registers or by a direct call, and leave through
 * remove when destroyed; cleared references are swept during both. getTopActivity and getContext
 * read the newest usable entry and fall back to the application.
 */
package com.didi.onecar.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.didi.sdk.app.BusinessContext;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The activities of the app, newest last, and the business context of the current page. init
 * follows the activities through the application's lifecycle callbacks; push adds one at once.
 * getInstance, getCurrent, current, getBusinessContext and the Top and Current forms all give the
 * current business context.
 */
public final class ActivityStack {
    /**
     * Weak references let an activity that is never destroyed still be collected; a cleared entry
     * stays listed until the next push or remove sweeps it.
     */
    private static final List<WeakReference<Activity>> STACK = new ArrayList<>();
    private static volatile Application sApplication;
    private static volatile BusinessContext sBusinessContext;

    private ActivityStack() {
    }

    public static void init(Application application) {
        // Only a repeat call with the same object is ignored, so callbacks are not registered
        // twice for it; a different application registers another set.
        if (application == null || sApplication == application) {
            return;
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                push(activity);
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
        });
    }

    public static synchronized void push(Activity activity) {
        if (activity == null) {
            return;
        }
        if (sApplication == null) {
            // Records the application when init has not, so getContext still has a fallback.
            sApplication = activity.getApplication();
        }
        // Removing first moves an activity pushed twice to the newest end instead of listing it
        // twice.
        remove(activity);
        STACK.add(new WeakReference<>(activity));
    }

    private static synchronized void remove(Activity activity) {
        // Walking backward keeps indices valid while removing: after STACK.remove(2) in a list of
        // three, index 1 still names the same entry.
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            if (a == null || a == activity) {
                STACK.remove(i);
            }
        }
    }

    /** The newest activity that is still there, or null. */
    /** The application given to init, or that of the first activity pushed; null before either. */
    public static Application getApplication() {
        return sApplication;
    }

    public static synchronized Activity getTopActivity() {
        for (int i = STACK.size() - 1; i >= 0; i--) {
            Activity a = STACK.get(i).get();
            // A finishing activity is skipped here but stays listed until remove drops it.
            if (a != null && !a.isFinishing()) {
                return a;
            }
        }
        return null;
    }

    public static void setBusinessContext(BusinessContext businessContext) {
        // Volatile so a context set on one thread is seen by readers on others; every getter below
        // returns this same field.
        sBusinessContext = businessContext;
    }

    public static void setCurrent(BusinessContext businessContext) {
        setBusinessContext(businessContext);
    }

    public static BusinessContext getBusinessContext() {
        return sBusinessContext;
    }

    public static BusinessContext getCurrent() {
        return sBusinessContext;
    }

    public static BusinessContext current() {
        return sBusinessContext;
    }

    public static BusinessContext getInstance() {
        return sBusinessContext;
    }

    public static BusinessContext getTopBusinessContext() {
        return sBusinessContext;
    }

    public static BusinessContext getCurrentBusinessContext() {
        return sBusinessContext;
    }

    /** The newest activity, else the application. */
    public static Context getContext() {
        Activity top = getTopActivity();
        // Null only when no activity is usable and no application is known.
        return top != null ? top : sApplication;
    }

    public static Context getTopContext() {
        return getContext();
    }
}
