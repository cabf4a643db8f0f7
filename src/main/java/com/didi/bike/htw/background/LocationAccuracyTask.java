/*
 * Measures the device location before the order is finished and hands the best fix to later tasks
 * in the chain. onRun either accepts a recent cached fix or starts high-frequency updates, with a
 * timeout from LocationServerConfig. Each update keeps the most accurate fix. Once that fix beats
 * the target or the timeout fires, the task stores it under "key_location_min_acc" in the
 * dispatcher's extras and calls retryAfterDelay.
 */
package com.didi.bike.htw.background;

import android.content.Context;
import android.os.SystemClock;

import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.htw.biz.config.LocationServerConfig;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.RideLocationHelper;
import com.didi.sdk.util.HandlerUtils;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.f;
import com.didichuxing.bigdata.dp.locsdk.g;

public class LocationAccuracyTask extends AbsBleTask {

    /**
     * Most accurate fix seen so far; it may still be null when the timeout fires, and then null is
     * stored in the extras.
     */
    private DIDILocation bestLocation;
    /**
     * Accuracy threshold from the config; it stays 0 until onRun sets it.
     */
    private int targetAccuracy = 0;

    /**
     * Taken when the object is built, not when onRun starts, so the costTime reported on success
     * includes any wait before the task runs.
     */
    private long startTime = SystemClock.elapsedRealtime();
    /**
     * Holds the configured timeout in seconds and is reported only by the timeout trace.
     */
    private long costTime = 0;

    private Context context;

    private DIDILocationUpdateOption updateOption;

    public LocationAccuracyTask(Context context) {
        this.context = context;
    }

    @Override
    protected void onStart() {
    }

    /**
     * Calls requestLocation again with the same listener on finish, and removes the pending
     * timeout so it cannot report again after the task has finished.
     */
    @Override
    public void onFinish() {
        HandlerUtils.removeCallbacks(reportTask);
        RideLocationHelper.getInstance().requestLocation(context, locationListener);
    }

    /**
     * Timeout path: reports the best fix found so far, stores it even if null, and ends the task.
     */
    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            RideLocationHelper.getInstance().requestLocation(context, locationListener);
            Trace.TraceBuilder traceBuilder = Trace.startWithOrder("bike_location_service_effective_calculate")
                    .put("targetAccuracy", targetAccuracy);
            if (bestLocation != null) {
                traceBuilder.put("currentAccuracy", String.valueOf(bestLocation.getAccuracy()));
            }
            traceBuilder.put("costTime", costTime)
                    .report();
            dispatcher.getExtras().putSerializable("key_location_min_acc",
                    bestLocation);
            retryAfterDelay();
        }
    };

    @Override
    protected void onRun() {
        LocationServerConfig config = ApolloFeatureLoader.loadFeature(LocationServerConfig.class);
        DIDILocation lastCachedLocation = f.a(context).a();
        // A cached fix that beats the target and passes isEffective() skips location requests entirely.
        // Nothing is stored in extras in that case, so the finish task uses 0,0.
        if (lastCachedLocation != null && lastCachedLocation.getAccuracy() < config.getHorizontalAccuracy()
                && lastCachedLocation.isEffective()) {
            Trace.startWithOrder("bike_location_service_effective_calculate")
                    .put("targetAccuracy", config.getHorizontalAccuracy())
                    .put("currentAccuracy", String.valueOf(lastCachedLocation.getAccuracy()))
                    .put("costTime", 0)
                    .report();
            retryAfterDelay();
        } else {
            // The option is built once and reused if the task runs again.
            if (updateOption == null) {
                updateOption = new DIDILocationUpdateOption();
                updateOption.setModuleKey(getClass().getName());
                updateOption.setInterval(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
            }
            costTime = config.getOnceMaxDuration();
            // The config duration is in seconds: a value of 5 posts reportTask after 5000 ms.
            HandlerUtils.postDelayed(reportTask, config.getOnceMaxDuration() * 1000);
            targetAccuracy = config.getHorizontalAccuracy();

            // reportTask and the listener race, and the first to reach retryAfterDelay ends the
            // task.
            RideLocationHelper.getInstance().requestLocationWithOption(ActivityStack.getContext(),
                    locationListener, updateOption);
        }
    }

    private RideLocationHelper.LocationCallback locationListener = new RideLocationHelper.LocationCallback() {

        @Override
        public void onStatusUpdate(String cityName, int cityId, String address) {

        }

        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location != null) {
                if (bestLocation == null) {
                    bestLocation = location;
                } else {
                    // Keeps the fix with the smallest getAccuracy() value, taken as the most accurate.
                    bestLocation = (location.getAccuracy() < bestLocation.getAccuracy()) ? location : bestLocation;
                }

                // Can fire before onRun sets targetAccuracy; the timeout task is removed in
                // onFinish, which retryAfterDelay runs.
                if (bestLocation.getAccuracy() < targetAccuracy) {
                    Trace.startWithOrder("bike_location_service_effective_calculate")
                            .put("targetAccuracy", targetAccuracy)
                            .put("currentAccuracy", String.valueOf(bestLocation.getAccuracy()))
                            .put("costTime", SystemClock.elapsedRealtime() - startTime)
                            .put("costTime", SystemClock.elapsedRealtime() - startTime).report();

                    dispatcher.getExtras().putSerializable("key_location_min_acc",
                            bestLocation);
                    retryAfterDelay();
                }
            }
        }

        @Override
        public void onLocationError(int errType, g error) {
            // Errors only record their type in Trace.lastCode; the timeout still ends the task.
            Trace.lastCode = errType;
        }
    };

    @Override
    public String getTaskName() {
        return "Location";
    }
}
