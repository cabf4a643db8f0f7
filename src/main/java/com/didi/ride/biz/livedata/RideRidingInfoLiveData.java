/*
 * A LiveData that keeps an order's riding info fresh. Polling runs only while startLoopTask has
 * been called and observers exist. Each tick calls requestRidingInfo, which builds a
 * RideRidingInfoReq from the current order, city and mode, sends it through KOP and posts the
 * reply. The shared isRidingMode flag picks both the refresh interval and the bizType.
 * requestRidingInfo overwrites that flag, so a one-off call also changes the mode the loop uses on
 * its following ticks. A successful riding-mode reply with manual close and the lock bounced open
 * enables RideListenerManager before the value is posted.
 */
package com.didi.ride.biz.livedata;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.data.riding.RideRidingInfo;
import com.didi.ride.biz.data.riding.RideRidingInfoReq;
import com.didi.ride.biz.manager.RideListenerManager;
import com.didi.ride.biz.order.RideOrderManager;

public class RideRidingInfoLiveData extends BHLiveData<RideRidingInfo> {

    private boolean isActive;
    private boolean isLooping;
    /**
     * Shared by getDelay, run and requestRidingInfo. The last writer wins.
     */
    private boolean isRidingMode;

    private DelayedRunnable refreshTask = new DelayedRunnable() {
        @Override
        public long getDelay() {
            // Riding mode uses the CityConfigManager value as returned. Otherwise
            // ridingRefreshInterval is in seconds and is scaled, so 5 becomes 5000.
            if (isRidingMode) {
                return CityConfigManager.getInstance().getRidingInfoRefreshInterval(ActivityStack.getContext());
            } else {
                return BikeConfigManager.getInstance().getCityConfig(ActivityStack.getContext()).ridingRefreshInterval * 1000;
            }
        }

        @Override
        public void run() {
            // Passes the current mode back in, which leaves isRidingMode unchanged.
            requestRidingInfo(isRidingMode);
        }
    };

    @Override
    protected void onActive() {
        super.onActive();
        TechServices.getLocationService().info("RideRidingInfoLiveData", "onActive");
        isActive = true;
        scheduleLoop();
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        TechServices.getLocationService().info("RideRidingInfoLiveData", "onInactive");
        isActive = false;
        cancelLoop();
    }

    public void startLoopTask(boolean isRidingMode) {
        TechServices.getLocationService().info("RideRidingInfoLiveData", "startLoopTask");

        // Set before scheduleLoop so that the first delay and request already use the new mode.
        this.isRidingMode = isRidingMode;

        isLooping = true;
        scheduleLoop();
    }

    public void stopLoopTask() {
        TechServices.getLocationService().info("RideRidingInfoLiveData", "stopLoopTask");
        isLooping = false;
        cancelLoop();
    }

    private void scheduleLoop() {
        if (isLooping && isActive) {
            TechServices.getEventService().register("RideRidingInfoLiveData", refreshTask);
            TechServices.getEventService().start("RideRidingInfoLiveData");
        }
    }

    private void cancelLoop() {
        TechServices.getEventService().stop("RideRidingInfoLiveData");
    }

    /**
     * Can be called directly, outside the loop. It still rewrites isRidingMode for the loop.
     */
    public void requestRidingInfo(boolean isRidingBusiness) {
        this.isRidingMode = isRidingBusiness;

        RideRidingInfoReq request = new RideRidingInfoReq();
        // Riding mode sends 1, anything else sends 2.
        request.bizType = isRidingBusiness ? 1 : 2;
        request.orderId = RideOrderManager.getInstance().getOrderId();
        request.cityId = BizServices.getLocation().getCityInfo().cityId;

        BizServices.getKop().request(request, new KopCallback<RideRidingInfo>() {
            @Override
            public void onSuccess(RideRidingInfo result) {
                TechServices.getLocationService().info("RideRidingInfoLiveData", "requestRidingInfo, " + result.lat);

                // 手动关锁且锁已弹开时开启
                if (isRidingMode && result.isCloseLockWayDefault() && result.isLockBounceOff()) {
                    RideListenerManager.getInstance().setEnabled(true);
                }

                postValue(result);
            }

            @Override
            public void onFailure(int code, String msg) {

            }
        });
    }

}
