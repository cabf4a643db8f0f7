/*
 * Receives page lifecycle events for Beatles minas and sends a "ride_paid_sw" trace each time a
 * page of the end-service bundle in the ride namespace resumes. All other events are ignored.
 */
package com.didi.ride.beatles;

import android.text.TextUtils;

import com.didi.bike.beatles.container.mina.BeatlesMina;
import com.didi.bike.beatles.container.page.BeatlesPageLifecycleManager;
import com.didi.ride.biz.RideTrace;

/**
 * TopMina的Page页面生命周期的回调
 */
public class BeatlesPageLifecycleCallback implements BeatlesPageLifecycleManager.PageLifecycleCallback {
    @Override
    public void onCreate(BeatlesMina mina) {

    }

    @Override
    public void onStart(BeatlesMina mina) {

    }

    @Override
    public void onResume(BeatlesMina mina) {
        // Expects the mina to have a config. The same bundle and namespace test also appears in
        // BeatlesNavigator.
        String bundleName = mina.getConfig().getBundleName();
        String nameSpace = mina.getConfig().getNameSpace();
        if (!TextUtils.isEmpty(bundleName) && TextUtils.equals(bundleName, BeatlesManager.BEATLES_END_SERVICE)
                &&!TextUtils.isEmpty(nameSpace) && TextUtils.equals(nameSpace, BeatlesManager.NAME_SPACE_RIDE)
        ){
            RideTrace.newBuilder("ride_paid_sw").send();
        }
    }

    @Override
    public void onPause(BeatlesMina mina) {

    }

    @Override
    public void onStop(BeatlesMina mina) {

    }

    @Override
    public void onDestroy(BeatlesMina mina) {

    }
}
