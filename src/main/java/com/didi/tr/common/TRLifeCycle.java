/*
 * Activity and fragment lifecycle callback that attaches EsTreeObserver layout listeners to
 * screens while a recording is active. It keeps a weak reference to the resumed activity so that
 * startDetect can hook that activity's decor view at once. onActivityResumed and onFragmentResumed
 * hook each later screen for as long as hasStart is true. On every resume it also shows the
 * floating window when the configuration asks for it.
 */
package com.didi.tr.common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.didi.tr.script.EsTreeObserver;

import java.lang.ref.WeakReference;

public class TRLifeCycle extends BaseLifecycle {

    /**
     * Read in lifecycle callbacks outside the synchronized start and stop methods; volatile makes
     * their writes visible there.
     */
    private volatile boolean hasStart;

    /**
     * Weak, so it does not keep the activity alive. It is cleared on pause, so it holds an
     * activity only between resume and pause.
     */
    private WeakReference<Activity> currentActivity;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        if (TREngine.getManager().showFloatWidow()) {
            WindowUtil.showPopupWindow(activity);
        }
        // Stored on every resume, even when not recording, so a later startDetect can hook this
        // activity.
        currentActivity = new WeakReference<>(activity);
        if (TREngine.getManager().isBehaviorDetection() && hasStart) {
            detectActivityView(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        if (currentActivity != null){
            currentActivity.clear();
        }
    }

    @Override
    public void onFragmentResumed(final FragmentManager fm, final Fragment f) {
        super.onFragmentResumed(fm, f);
        if (TREngine.getManager().isBehaviorDetection() && hasStart) {
            TrLog.d("onFragmentResumed  f = " + f);
            // Only the fragment's root view is hooked; getView() can be null, and detectView
            // ignores null.
            detectView(f.getView());
        }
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

    @Override
    synchronized void startDetect() {
        super.startDetect();
        // Later starts are ignored until stopDetect clears hasStart.
        if (hasStart) {
            return;
        }
        hasStart = true;
        // If no activity is currently resumed, nothing is hooked now; the next onActivityResumed
        // does it, because hasStart is already true.
        if (currentActivity != null) {
            Activity activity = currentActivity.get();
            if (activity != null) {
                View decorView = activity.getWindow().getDecorView();
                EsTreeObserver treeObserver = new EsTreeObserver(activity, decorView);
                treeObserver.installAccessibilityDelegate(decorView);
                decorView.getViewTreeObserver().addOnGlobalLayoutListener(treeObserver);
            }
        }
    }

    @Override
    synchronized void stopDetect() {
        super.stopDetect();
        // From here on, resumes no longer attach listeners.
        hasStart = false;
        unDetectActivityView();
    }

    private void unDetectActivityView() {

    }

    private void detectActivityView(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        detectView(decorView);
    }

    private void detectView(View decorView) {
        if (decorView == null) {
            return;
        }
        EsTreeObserver treeObserver = new EsTreeObserver(decorView.getContext(), decorView);
        TrLog.d("tr_log", "register observer = " + treeObserver);
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(treeObserver);
    }


}
