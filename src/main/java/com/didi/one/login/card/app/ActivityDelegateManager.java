/*
 * Fans one activity's lifecycle steps out to registered delegates. The activity is fixed at
 * construction and passed to every delegate call. Delegates sit in an insertion-ordered set, so
 * each dispatch method calls them in the order they were added. Adding the same delegate twice
 * keeps one entry, and null delegates are ignored.
 */
package com.didi.one.login.card.app;

import android.app.Activity;

import java.util.LinkedHashSet;
import java.util.Set;

public class ActivityDelegateManager {

    private Activity                           activity;
    /**
     * LinkedHashSet keeps registration order for dispatch and drops duplicate adds, so a delegate
     * never receives the same step twice.
     */
    private Set<IActivityLifeCycle> delegates = new LinkedHashSet<IActivityLifeCycle>();

    public ActivityDelegateManager(Activity activity) {
        this.activity = activity;
    }

    public void addDelegate(IActivityLifeCycle delegate) {
        if (null != delegate) {
            delegates.add(delegate);
        }
    }

    public void removeDelegate(IActivityLifeCycle delegate) {
        if (null != delegate) {
            delegates.remove(delegate);
        }
    }

    public void dispatchCreate() {
        for (IActivityLifeCycle delegate : delegates) {
            delegate.onCreate(activity);
        }
    }

    public void dispatchStart() {
        for (IActivityLifeCycle delegate : delegates) {
            delegate.onStart(activity);
        }
    }

    public void dispatchResume() {
        for (IActivityLifeCycle delegate : delegates) {
            delegate.onResume(activity);
        }
    }

    public void dispatchPause() {
        for (IActivityLifeCycle delegate : delegates) {
            delegate.onPause(activity);
        }
    }

    public void dispatchStop() {
        for (IActivityLifeCycle delegate : delegates) {
            delegate.onStop(activity);
        }
    }

    public void dispatchDestroy() {
        for (IActivityLifeCycle delegate : delegates) {
            delegate.onDestroy(activity);
        }
    }

}
