/*
 * Fetches nearby test parking spots and publishes them through nearbySpots, keeping the last
 * answer as a cache. loadNearbySpots compares the new position with lastLocation through
 * isWithinRadius to choose between a new request and a re-post. lastLocation is written only
 * together with a successful answer, so it always gives the centre of the value held.
 */
package com.quavinex.blackhorse.biz.taskdetails;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.walknavi.walkhelper.GeoUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.home.NearbyParkingInfo;
import com.quavinex.blackhorse.data.home.RideNearbyTestParkingSpotsReq;
import com.quavinex.blackhorse.utils.log.Logger;

public class RideTaskDetailsViewModel extends BaseViewModel {
    private MutableLiveData<NearbyParkingInfo> nearbySpots = createLiveData();
    /**
     * Centre of the last successful request; null until the first success, which makes
     * isWithinRadius return false.
     */
    private LatLng lastLocation;

    public LiveData<NearbyParkingInfo> getNearbySpots() {
        return nearbySpots;
    }

    /**
     * Uses the same 1000 that is sent as queryRadius: a point 800 away from lastLocation counts as
     * inside, and one 1200 away does not.
     */
    private boolean isWithinRadius(double lat, double lng) {
        if (this.lastLocation != null) {
            double distance = GeoUtils.calculateDistance(lastLocation, new LatLng(lat, lng));

            Logger.debug("RideTaskDetailsViewModel", "isInValidRadius, distance :" + distance);
            return distance <= 1000;
        }
        return false;
    }

    // Re-posts the cached result while the location stays within the query radius of the last request.
    public void loadNearbySpots(Context context, final double lat, final double lng, boolean forceUpdate) {
        // A new request goes out on force, when nothing is cached yet, or when the position has
        // left the radius around the cached centre.
        if (forceUpdate || nearbySpots.getValue() == null || !isWithinRadius(lat, lng)) {
            MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
            RideNearbyTestParkingSpotsReq req = new RideNearbyTestParkingSpotsReq();
            // cityId comes from the map camera, not from lat/lng.
            req.cityId = mapService.getCameraPosition().cityId;
            req.lat = lat;
            req.lng = lng;
            req.queryRadius = 1000;
            KopClient.getInstance().send(req, new KopCallback<NearbyParkingInfo>() {
                @Override
                public void onSuccess(NearbyParkingInfo result) {
                    lastLocation = new LatLng(lat, lng);
                    nearbySpots.postValue(result);
                }

                @Override
                public void onFailure(int code, String msg) {

                }
            });
        } else {
            // Posting the unchanged value still notifies observers, so each call gets an answer.
            nearbySpots.postValue(nearbySpots.getValue());
        }
    }
}
