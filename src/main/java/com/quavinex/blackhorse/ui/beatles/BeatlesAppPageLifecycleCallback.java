/*
 * Page lifecycle callback for the Beatles container that acts only when a page resumes; the
 * create, start, pause, stop and destroy hooks do nothing.
 */
package com.quavinex.blackhorse.ui.beatles;

import android.text.TextUtils;

import com.didi.bike.beatles.container.mina.BeatlesMina;
import com.didi.bike.beatles.container.page.BeatlesPageLifecycleManager;
import com.didi.ride.biz.RideTrace;

public class BeatlesAppPageLifecycleCallback implements BeatlesPageLifecycleManager.PageLifecycleCallback{

    @Override
    public void onCreate(BeatlesMina beatlesMina) {

    }

    @Override
    public void onStart(BeatlesMina beatlesMina) {

    }

    /**
     * Matches on both bundle name and namespace, sending a ride_paid_sw trace only for the ride
     * end-service bundle; the mina's config must be non-null, since it is read without a check.
     */
    @Override
    public void onResume(BeatlesMina beatlesMina) {
        String bundleName = beatlesMina.getConfig().getBundleName();
        String nameSpace = beatlesMina.getConfig().getNameSpace();
        if (TextUtils.equals(bundleName, BeatlesAppManager.BEATLES_END_SERVICE)
                && TextUtils.equals(nameSpace, BeatlesAppManager.NAME_SPACE_RIDE)) {
            RideTrace.newBuilder("ride_paid_sw").send();
        }
    }

    @Override
    public void onPause(BeatlesMina beatlesMina) {

    }

    @Override
    public void onStop(BeatlesMina beatlesMina) {

    }

    @Override
    public void onDestroy(BeatlesMina beatlesMina) {

    }
}
