/*
 * Fetches the operation region for the user's city and current location through the Kop request
 * service, and caches the latest result in a singleton. requestForCurrentOrder derives the lock
 * type from the current order. requestOperationRegion then builds the request and, on success,
 * stores the result before passing it to the optional callback. A failed request leaves the cached
 * region unchanged and never calls the callback.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.ride.biz.RideBaseOrder;
import com.didi.ride.biz.data.homerelated.RideOpRegionResult;
import com.didi.ride.biz.data.homerelated.RideOpRegionReq;
import com.didi.ride.biz.order.RideOrderManager;

public class RideOperationRegionManager {

    /**
     * Null until a request succeeds; each later success overwrites it.
     */
    private RideOpRegionResult operationRegion;


    public static RideOperationRegionManager getInstance() {
        return RegionHolder.INSTANCE;
    }

    /**
     * Sends nothing when there is no current order. findTaskId is also passed as isHtwOp, so it
     * sets bizType to 1. The lock type is 1001 unless findTaskId is true and the order is an
     * HTOrder. For example, findTaskId true with an HTOrder whose lockType is 3 sends 3, while
     * findTaskId false always sends 1001.
     */
    public void requestForCurrentOrder(Context context, RegionCallback callback, boolean findTaskId, boolean fencePermin) {
        RideBaseOrder order = RideOrderManager.getInstance().getCurrentOrder();
        if (order == null) return;
        if (!findTaskId || !(order instanceof HTOrder)) {
            requestOperationRegion(context, callback, findTaskId, 1001, fencePermin);
        } else {
            requestOperationRegion(context, callback, findTaskId, ((HTOrder) order).lockType, fencePermin);
        }
    }


    public void requestOperationRegion(Context context, final RegionCallback callback, boolean isHtwOp, int lockType, boolean fencePermin) {
        RideOpRegionReq req = new RideOpRegionReq();
        // bizType is 1 for the htw case and 2 otherwise; source below is 2 when fencePermin is set
        // and 1 otherwise.
        req.bizType = isHtwOp ? 1 : 2;
        req.lockType = lockType;
        req.cityId = BizServices.getLocationService().getCityInfo().cityId;
        // City and location are read at request time, so the request reflects wherever the user is
        // when it is sent.
        LocationInfo info = BizServices.getLocationService().getLocation();
        req.lat = info.latitude;
        req.lng = info.longitude;
        req.clientRegionVersion = -1;
        req.source = fencePermin ? 2 : 1;
        BizServices.getKopService().request(req, new KopCallback<RideOpRegionResult>() {
            @Override
            public void onSuccess(RideOpRegionResult regionResult) {
                // The cache is updated first, so getOperationRegion already returns the new value
                // inside onRegionLoaded.
                operationRegion = regionResult;
                if (callback != null) {
                    callback.onRegionLoaded(operationRegion);
                }
            }

            @Override
            public void onFailure(int errno, String msg) {
            }
        });
    }

    public RideOpRegionResult getOperationRegion() {
        return operationRegion;
    }

    private static class RegionHolder {
        private final static RideOperationRegionManager INSTANCE = new RideOperationRegionManager();
    }

    private RideOperationRegionManager() {
    }

    public interface RegionCallback {
        void onRegionLoaded(RideOpRegionResult regionResult);
    }

}
