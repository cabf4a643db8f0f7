/*
 * Reports the "ride_paid_sw" event each time the ride end-of-travel page resumes, including on
 * returns to it from other pages. It matches the page by the same page name and "ride" biz type
 * that BeatlesPageStack checks. Every other lifecycle callback is empty. BeatlesInitializer
 * registers it with the SDK.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.text.TextUtils;

import com.didi.bike.beatles.container.launch.BeatlesLauncher;
import com.didi.bike.beatles.container.page.PageLifecycleManager.PageLifecycleListener;
import com.didi.ride.biz.RideTrace;

public class PaidPageListener implements PageLifecycleListener {

    @Override
    public void onCreate(BeatlesLauncher beatlesLauncher) {}

    @Override
    public void onStart(BeatlesLauncher beatlesLauncher) {
    }

    @Override
    public void onResume(BeatlesLauncher launcher) {
        final String pageName = launcher.getContainer().getPageName();
        final String bizType = launcher.getContainer().getBizType();
        if (TextUtils.equals(pageName, "Beatles_Bike_Travel_End_CML") && TextUtils.equals(bizType, "ride")) {
            RideTrace.createEvent("ride_paid_sw").report();
        }
    }

    @Override
    public void onPause(BeatlesLauncher beatlesLauncher) {
    }

    @Override
    public void onStop(BeatlesLauncher beatlesLauncher) {
    }

    @Override
    public void onDestroy(BeatlesLauncher beatlesLauncher) {
    }
}
