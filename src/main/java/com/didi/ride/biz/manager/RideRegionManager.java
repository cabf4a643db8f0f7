/*
 * Requests the operation region for the current position and business type and keeps the last
 * successful reply on the singleton for getRegion. The short requestRegion overload derives the
 * lock type from the current order and delegates to the full one. The full overload fills the
 * request from cached city and location data.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.homerelated.RideOperationRegionReq;
import com.didi.ride.biz.data.homerelated.RideOperationRegionV2;
import com.didi.ride.biz.order.RideOrderManager;

public class RideRegionManager {

    private RideOperationRegionV2 rideOperationRegion;

    private RideRegionManager() {
    }

    public static RideRegionManager getInstance() {
        return Holder.INSTANCE;
    }

    public void requestRegion(final Context context, final RegionCallback callback, boolean isBike, boolean isRiding) {
        RideBaseOrder rideBaseOrder = RideOrderManager.getInstance().getCurrentOrder();
        // With no current order nothing is requested and the callback is not called.
        if (rideBaseOrder == null) {
            return;
        }
        // The lock type comes from the order only for a bike request with an HTOrder; every other
        // case sends 1001.
        requestRegion(context, callback, isBike, isBike && rideBaseOrder instanceof HTOrder ? ((HTOrder) rideBaseOrder).lockType : 1001, isRiding);
    }

    public void requestRegion(final Context context, final RegionCallback callback, boolean isBike, int lockType, boolean isRiding) {
        RideOperationRegionReq rideOperationRegionReq = new RideOperationRegionReq();
        rideOperationRegionReq.bizType = isBike ? 1 : 2;
        rideOperationRegionReq.lockType = lockType;
        rideOperationRegionReq.cityId = AmmoxBizService.getLocService().getCachePOIInfo().cityId;
        LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
        rideOperationRegionReq.lat = locationInfo.lat;
        rideOperationRegionReq.lng = locationInfo.lng;
        // The client version is always -1 here; no local region cache is consulted.
        rideOperationRegionReq.clientRegionVersion = -1;
        rideOperationRegionReq.source = isRiding ? 2 : 1;
        AmmoxBizService.getKopService().performRequest(rideOperationRegionReq, new HttpCallback<RideOperationRegionV2>() {
            @Override
            public void onSuccess(RideOperationRegionV2 info) {
                rideOperationRegion = info;
                if (callback != null) {
                    callback.onSuccess(rideOperationRegion);
                }
            }

            // Failures are dropped: the callback is not called and the previously stored region
            // stays.
            @Override
            public void onFail(int errno, String errmsg) {
            }
        });
    }

    /**
     * Returns the last successful reply, or null before any success.
     */
    public RideOperationRegionV2 getRegion() {
        return rideOperationRegion;
    }

    private static class Holder {
        private static final RideRegionManager INSTANCE = new RideRegionManager();
    }

    public interface RegionCallback {
        void onSuccess(RideOperationRegionV2 rideOperationRegion);
    }
}
