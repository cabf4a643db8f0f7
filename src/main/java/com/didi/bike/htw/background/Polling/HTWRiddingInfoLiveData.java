/*
 * Fetches riding fee info for the current order on a delay, only while this LiveData is observed,
 * and posts the result or null. After the LiveData has been inactive, the first run after it
 * becomes active again requests a fresh location first and only then calls refresh. The delay
 * comes from the city config each time.
 */
package com.didi.bike.htw.background.Polling;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.event.DelayedRunnable;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.riding.RidingFeeInfo;
import com.didi.bike.htw.data.riding.RidingInfoReq;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.biz.RideLocationHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.LocationError;

public class HTWRiddingInfoLiveData extends BHLiveData<RidingFeeInfo> {

    /**
     * Starts as false, so the first activation skips the location request. onInactive sets it, and
     * the next run clears it.
     */
    private boolean needsRelocate;

    private DelayedRunnable ridingPoller = new DelayedRunnable() {
        @Override
        public long getDelay() {
            return CityConfigManager.getInstance().getRidingInfoRefreshInterval(ActivityStack.getContext());
        }

        @Override
        public void run() {
            if (needsRelocate) {
                // refresh runs whether the location request succeeds or fails.
                RideLocationHelper.getInstance().requestLocationWithTag(ActivityStack.getContext(), new RideLocationHelper.LocationCallback() {
                    @Override
                    public void onSuccess(DIDILocation location) {
                        refresh();
                    }

                    @Override
                    public void onFailed(int errno, LocationError error) {
                        refresh();
                    }

                    @Override
                    public void onEvent(String type, int errno, String message) {

                    }
                }, "YOUR_LOCATION_TAG");
                // Cleared as soon as the request is issued, before its callback arrives. The
                // return stops this run from also refreshing directly, so each run sends a single
                // fee request.
                needsRelocate = false;
                return;
            }

            refresh();
        }
    };

    /**
     * Can also be called from outside. It uses the current order id at call time and posts null
     * when the request fails.
     */
    public void refresh() {
        RidingInfoReq req = new RidingInfoReq();
        req.orderId = OrderManager.getInstance().getCurrentOrderId();

        BizServices.getKop().request(req, new KopCallback<RidingFeeInfo>() {
            @Override
            public void onSuccess(RidingFeeInfo result) {
                postValue(result);
            }

            @Override
            public void onFailure(int errno, String error) {
                postValue(null);
            }
        });
    }

    @Override
    protected void onActive() {
        super.onActive();
        TechServices.getLocationService().log("htw_riding_info", "onActive");
        TechServices.getEventService().register("htw_riding_info", ridingPoller);
        TechServices.getEventService().start("htw_riding_info");
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Set before the task stops, so the first run after the next activation relocates first.
        needsRelocate = true;
        TechServices.getLocationService().log("htw_riding_info", "onInactive");
        TechServices.getEventService().stop("htw_riding_info");
    }
}
