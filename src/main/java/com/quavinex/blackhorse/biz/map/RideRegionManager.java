/*
 * Keeps one shared instance that asks the server for the operating region around the user's
 * current location and caches the last successful reply. Callers start a request with
 * requestRegion. On success the reply replaces the cache and is handed to the callback. getRegion
 * returns that cache, which is null until a request succeeds; failures change nothing and call no
 * one.
 */
package com.quavinex.blackhorse.biz.map;

import android.content.Context;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.ride.biz.order.RideOrderManager;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.home.RideOperationRegionReq;
import com.didi.ride.biz.data.homerelated.RideOperationRegionV2;

/**
 * function:地理区域管理类
 */
public class RideRegionManager {

    /**
     * Last successful reply, replaced by each later success.
     */
    private RideOperationRegionV2 rideOperationRegion;
    private static final int RADIUS_PARKING = 1000;
    private static final int RADIUS_VEHICLE = 200;

    /**
     * The holder class is initialised on first call, so the instance is created lazily and once.
     */
    public static RideRegionManager getInstance() {
        return Holder.INSTANCE;
    }

    private RideRegionManager() {

    }

    public void requestRegion(Context context, final RegionCallback callback, boolean isBike) {
        // Bike requests need a current order to read its lock type; other requests use the fixed
        // 1001.
        int lockType = isBike ? RideOrderManager.getInstance().getCurrentHTOrder().lockType : 1001;
        requestRegion(context, callback, isBike, lockType);
    }

    public void requestRegion(Context context, final RegionCallback callback, boolean isBike, int lockType) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideOperationRegionReq rideOperationRegionReq = new RideOperationRegionReq();
        // Sends 1 for bike, 2 otherwise.
        rideOperationRegionReq.bizType = isBike ? 1 : 2;
        rideOperationRegionReq.lockType = lockType;
        rideOperationRegionReq.cityId = mapService.getLocationInfo().cityId;
        rideOperationRegionReq.lat = mapService.getLocationInfo().lat;
        rideOperationRegionReq.lng = mapService.getLocationInfo().lng;
        rideOperationRegionReq.clientRegionVersion = -1L;
        KopHelper.getInstance().performRequest(rideOperationRegionReq, new HttpCallback<RideOperationRegionV2>() {
            @Override
            public void onSuccess(RideOperationRegionV2 rideOperationRegion) {
                // Stored before the callback runs, so getRegion inside the callback already
                // returns this reply.
                RideRegionManager.this.rideOperationRegion = rideOperationRegion;
                if (callback != null) {
                    callback.onSuccess(RideRegionManager.this.rideOperationRegion);
                }
            }

            // Failure leaves the cached region as it was and does not invoke the callback.
            @Override
            public void onFail(int code, String reason) {

            }
        });
    }

    public RideOperationRegionV2 getRegion() {
        return rideOperationRegion;
    }

    /**
     * Called only on success, never on failure.
     */
    public interface RegionCallback {
        void onSuccess(RideOperationRegionV2 rideOperationRegionV2);
    }

    private static class Holder {
        private static final RideRegionManager INSTANCE = new RideRegionManager();
    }

}
