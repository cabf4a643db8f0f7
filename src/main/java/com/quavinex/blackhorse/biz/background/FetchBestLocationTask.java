/*
 * Tries to get a location fix more accurate than a configured target within a time limit. execute
 * first accepts a cached last-known location that is effective and below the threshold, and
 * succeeds at once. Otherwise it starts high-frequency updates and posts a timeout. The listener
 * keeps the fix with the smallest accuracy value and succeeds as soon as that fix beats the
 * target; if none does, the timeout succeeds with whatever best fix exists. Both of those paths
 * remove the listener and store the fix in the task bundle under key_location_min_acc; the cached
 * path stores nothing.
 */
package com.quavinex.blackhorse.biz.background;

import android.content.Context;
import android.os.SystemClock;

import com.didi.bike.bluetooth.lockkit.task.AbsBleTask;
import com.didi.onecar.base.GlobalContext;
import com.didi.sdk.util.UiThreadHandler;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationUpdateOption;
import com.didichuxing.bigdata.dp.locsdk.ErrInfo;
import com.quavinex.blackhorse.baseservice.impl.location.LocationController;
import com.quavinex.blackhorse.biz.common.apollo.BikeApollo;
import com.quavinex.blackhorse.biz.common.apollo.feature.HTLocationAccFeature;
import com.quavinex.blackhorse.biz.constant.htw.BikeTrace;

/**
 * 在限定时间内获取精度最好的定位，结果存入任务数据
 */
public class FetchBestLocationTask extends AbsBleTask {

    private Context context;

    /**
     * Smallest accuracy value seen so far; it can still be null when the timeout fires.
     */
    private DIDILocation bestLocation;
    private LocationController.OneCarLocationUpdateOption locationOption;
    /**
     * Zero until execute sets it from the config. That happens before updates start, so the
     * listener never compares against zero.
     */
    private int targetAccuracy = 0;
    /**
     * Taken at construction, not at execute, so elapsed times traced on early success include any
     * wait before the task ran.
     */
    private long startTime = SystemClock.elapsedRealtime();
    /**
     * Holds the configured maximum duration in seconds rather than a measured time; only the
     * timeout trace reports it.
     */
    private long costTime = 0;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            LocationController.getInstance().removeLocationListener(context, locationListener);
            BikeTrace.Builder builder =  BikeTrace.trackBuilder("bike_location_service_effective_calculate")
                    .put("targetAccuracy",targetAccuracy);
            if(bestLocation!=null){
                builder.put("currentAccuracy",String.valueOf(bestLocation.getAccuracy()));
            }
            builder.put("costTime",costTime).send();
            // If no fix arrived, null is stored and the task still succeeds.
            taskData.getBundle().putSerializable("key_location_min_acc", bestLocation);
            notifySuccess();
        }
    };

    private LocationController.OneCarLocationListener locationListener = new LocationController.OneCarLocationListener() {
        @Override
        public void onLocationChanged(DIDILocation location) {
            if (location != null) {
                if(bestLocation == null){
                    bestLocation = location;
                }else{
                    // A smaller accuracy value is a tighter fix, and on a tie the earlier fix is
                    // kept. Example with target 30: fixes of 50 then 20 first keep 50, then switch
                    // to 20, and 20 < 30 finishes the task.
                    bestLocation = location.getAccuracy() < bestLocation.getAccuracy() ? location : bestLocation;
                }
                // The comparison is strict, so a fix exactly at the target does not finish early.
                if (bestLocation.getAccuracy() < targetAccuracy) {
                    BikeTrace.trackBuilder("bike_location_service_effective_calculate")
                            .put("targetAccuracy",targetAccuracy)
                            .put("currentAccuracy",String.valueOf(bestLocation.getAccuracy()))
                            .put("costTime",SystemClock.elapsedRealtime() - startTime)
                            .put("costTime",SystemClock.elapsedRealtime() - startTime)
                            .send();
                    taskData.getBundle().putSerializable("key_location_min_acc", bestLocation);
                    // Removing the timeout prevents a second notifySuccess from timeoutTask.
                    UiThreadHandler.removeCallbacks(timeoutTask);
                    LocationController.getInstance().removeLocationListener(context, locationListener);
                    notifySuccess();
                }
            }
        }

        @Override
        public void onStatusUpdate(String provider, final int type, String desc) {
        }

        @Override
        public void onLocationError(int errType, ErrInfo errInfo) {
            // Errors are only recorded; the task keeps waiting for a good fix or the timeout.
            BikeTrace.lastLocationErrType =errType;
        }
    };

    public FetchBestLocationTask(Context appContext) {
        context = appContext;
    }

    @Override
    protected void execute() {
        HTLocationAccFeature configGroup = BikeApollo.getFeature(HTLocationAccFeature.class);
        DIDILocation cacheLocation = DIDILocationManager.getInstance(context).getLastKnownLocation();
        if(cacheLocation != null && cacheLocation.getAccuracy() < configGroup.getHorizontalAccuracy() && cacheLocation.isEffective()){
            BikeTrace.trackBuilder("bike_location_service_effective_calculate")
                    .put("targetAccuracy",configGroup.getHorizontalAccuracy())
                    .put("currentAccuracy",String.valueOf(cacheLocation.getAccuracy()))
                    .put("costTime",0)
                    .send();
            notifySuccess();
            return;
        }
        // Built once per instance and reused if execute runs again.
        if(locationOption == null){
            locationOption = new LocationController.OneCarLocationUpdateOption();
            locationOption.setTag(getClass().getName());
            locationOption.setIntervalMode(DIDILocationUpdateOption.IntervalMode.HIGH_FREQUENCY);
        }
        costTime = configGroup.getOnceMaxDuration();
        // The configured duration is in seconds, so a value of 10 gives a 10 000 ms timeout.
        UiThreadHandler.postDelayed(timeoutTask, configGroup.getOnceMaxDuration() * 1000);
        targetAccuracy = configGroup.getHorizontalAccuracy();
        // Updates start with the global application context, while removal uses the context given
        // to the constructor.
        LocationController.getInstance().startLocation(GlobalContext.getContext(), locationListener, locationOption);
    }

    @Override
    public void cancel() {
        // Stops location updates and removes the posted timeout.
        UiThreadHandler.removeCallbacks(timeoutTask);
        LocationController.getInstance().removeLocationListener(context, locationListener);
    }

    @Override
    protected void release() {
        // do nothing
    }

    @Override
    public String getName() {
        return "Location";
    }
}
