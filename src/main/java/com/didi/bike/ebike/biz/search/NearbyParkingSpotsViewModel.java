/*
 * Fetches parking spots around a given point and radius and publishes them as live data, stamping
 * each result with the caller's ready flag. Each request records its start time, and a response is
 * posted only if no later request has started since, so an older reply cannot overwrite a newer
 * one.
 */
package com.didi.bike.ebike.biz.search;

import android.os.SystemClock;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.search.ParkingSearchResult;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;

import java.util.ArrayList;

public class NearbyParkingSpotsViewModel extends BaseViewModel {

    private static final String TAG = "NearbyParkingSpotsViewModel";

    private BHLiveData<ParkingSearchResult> nearbySpots = newLiveData();
    private long lastRequestTime;

    public void refreshNearby(final double lat, final double lng, final int cityId, final int radisu, final boolean ready) {
        if (shouldSkipRefresh(lat, lng)) {
            nearbySpots.postValue(nearbySpots.getValue());
            return;
        }

        TechServices.getLogService().info(TAG, "RIDE_EBIKE refreshNearby parking sports");
        lastLatLng = new LatLng(lat, lng);

        // elapsedRealtime is monotonic, so wall-clock changes cannot reorder requests. Example: A
        // starts at 1000 and B at 1500; A's reply then finds 1000 < 1500 and is dropped, while B's
        // is posted. Two requests started in the same millisecond both pass.
        final long now = SystemClock.elapsedRealtime();
        lastRequestTime = now;
        ParkingSpotSearch.getInstance().searchNearby(cityId, lat, lng,
            radisu, new ParkingSpotSearch.NearbySpotCallback() {
                @Override
                public void onSuccess(ParkingSearchResult result) {
                    // Drop responses of requests superseded by a newer one
                    if (now < lastRequestTime) return;
                    result.ready = ready;
                    nearbySpots.postValue(result);
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
    }

    public BHLiveData<ParkingSearchResult> getNearbySpots() {
        return nearbySpots;
    }

    public ArrayList<ParkingSpot2> getParkingSpots() {
        ParkingSearchResult spots = nearbySpots.getValue();
        return spots == null ? null : spots.parkingSpots;
    }

    public ArrayList<RideLatLng> getSpotLatLngs() {
        return spotLatLngs;
    }

    private LatLng lastLatLng;
    private ArrayList<RideLatLng> spotLatLngs;

    private boolean shouldSkipRefresh(double lat, double lng) {
        return false;
    }
}
