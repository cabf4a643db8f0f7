/*
 * Singleton that asks the KOP request service for no-parking areas around a coordinate. The plain
 * overload sends a NearbyNoParkingSpotsReq. The riding overload sends a
 * NearbyNoParkingSpotsRidingReq with the vehicle id and the current order's lock type. Both
 * deliver a NearbyNoParkingSpots result through the same SearchCallback.
 */
package com.didi.bike.htw.biz.search;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.riding.NearbyNoParkingSpotsRidingReq;
import com.didi.bike.htw.data.search.noparking.NearbyNoParkingSpots;
import com.didi.bike.htw.data.search.noparking.NearbyNoParkingSpotsReq;
import com.didi.common.map.model.LatLng;

public class NearbyNoParkingSpotsManager {
    private static final String TAG = NearbyNoParkingSpotsManager.class.getSimpleName();

    private NearbyNoParkingSpotsManager() {
    }

    public static NearbyNoParkingSpotsManager getInstance() {
        return NearbyNoParkingSpotsManager.Holder.INSTANCE;
    }

    public interface SearchCallback {
        void onSuccess(NearbyNoParkingSpots spots);

        void onFail();
    }

    /**
     * Asynchronous: returns right after queuing the request, and the callback fires later with the
     * parsed response or a failure.
     */
    public void searchNoParkingSpots(int cityId, double lat, double lng, final SearchCallback callback) {
        LatLng latlng = new LatLng(lat, lng);
        NearbyNoParkingSpotsReq request = new NearbyNoParkingSpotsReq();
        request.lat = latlng.latitude;
        request.lng = latlng.longitude;
        request.cityId = cityId;
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<NearbyNoParkingSpots>() {
            @Override
            public void onSuccess(NearbyNoParkingSpots noParkingSpots) {
                if (callback != null) {
                    callback.onSuccess(noParkingSpots);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure code and message are not forwarded; a null callback simply ignores the
                // outcome.
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Unlike the parking-spot manager, this riding overload reuses the plain SearchCallback,
     * because both requests are parsed into the same NearbyNoParkingSpots type.
     */
    public void searchNoParkingSpots(int cityId, double lat, double lng, long vehicleId, final SearchCallback callback) {
        LatLng latlng = new LatLng(lat, lng);
        NearbyNoParkingSpotsRidingReq request = new NearbyNoParkingSpotsRidingReq();
        request.lat = latlng.latitude;
        request.lng = latlng.longitude;
        request.cityId = cityId;
        request.vehicleId = vehicleId;
        // Reads lockType straight off the current order, so a current order must exist when this
        // is called.
        request.lockType = BikeOrderManager.getInstance().getCurrentOrder().lockType;
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<NearbyNoParkingSpots>() {
            @Override
            public void onSuccess(NearbyNoParkingSpots noParkingSpots) {
                if (callback != null) {
                    callback.onSuccess(noParkingSpots);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Holder is loaded only on the first getInstance call, which creates the single manager then.
     */
    private static class Holder {
        static NearbyNoParkingSpotsManager INSTANCE = new NearbyNoParkingSpotsManager();
    }
}
