/*
 * A LiveData that polls every second only while two conditions hold at once: a caller has started
 * the loop and the LiveData has observers. Both lifecycle callbacks and the start and stop calls
 * go through the same schedule and cancel pair. Scheduling registers the task on the event service
 * under the class-name key, and cancelling stops that key.
 */
package com.didi.ride.biz.livedata;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;

/**
 * 循环任务开启且有观察者时，定时发布当前定位信息
 */
public class RideLocationInfoLiveData extends BHLiveData<LocationInfo> {

    /**
     * Set by onActive and onInactive. scheduleLoop needs both this and isLooping to be true.
     */
    private boolean isActive;
    private boolean isLooping;

    private DelayedRunnable locationTask = new DelayedRunnable() {
        @Override
        public long getDelay() {
            // 1 * 1000 gives 1000, the delay the event service reads for this task.
            return 1 * 1000;
        }

        @Override
        public void run() {
            TechServices.getLocationService().info("RideLocationInfoLiveData", "get location info");
            // postValue is used because the task may run off the main thread.
            postValue(BizServices.getLocation().getLocationInfo());
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        TechServices.getLocationService().info("RideLocationInfoLiveData", "onActive");
        isActive = true;
        scheduleLoop();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        TechServices.getLocationService().info("RideLocationInfoLiveData", "onInactive");
        isActive = false;
        cancelLoop();
    }

    /**
     * If there are no observers yet, only the flag is set. onActive starts the loop later.
     */
    public void startLoopTask() {
        TechServices.getLocationService().info("RideLocationInfoLiveData", "startLoopTask");
        isLooping = true;
        scheduleLoop();
    }

    public void stopLoopTask() {
        TechServices.getLocationService().info("RideLocationInfoLiveData", "stopLoopTask");
        isLooping = false;
        cancelLoop();
    }

    /**
     * Called from both onActive and startLoopTask, so whichever happens second actually starts
     * polling.
     */
    private void scheduleLoop() {
        if (isLooping && isActive) {
            TechServices.getEventService().register("RideLocationInfoLiveData", locationTask);
            TechServices.getEventService().start("RideLocationInfoLiveData");
        }
    }

    /**
     * Stops the key whichever flag dropped. The flag that is still set lets the loop restart when
     * the other returns.
     */
    private void cancelLoop() {
        TechServices.getEventService().stop("RideLocationInfoLiveData");
    }

}
