/*
 * Watches activities so the SMS code can be filled in automatically. Once TREngine reports ready,
 * resuming the login activity, matched by its class name, registers fragment callbacks on its
 * support fragment manager, and pausing it removes them. The nested callback waits 500 ms after
 * the verify-code fragment resumes, then hands the activity's decor view to
 * SmsCodeAt.inputSmsCode. A static main-looper handler is shared for these delayed tasks.
 * Destroying any activity clears all of its pending tasks.
 */
package com.didi.tr.common;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.tr.at.SmsCodeAt;

public class BaseLifecycle extends FragmentManager.FragmentLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * One main-looper handler shared by all instances, so the delayed fill runs on the UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());


    /**
     * 生命周期
     */
    private FragmentLifecycle fragmentLifecycle = new FragmentLifecycle();


    @Override
    public void onFragmentResumed(@NonNull FragmentManager fm, @NonNull Fragment f) {
        super.onFragmentResumed(fm, f);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Until TREngine is ready, no fragment callbacks are registered.
        if (!TREngine.getManager().isReady()) {
            return;
        }

        // The activity is matched by its class name string, so the login library's classes are not
        // referenced at compile time.
        if ("com.didi.unifylogin.entrance.OneLoginActivity".equals(activity.getClass().getName())) {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                // false means only fragments of this manager are reported, not nested child
                // fragments. The matching unregister on pause stops the next resume from adding a
                // second copy.
                fragmentActivity.getSupportFragmentManager().registerFragmentLifecycleCallbacks(fragmentLifecycle, false);
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (!TREngine.getManager().isReady()) {
            return;
        }

        if ("com.didi.unifylogin.entrance.OneLoginActivity".equals(activity.getClass().getName())) {
            if (activity instanceof FragmentActivity) {
                FragmentActivity fragmentActivity = (FragmentActivity) activity;
                fragmentActivity.getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(fragmentLifecycle);
            }
        }
    }

    void stopDetect() {

    }

    void startDetect() {

    }


    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Any activity's destruction drops every pending task on the shared handler, including a
        // fill posted less than 500 ms earlier.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }



    /**
     * Inside this class, the name FragmentLifecycle refers to this nested class, not to the
     * same-named interface in this package, because a nested type shadows package types.
     */
    private static class FragmentLifecycle extends FragmentManager.FragmentLifecycleCallbacks {

        @Override
        public void onFragmentResumed(FragmentManager fm, final Fragment f) {
                if ("com.didi.unifylogin.view.VerifyCodeFragemnt".equals(f.getClass().getName())) {
                    // Matched by class name, then run 500 ms later on the main thread.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            inPutSmsCode(f);
                        }
                    },500);
                }
        }

        private void inPutSmsCode(Fragment fragment){
            Activity activity = fragment.getActivity();
            // By the time the delayed task runs, the fragment may be detached or its activity
            // finishing.
            if (activity==null || activity.isFinishing()){
                return;
            }
            SmsCodeAt.inputSmsCode(activity.getWindow().getDecorView());
        }
    }


}
