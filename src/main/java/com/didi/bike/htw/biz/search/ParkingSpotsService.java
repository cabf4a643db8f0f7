/*
 * Singleton that sends parking spot queries through the Kop request service and passes the results
 * to typed callbacks. It also holds a ParkingSpot2 search config that callers set and read. The
 * plain request carries the city and coordinates and returns a NearbyParkingSpotsResult. The
 * riding request also carries the vehicle id and the current order's lock type, and returns a
 * RidingParkingSpots, which is why there are two callback interfaces. Failure codes and messages
 * are dropped before reaching callers.
 */
package com.didi.bike.htw.biz.search;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.data.riding.NearbyParkingSpotsRidingReq;
import com.didi.bike.htw.data.riding.RidingParkingSpots;
import com.didi.bike.htw.data.search.NearbyParkingSpotsReq;
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.bike.htw.data.search.ParkingSpot2;
import com.didi.common.map.model.LatLng;

public class ParkingSpotsService {
    private static final String TAG = "a";

    private static class InstanceHolder {
        static ParkingSpotsService instance = new ParkingSpotsService();
    }

    /**
     * Null until setSearchConfig is called. The request methods in this class never read it.
     */
    private ParkingSpot2 searchConfig;

    private ParkingSpotsService() {
    }

    public static ParkingSpotsService getInstance() {
        return InstanceHolder.instance;
    }

    public void setSearchConfig(ParkingSpot2 searchConfig) {
        this.searchConfig = searchConfig;
    }

    public ParkingSpot2 getSearchConfig() {
        return searchConfig;
    }

    public void requestNearbyParkingSpots(int cityId, final double lat, final double lon, final ParkingSearchCallback callback) {
        LatLng newLatLng = new LatLng(lat, lon);

        NearbyParkingSpotsReq req = new NearbyParkingSpotsReq();
        req.lat = newLatLng.latitude;
        req.lng = newLatLng.longitude;
        req.cityId = cityId;
        // When the callback is null, the response is ignored.
        BizServices.getKop().request(req, new KopCallback<NearbyParkingSpotsResult>() {
            @Override
            public void onSuccess(NearbyParkingSpotsResult result) {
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

    public void requestNearbyParkingSpotsRiding(int cityId,
                                                final double lat,
                                                final double lon,
                                                long vehicleId,
                                                final RidingSearchCallback callback) {
        LatLng newLatLng = new LatLng(lat, lon);

        NearbyParkingSpotsRidingReq req = new NearbyParkingSpotsRidingReq();
        req.lat = newLatLng.latitude;
        req.lng = newLatLng.longitude;
        req.cityId = cityId;
        req.vehicleId = vehicleId;
        // Precondition: a current order must exist, because its lockType is read without a check.
        req.lockType = OrderManager.getInstance().getCurrentOrder().lockType;
        BizServices.getKop().request(req, new KopCallback<RidingParkingSpots>() {
            @Override
            public void onSuccess(RidingParkingSpots result) {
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
     * Callback for the plain request. Failures arrive without a code or message.
     */
    public interface ParkingSearchCallback {
        void onSuccess(NearbyParkingSpotsResult result);

        void onFailure();
    }

    /**
     * Callback for the riding request. It is separate from ParkingSearchCallback because the
     * result type differs.
     */
    public interface RidingSearchCallback {
        void onSuccess(RidingParkingSpots result);

        void onFailure();
    }
}
