/*
 * Sends three kinds of parking-spot search requests through the shared KopHelper and passes each
 * reply to a callback the caller supplies. Each overload builds its own request object from a city
 * id and a coordinate pair, adds a radius, scene or order id where it uses them, and hands it to
 * performRequest. The anonymous HttpCallback forwards success or failure only when the caller's
 * callback is non-null. The single instance is created by the Holder class on the first
 * getInstance call and keeps no per-request state.
 */
package com.quavinex.blackhorse.biz.search;

import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.riding.NearbyParkingSpotsRiding;
import com.quavinex.blackhorse.data.riding.NearbyParkingSpotsRidingReq;
import com.quavinex.blackhorse.data.search.NearbyParkingSpots;
import com.quavinex.blackhorse.data.search.NearbyParkingSpotsReq;
import com.quavinex.blackhorse.data.search.SearchParkingSpot;
import com.quavinex.blackhorse.data.search.SearchParkingSpotReq;

public class NearbyParkingSpotsManager {

    /**
     * Public default radius that callers of the radius overload may pass; the scene overload
     * writes the same value, 1000, directly.
     */
    public static final int DEFAULT_RADIUS = 1000;

    private static final String TAG = NearbyParkingSpotsManager.class.getSimpleName();

    /**
     * Private, so the Holder instance is the only one.
     */
    private NearbyParkingSpotsManager() {

    }

    public static NearbyParkingSpotsManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The radius is passed through unchecked, so a zero or negative value reaches the request as
     * given.
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, int radius, final SearchCallback callback) {
        LatLng latLng = new LatLng(lat, lng);
        NearbyParkingSpotsReq req = new NearbyParkingSpotsReq();
        req.lat = latLng.latitude;
        req.lng = latLng.longitude;
        req.radius = radius;
        req.cityId = cityId;

        KopHelper.getInstance().performRequest(req, new HttpCallback<NearbyParkingSpots>() {
            @Override
            public void onSuccess(NearbyParkingSpots nearbyParkingSpots) {
                // With a null callback the request is still sent, but the reply is dropped.
                if (callback != null) {
                    callback.onSuccess(nearbyParkingSpots);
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


    /**
     * Uses a fixed radius of 1000. Only scene 3 attaches the current order id from BHOrderManager;
     * for any other scene, orderId keeps its default.
     */
    public void fetchNearbyParkingSpots(final int scene, int cityId, double lat, double lng, final SearchParkingSpotCallback callback) {
        LatLng latLng = new LatLng(lat, lng);
        SearchParkingSpotReq req = new SearchParkingSpotReq();
        req.lat = latLng.latitude;
        req.lng = latLng.longitude;
        req.cityId = cityId;
        req.radius = 1000;
        req.scene = scene;
        if (scene == 3) {
            req.orderId = BHOrderManager.getInstance().getOid();
        }

        KopHelper.getInstance().performRequest(req, new HttpCallback<SearchParkingSpot>() {
            @Override
            public void onSuccess(SearchParkingSpot nearbyParkingSpots) {
                if (callback != null) {
                    callback.onSuccess(nearbyParkingSpots);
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

    /**
     * Sends no radius. On failure the server's code and message are discarded, because
     * RidingCallback.onFail takes no arguments.
     */
    public void fetchNearbyParkingSpots(int cityId, double lat, double lng, RidingCallback callback) {
        LatLng latLng = new LatLng(lat, lng);
        NearbyParkingSpotsRidingReq req = new NearbyParkingSpotsRidingReq();
        req.lat = latLng.latitude;
        req.lng = latLng.longitude;
        req.cityId = cityId;

        KopHelper.getInstance().performRequest(req, new HttpCallback<NearbyParkingSpotsRiding>() {
            @Override
            public void onSuccess(NearbyParkingSpotsRiding nearbyParkingSpots) {
                if (callback != null) {
                    callback.onSuccess(nearbyParkingSpots);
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
     * Receives results of the radius overload; onFail gets the server's code and message
     * unchanged.
     */
    public interface SearchCallback {

        void onSuccess(NearbyParkingSpots nearbyParkingSpots);

        void onFail(int code, String msg);
    }


    public interface SearchParkingSpotCallback {

        void onSuccess(SearchParkingSpot searchParkingSpot);

        void onFail(int code, String msg);
    }


    public interface RidingCallback {

        void onSuccess(NearbyParkingSpotsRiding res);

        void onFail();
    }

    /**
     * The JVM initializes Holder, and so INSTANCE, when getInstance first reads it, and class
     * initialization makes that creation thread-safe.
     */
    private static class Holder {
        static NearbyParkingSpotsManager INSTANCE = new NearbyParkingSpotsManager();
    }
}
