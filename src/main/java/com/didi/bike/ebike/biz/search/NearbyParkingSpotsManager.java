/*
 * Sends three kinds of parking-spot lookups through the kop service and relays each reply to a
 * caller callback: nearby spots within a radius, nearby spots while riding, and a single spot
 * search tied to the current order. Each method wraps the coordinates in LatLng, copies them into
 * the request, and skips the callback when it is null. The instance holds no state, so calls can
 * come in any order.
 */
package com.didi.bike.ebike.biz.search;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.riding.NearbyParkingSpotsRiding;
import com.quavinex.blackhorse.data.riding.NearbyParkingSpotsRidingReq;
import com.didi.bike.ebike.data.search.NearbyParkingSpots;
import com.didi.bike.ebike.data.search.NearbyParkingSpotsReq;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.ebike.data.search.SearchParkingSpotReq;
import com.didi.common.map.model.LatLng;

public class NearbyParkingSpotsManager {

    /**
     * Radius used when the caller gives none, and always used by fetchParkingSpot.
     */
    public static final int DEFAULT_RADIUS = 1000;
    private static final String TAG = NearbyParkingSpotsManager.class.getSimpleName();

    private NearbyParkingSpotsManager() {
    }

    public static NearbyParkingSpotsManager getInstance() {
        return Holder.INSTANCE;
    }


    /**
     * The holder class delays creating the instance until getInstance first loads it; class
     * initialization runs once even when several threads call getInstance.
     */
    private static class Holder {
        static NearbyParkingSpotsManager INSTANCE = new NearbyParkingSpotsManager();
    }

    public interface SearchCallback {
        void onSuccess(NearbyParkingSpots spots);

        void onFail(int code, String msg);
    }

    /**
     * Delegates with DEFAULT_RADIUS; the overload is picked by callback type, so a bare null
     * callback needs a cast to compile.
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, SearchCallback callback) {
        fetchNearbyParkingSpots(cityId, lat, lng, DEFAULT_RADIUS, callback);
    }

    /**
     * radius and cityId are sent unchanged; the reply, or the error code and message, go straight
     * to the callback.
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, int radius, final SearchCallback callback) {
        LatLng latLng = new LatLng(lat, lng);
        NearbyParkingSpotsReq req = new NearbyParkingSpotsReq();
        req.lat = latLng.latitude;
        req.lng = latLng.longitude;
        req.radius = radius;
        req.cityId = cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<NearbyParkingSpots>() {
            @Override
            public void onSuccess(NearbyParkingSpots result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
    }

    public interface RidingCallback {
        void onSuccess(NearbyParkingSpotsRiding ridingResp);

        void onFail();
    }

    /**
     * 请求骑行中附近可停车点信息
     *
     * @param cityId   cityId
     * @param lat      lat
     * @param lng      lng
     * @param callback callback
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, final RidingCallback callback) {
        // Unlike the search variant, this request sends no radius.
        LatLng latLng = new LatLng(lat, lng);
        NearbyParkingSpotsRidingReq req = new NearbyParkingSpotsRidingReq();
        req.lat = latLng.latitude;
        req.lng = latLng.longitude;
        req.cityId = cityId;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<NearbyParkingSpotsRiding>() {
            @Override
            public void onSuccess(NearbyParkingSpotsRiding result) {
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // The riding callback takes no arguments, so the error code and message are
                // dropped here.
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }


    public interface SearchParkingSpotCallback {
        void onSuccess(SearchParkingSpot spot);

        void onFail(int code, String error);
    }

    public void fetchParkingSpot(boolean isUnlock, int cityId, double lat, double lng, SearchParkingSpotCallback callback) {
        LatLng latLng = new LatLng(lat, lng);
        SearchParkingSpotReq req = new SearchParkingSpotReq();
        req.lat = latLng.latitude;
        req.lng = latLng.longitude;
        req.cityId = cityId;
        req.radius = DEFAULT_RADIUS;
        // Ties the search to the order BHOrderManager currently holds.
        req.orderId = BHOrderManager.getInstance().getOid();
        // 开锁前为 2，其他为 1
        if (isUnlock) {
            req.scene = 2;

        } else {
            req.scene = 1;
        }
        // Final copy read by the anonymous callback below.
        final SearchParkingSpotCallback finalCallback = callback;
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<SearchParkingSpot>() {
            @Override
            public void onSuccess(SearchParkingSpot result) {
                if (finalCallback != null) {
                    finalCallback.onSuccess(result);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (finalCallback != null) {
                    finalCallback.onFail(code, msg);
                }
            }
        });
    }
}
