/*
 * Singleton that sends nearby-parking-spot queries through the KOP request service and remembers
 * the parking spot the user last selected. One overload is a plain search and the other is a
 * riding search. The riding search also carries the vehicle id and the current order's lock type.
 * Each overload builds its own request type, sends it asynchronously and passes the parsed
 * response, or a bare failure, to its own callback interface.
 */
package com.didi.bike.htw.biz.search;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.riding.NearbyParkingSpotsRiding;
import com.didi.bike.htw.data.riding.NearbyParkingSpotsRidingReq;
import com.didi.bike.htw.data.search.HTWNearbyParkingSpots;
import com.didi.bike.htw.data.search.HTWParkingSpot;
import com.didi.bike.htw.data.search.NearbyParkingSpotsReq;
import com.didi.common.map.model.LatLng;

public class HTWNearbyParkingSpotsManager {

    private static final String TAG = HTWNearbyParkingSpotsManager.class.getSimpleName();

    /**
     * Only set and read through setClickParkingSpot and getClickParkingSpot, and it stays set
     * until overwritten (null clears it).
     */
    private HTWParkingSpot mClickedParkingSpot;

    private HTWNearbyParkingSpotsManager() {
    }

    public static HTWNearbyParkingSpotsManager getInstance() {
        return Holder.INSTANCE;
    }

    public void setClickParkingSpot(HTWParkingSpot parkingSpot) {
        mClickedParkingSpot = parkingSpot;
    }

    public HTWParkingSpot getClickParkingSpot() {
        return mClickedParkingSpot;
    }

    /**
     * Plain search by city and coordinates; the result arrives later on the HttpCallback, so this
     * returns before any response.
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, final SearchCallback callback) {
        LatLng latlng = new LatLng(lat, lng);
        NearbyParkingSpotsReq request = new NearbyParkingSpotsReq();
        request.lat = latlng.latitude;
        request.lng = latlng.longitude;
        request.cityId = cityId;
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<HTWNearbyParkingSpots>() {
            @Override
            public void onSuccess(HTWNearbyParkingSpots spots) {
                // A null callback is allowed: the request is still sent and the result is
                // discarded.
                if (callback != null) {
                    callback.onSuccess(spots);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    // The HTTP code and message are dropped here, so callers can tell only that
                    // the request failed, not why.
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Riding variant: same coordinates and city, plus vehicleId, sent as a
     * NearbyParkingSpotsRidingReq and answered with a NearbyParkingSpotsRiding instead of
     * HTWNearbyParkingSpots.
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, long vehicleId, final RidingCallback callback) {
        LatLng latlng = new LatLng(lat, lng);
        NearbyParkingSpotsRidingReq request = new NearbyParkingSpotsRidingReq();
        request.lat = latlng.latitude;
        request.lng = latlng.longitude;
        request.cityId = cityId;
        request.vehicleId = vehicleId;
        // Dereferences the current order directly, so an order must be held by BikeOrderManager
        // before this overload is called.
        request.lockType = BikeOrderManager.getInstance().getCurrentOrder().lockType;
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<NearbyParkingSpotsRiding>() {
            @Override
            public void onSuccess(NearbyParkingSpotsRiding spots) {
                if (callback != null) {
                    callback.onSuccess(spots);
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


    public interface SearchCallback {
        void onSuccess(HTWNearbyParkingSpots spots);

        void onFail();
    }

    public interface RidingCallback {
        void onSuccess(NearbyParkingSpotsRiding spots);

        void onFail();
    }

    /**
     * Holder is loaded only on the first getInstance call, which creates the single manager then.
     */
    private static class Holder {
        static HTWNearbyParkingSpotsManager INSTANCE = new HTWNearbyParkingSpotsManager();
    }
}
