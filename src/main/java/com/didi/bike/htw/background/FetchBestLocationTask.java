/*
 * Waits for a location fix whose accuracy value falls below a remotely configured threshold, then
 * stores the best fix for later tasks and reports success. onProcess first tries the last known
 * location and succeeds at once if it is effective and accurate enough. Otherwise it posts a
 * timeout on the UI thread handler and subscribes to high-frequency updates. The listener keeps
 * the fix with the smallest accuracy value, and whichever comes first publishes it under
 * "key_location_min_acc" and calls success: a fix that beats the threshold, or the timeout.
 * onDestroy cancels the timeout and unsubscribes.
 */
package com.didi.bike.htw.background;

import android.content.Context;
import android.os.SystemClock;

import com.didi.bike.apollo.BikeApollo;
import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.htw.biz.apollo.HTLocationAccFeature;
import com.didi.bike.htw.biz.constant.BikeTrace;
import com.didi.onecar.base.GlobalContext;
import com.didi.ride.biz.RideLocationGetter;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;

public class FetchBestLocationTask extends AbsBleTask {
    private Context mContext;
    /**
     * Threshold copied from the feature in onProcess just before updates are requested, so the
     * listener compares against the configured value.
     */
    private int     targetAcc     = 0;
    /**
     * Captured when the object is built, not when onProcess runs, so reported costTime also counts
     * any time the task waited before processing.
     */
    private long    startTime     = SystemClock.elapsedRealtime();
    /**
     * Timeout in seconds; it is multiplied by 1000 for postDelayed and reported as costTime when
     * the timeout fires.
     */
    private long    mTimeout      = 0;
    /**
     * Fix with the smallest accuracy value seen so far; stays null if no fix arrives before the
     * timeout, and is then stored as null.
     */
    private DIDILocation minAccLocation;

    public FetchBestLocationTask(Context context) {
        mContext = context;
    }

    private Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            // Unsubscribes first so no later update can run the success path again after the
            // timeout has reported.
            RideLocationGetter.getInstance().removeLocationUpdates(mContext, oneCarLocationListener);

            BikeTrace.Builder builder = BikeTrace.buildOrderInfo("bike_location_service_effective_calculate")
                    .addParams("targetAccuracy", targetAcc);
            if (minAccLocation != null) {
                builder.addParams("currentAccuracy", String.valueOf(minAccLocation.getAccuracy()));
            }
            builder.addParams("costTime", mTimeout).send();
            mDispatcher.getShareData().putSerializable("key_location_min_acc", minAccLocation);
            FetchBestLocationTask.this.success();
        }
    };

    private RideLocationGetter.RideLocationListener oneCarLocationListener = new RideLocationGetter.RideLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation didiLocation) {
            if (didiLocation != null) {
                if (minAccLocation == null){
                    minAccLocation = didiLocation;
                }else {
                    // A smaller accuracy value is a tighter fix; on a tie the earlier fix is kept,
                    // e.g. stored 30 and new 20 gives the new fix, new 30 keeps the stored one.
                    minAccLocation = didiLocation.getAccuracy() < minAccLocation.getAccuracy() ? didiLocation : minAccLocation;
                }

                // Strictly below: with target 50, a best fix of exactly 50 keeps the task waiting
                // for a better fix or the timeout.
                if (minAccLocation.getAccuracy() < targetAcc) {
                    BikeTrace.buildOrderInfo("bike_location_service_effective_calculate")
                            .addParams("targetAccuracy", targetAcc)
                            .addParams("currentAccuracy", String.valueOf(minAccLocation.getAccuracy()))
                            .addParams("costTime", SystemClock.elapsedRealtime() - startTime)
                            .addParams("costTime", SystemClock.elapsedRealtime() - startTime).send();
                    mDispatcher.getShareData().putSerializable("key_location_min_acc", minAccLocation);
                    // success() finishes the task, and onDestroy then removes the timeout runnable
                    // so it cannot fire after this success.
                    FetchBestLocationTask.this.success();

                }
            }
        }

        @Override
        public void onStatusUpdate(String s, int i, String s1) {

        }

        @Override
        public void onLocationError(int i, ErrInfo errInfo) {
            // Only records the error code in a static field; the task keeps waiting and the
            // timeout still ends it.
            BikeTrace.location_error_code = i;
        }
    };

    private DIDILocationUpdateOption mLocationUpdateOption;

    @Override
    protected void onCreate() {

    }

    @Override
    public void onDestroy() {
        UiThreadHandler.removeCallbacks(timeOutRunnable);
        RideLocationGetter.getInstance().removeLocationUpdates(mContext,oneCarLocationListener);
    }

    @Override
    public String getName() {
        return "Location";
    }

    @Override
    protected void onProcess() {
        HTLocationAccFeature feature = BikeApollo.getFeature(HTLocationAccFeature.class);
        DIDILocation didiLocation = DIDILocationManager.getInstance(mContext).getLastKnownLocation();
        // The fast path needs all three conditions and writes nothing under
        // "key_location_min_acc"; costTime is reported as 0.
        if (didiLocation != null && didiLocation.getAccuracy() < feature.getMinAccuracy() && didiLocation.isEffective()) {
            BikeTrace.buildOrderInfo("bike_location_service_effective_calculate")
                    .addParams("targetAccuracy", feature.getMinAccuracy())
                    .addParams("currentAccuracy", String.valueOf(didiLocation.getAccuracy()))
                    .addParams("costTime", 0).send();
            success();
            return;
        }

        // The option is built once and reused if onProcess runs again.
        if (mLocationUpdateOption == null) {
            mLocationUpdateOption = new DIDILocationUpdateOption();
            mLocationUpdateOption.setModuleKey(getClass().getName());
            mLocationUpdateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        }

        this.mTimeout = feature.getTimeout();
        // The timeout is posted before updates are requested; e.g. a configured 10 gives a delay
        // of 10000 ms.
        UiThreadHandler.postDelayed(timeOutRunnable, feature.getTimeout() * 1000);
        targetAcc = feature.getMinAccuracy();
        RideLocationGetter.getInstance().requestLocationUpdates(GlobalContext.getContext(), oneCarLocationListener, mLocationUpdateOption);
    }

}
