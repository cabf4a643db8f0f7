/*
 * Wraps three server queries for parking spots behind one process-wide instance: nearby spots
 * within a caller-given radius, spots around a riding vehicle, and a parking-spot search tied to
 * the current order. Each method builds a request from the city and coordinates, sends it through
 * the Kop service and forwards success or failure to the caller's callback; a null callback drops
 * the reply. The callbacks are this class's own interfaces, so callers never handle Kop types.
 */
package com.didi.bike.ebike.biz.search;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.riding.NearbyParkingSpotsRidingReq;
import com.didi.bike.ebike.data.riding.RidingParkingInfo;
import com.didi.bike.ebike.data.search.NearbyParkingSpotsReq;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.ebike.data.search.SearchParkingSpotReq;

public class ParkingSpotSearch {

    private static final String TAG = "a";

    /**
     * Holder idiom: the JVM creates INSTANCE once, the first time getInstance loads this holder
     * class.
     */
    private static class SingletonHolder {
        static ParkingSpotSearch INSTANCE = new ParkingSpotSearch();
    }

    public static ParkingSpotSearch getInstance() {
        return SingletonHolder.INSTANCE;
    }

    private ParkingSpotSearch() {

    }

    public void searchNearby(int cityId, double lat, double lng, int radisu, final NearbySpotCallback callback) {
        // The coordinates pass through the map library's LatLng before being copied into the
        // request, as in the other two methods.
        com.didi.common.map.model.LatLng rawLanLng = new com.didi.common.map.model.LatLng(lat, lng);
        NearbyParkingSpotsReq req = new NearbyParkingSpotsReq();
        req.lat = rawLanLng.latitude;
        req.lng = rawLanLng.longitude;
        req.radius = radisu;
        req.cityId = cityId;

        // The result is handed on as received, without copying or checking.
        BizServices.getKop().request(req, new KopCallback<ParkingSearchResult>() {
            @Override
            public void onSuccess(ParkingSearchResult result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure(i, s);
                }
            }
        });
    }

    public interface NearbySpotCallback {
        void onSuccess(ParkingSearchResult nearbyResult);
        void onFailure(int errno, String errMsg);
    }

    /**
     * Unlike searchNearby, no radius is sent, and a failure reaches the callback without its error
     * code or message.
     */
    public void queryNearbyRidingSpots(int cityId, double lat, double lng, final RidingSpotCallback callback) {
        com.didi.common.map.model.LatLng rawLanLng = new com.didi.common.map.model.LatLng(lat, lng);
        NearbyParkingSpotsRidingReq req = new NearbyParkingSpotsRidingReq();
        req.lat = rawLanLng.latitude;
        req.lng = rawLanLng.longitude;
        req.cityId = cityId;

        BizServices.getKop().request(req, new KopCallback<RidingParkingInfo>() {
            @Override
            public void onSuccess(RidingParkingInfo info) {
                if (callback != null) {
                    callback.onSuccess(info);
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (callback != null) {
                    callback.onFailure();
                }
            }
        });
    }

    public interface RidingSpotCallback {
        void onSuccess(RidingParkingInfo ridingParkingInfo);
        void onFailure();
    }

    /**
     * The radius is fixed at 1000 and the order id is read from BHOrderManager at call time;
     * isScene2 picks scene 2, otherwise scene 1.
     */
    public void searchParkingSpot(boolean isScene2, int cityId, double lat, double lng, final SearchParkingSpotCallback callback) {
        com.didi.common.map.model.LatLng rawLanLng = new com.didi.common.map.model.LatLng(lat, lng);
        SearchParkingSpotReq req = new SearchParkingSpotReq();
        req.lat = rawLanLng.latitude;
        req.lng = rawLanLng.longitude;
        req.cityId = cityId;
        req.radius = 1000;
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        if (isScene2) {
            req.scene = 2;
        } else {
            req.scene = 1;
        }

        BizServices.getKop().request(req, new KopCallback<SearchParkingSpot>() {
            @Override
            public void onSuccess(SearchParkingSpot nearbyResult) {

                if (callback != null) {
                    callback.onSuccess(nearbyResult);
                }
            }

            @Override
            public void onFailure(int errno, String errMsg) {
                if (callback != null) {
                    callback.onFailure(errno, errMsg);
                }
            }
        });
    }

    public interface SearchParkingSpotCallback {
        void onSuccess(SearchParkingSpot searchParkingSpot);
        void onFailure(int errno, String errMsg);
    }

}
