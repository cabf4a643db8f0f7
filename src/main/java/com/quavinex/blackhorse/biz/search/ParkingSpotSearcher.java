/*
 * Wraps the parking spot requests sent through KopClient. searchParkingSpots runs a scene-based
 * search with a fixed radius, and searchNearbyParkingSpots runs a search with a radius given by
 * the caller. Both copy the coordinates into a request object, send it, and pass the outcome to
 * the caller's callback; when that callback is null, the result is dropped. One shared instance is
 * reached through getInstance.
 */
package com.quavinex.blackhorse.biz.search;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.common.map.model.LatLng;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.search.NearbyParkingSpots;
import com.quavinex.blackhorse.data.search.NearbyParkingSpotsReq;
import com.quavinex.blackhorse.data.search.SearchParkingSpot;
import com.quavinex.blackhorse.data.search.SearchParkingSpotReq;

public class ParkingSpotSearcher {

    private static final String TAG = "a";

    /**
     * The instance is created once, when Holder is first loaded by this call.
     */
    public static ParkingSpotSearcher getInstance() {
        return Holder.INSTANCE;
    }

    private ParkingSpotSearcher() {

    }

    private static class Holder {
        private static ParkingSpotSearcher INSTANCE = new ParkingSpotSearcher();
    }

    public void searchParkingSpots(int scene, int cityId, double curLatitude, double curLongitude, final SearchCallback callback) {
        // The LatLng only carries the coordinates into the request fields.
        LatLng currentLocation = new LatLng(curLatitude, curLongitude);
        SearchParkingSpotReq request = new SearchParkingSpotReq();
        request.lat = currentLocation.latitude;
        request.lng = currentLocation.longitude;
        request.cityId = cityId;
        // The radius is fixed here, unlike searchNearbyParkingSpots, where the caller supplies it.
        request.radius = 1000;
        request.scene = scene;
        // Only scene 3 attaches the current order id from BHOrderManager; other scenes send none.
        if (scene == 3) {
            request.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        }
        KopClient.getInstance().send(request, new KopCallback<SearchParkingSpot>() {
            @Override
            public void onSuccess(SearchParkingSpot spotWrapper) {
                if (callback != null) {
                    callback.onSuccess(spotWrapper);
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onError(errNo, errMsg);
                }
            }
        });
    }


    public void searchNearbyParkingSpots(int cityId, double latitude, double longitude, int radius, final NearbyCallback callback) {
        LatLng currentLocation = new LatLng(latitude, longitude);
        NearbyParkingSpotsReq request = new NearbyParkingSpotsReq();
        request.lat = currentLocation.latitude;
        request.lng = currentLocation.longitude;
        // RepealViewModel passes 300 here.
        request.radius = radius;
        request.cityId = cityId;

        KopClient.getInstance().send(request, new KopCallback<NearbyParkingSpots>() {
            @Override
            public void onSuccess(NearbyParkingSpots spotWrapper) {
                if (callback != null) {
                    callback.onSuccess(spotWrapper);
                }
            }

            @Override
            public void onFailure(int errNo, String errMsg) {
                if (callback != null) {
                    callback.onError(errNo, errMsg);
                }
            }
        });
    }

    /**
     * Receives the outcome of searchParkingSpots: the response on success, or the error code and
     * message on failure.
     */
    public interface SearchCallback {

        void onSuccess(SearchParkingSpot spotWrapper);

        void onError(int errNo, String errMsg);

    }

    /**
     * Same contract as SearchCallback, but for searchNearbyParkingSpots.
     */
    public interface NearbyCallback {

        void onSuccess(NearbyParkingSpots spotWrapper);

        void onError(int errNo, String errMsg);

    }
}
