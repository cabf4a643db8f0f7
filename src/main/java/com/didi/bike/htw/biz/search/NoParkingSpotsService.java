/*
 * Singleton that sends no-parking spot queries through the Kop request service and forwards the
 * outcome to a NoParkingSearchCallback. The holder class creates the instance when getInstance is
 * first called, and class initialization runs only once. The plain request carries the city and
 * coordinates. The riding request also carries the vehicle id and the lock type of the current
 * order. Failure codes and messages are dropped, so callers only learn that a request failed.
 */
package com.didi.bike.htw.biz.search;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.riding.NearbyNoParkingSpotsRidingReq;
import com.didi.bike.htw.data.search.noparking.NearbyNoParkingSpotsReq;
import com.didi.bike.htw.data.search.noparking.NoParkingSpotsResult;
import com.didi.common.map.model.LatLng;

public class NoParkingSpotsService {
    private static final String TAG = "b";

    private static class InstanceHolder {
        static NoParkingSpotsService instance = new NoParkingSpotsService();
    }

    private NoParkingSpotsService() {
    }

    public static NoParkingSpotsService getInstance() {
        return InstanceHolder.instance;
    }

    public void requestNearbyNoParking(int cityId, final double lat, final double lon, final NoParkingSearchCallback callback) {
        LatLng newLatLng = new LatLng(lat, lon);

        NearbyNoParkingSpotsReq req = new NearbyNoParkingSpotsReq();
        req.lat = newLatLng.latitude;
        req.lng = newLatLng.longitude;
        req.cityId = cityId;
        // A null callback is allowed; in that case the outcome is simply discarded.
        BizServices.getKop().request(req, new KopCallback<NoParkingSpotsResult>() {
            @Override
            public void onSuccess(NoParkingSpotsResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String error) {

                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public void requestNearbyNoParkingRiding(int cityId,
                                             final double lat,
                                             final double lon,
                                             long vehicleId,
                                             final NoParkingSearchCallback callback) {
        LatLng newLatLng = new LatLng(lat, lon);

        NearbyNoParkingSpotsRidingReq req = new NearbyNoParkingSpotsRidingReq();
        req.lat = newLatLng.latitude;
        req.lng = newLatLng.longitude;
        req.cityId = cityId;
        req.vehicleId = vehicleId;
        // Precondition: OrderManager must have a current order, because its lockType is read
        // directly.
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
        BizServices.getKop().request(req, new KopCallback<NoParkingSpotsResult>() {
            @Override
            public void onSuccess(NoParkingSpotsResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String error) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    /**
     * Shared by both requests. onFailure carries no code or message.
     */
    public interface NoParkingSearchCallback {
        void onSuccess(NoParkingSpotsResult result);

        void onFailure();
    }
}
