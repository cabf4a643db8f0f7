/*
 * Loads parking spots near a point through ParkingSpotsService and publishes them on one live
 * value, using the same cache rules as the no-parking model. A load reuses the current value when
 * it is under five minutes old and the point is within range; otherwise it records the request
 * time and calls the service. Callbacks whose request time is older than lastRequestTime are
 * ignored, so only the newest load publishes. The plain variant uses a fixed range of 20. The
 * riding variant receives a RidingParkingSpots, copies its spots and coverRadius into a
 * NearbyParkingSpotsResult, and posts null on failure. A Boolean loading live value is also
 * exposed through its own getter.
 */
package com.didi.bike.htw.biz.search;

import android.os.SystemClock;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.riding.RidingParkingSpots;
import com.didi.bike.htw.data.search.NearbyParkingSpotsResult;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.utils.DebugLog;
import com.didi.bike.utils.DistanceUtil;

public class NearbyParkingSpotsViewModel extends BaseViewModel {
    private static final String TAG = "NearbyParkingSpotsViewModel";

    private BHLiveData<NearbyParkingSpotsResult> parkingSpotsLiveData = newLiveData();
    private BHLiveData<Boolean> loadingLiveData = newLiveData();
    /**
     * Elapsed-realtime milliseconds of the newest request, which is also the reference point for
     * cache age. A plain-load failure resets it to 0, so the cache counts as expired once the
     * device has been up more than five minutes.
     */
    private long lastRequestTime;
    /**
     * Position of the last published result. While it is null, isCacheValid returns false.
     */
    private LatLng lastLatLng;

    public void loadParkingSpots(final double lat, final double lon, int cityId) {
        // 缓存未过期则返回缓存
        if (parkingSpotsLiveData.getValue() != null
                && isCacheValid(lat, lon, 20)) {
            // A cache hit posts the same object again to wake observers, and no request is made.
            parkingSpotsLiveData.postValue(parkingSpotsLiveData.getValue());
            return;
        }

        // Each call keeps its own timestamp so that its callback can detect a newer load that
        // superseded it.
        final long requestTime = SystemClock.elapsedRealtime();
        lastRequestTime = requestTime;

        ParkingSpotsService.getInstance()
                .requestNearbyParkingSpots(cityId, lat, lon, new ParkingSpotsService.ParkingSearchCallback() {
                    @Override
                    public void onSuccess(NearbyParkingSpotsResult result) {
                        if (result != null) {
                            // A stale response from a superseded request is dropped, and equal
                            // timestamps are treated as current.
                            if (requestTime < lastRequestTime) {
                                return;
                            }
                            // Only parkingSpots is copied into the new holder, so a plain load
                            // does not carry coverRadius forward.
                            lastLatLng = new LatLng(lat, lon);
                            NearbyParkingSpotsResult resultHolder = new NearbyParkingSpotsResult();
                            resultHolder.parkingSpots = result.parkingSpots;
                            parkingSpotsLiveData.postValue(resultHolder);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (requestTime < lastRequestTime) {
                            return;
                        }
                        // Only the newest request clears the time; an older failure changes
                        // nothing.
                        lastRequestTime = 0L;
                    }
                });
    }

    /**
     * Riding variant: the cache range is the current value's coverRadius, and a value built from a
     * plain load has none copied into it.
     */
    public void loadParkingSpotsRiding(final double lat, final double lon, long vehicleId, int cityId) {
        // 缓存未过期则返回缓存
        if (parkingSpotsLiveData.getValue() != null
                && isCacheValid(lat, lon, parkingSpotsLiveData.getValue().coverRadius)) {
            parkingSpotsLiveData.postValue(parkingSpotsLiveData.getValue());
            return;
        }

        final long requestTime = SystemClock.elapsedRealtime();
        lastRequestTime = requestTime;
        ParkingSpotsService.getInstance()
                .requestNearbyParkingSpotsRiding(cityId, lat, lon, vehicleId, new ParkingSpotsService.RidingSearchCallback() {
                    @Override
                    public void onSuccess(final RidingParkingSpots result) {
                        if (result != null) {
                            if (requestTime < lastRequestTime) {
                                return;
                            }
                            // The riding result is converted into the shared
                            // NearbyParkingSpotsResult type, so both variants publish on the same
                            // live value.
                            NearbyParkingSpotsResult resultHolder = new NearbyParkingSpotsResult();
                            resultHolder.parkingSpots = result.parkingSpots;
                            resultHolder.coverRadius = result.coverRadius;
                            parkingSpotsLiveData.postValue(resultHolder);
                            lastLatLng = new LatLng(lat, lon);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Posts null on any failure, stale ones included, and that null stops the
                        // next load from using the cache.
                        parkingSpotsLiveData.postValue(null);
                    }
                });
    }

    public BHLiveData<NearbyParkingSpotsResult> getParkingSpotsLiveData() {
        return parkingSpotsLiveData;
    }

    public BHLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    // 5 分钟内、且距离小于 range 时缓存有效
    private boolean isCacheValid(double lat, double lon, int range) {
        // Example: a value requested 3 minutes ago, with the new point at distance 10 and range
        // 20, returns true. A distance of exactly 20, or an age of 5 minutes and 1 second, returns
        // false.
        TechServices.getLocationService().debug(TAG, "cacheValid is called");
        LatLng newLatLng = null;

        if (lastLatLng == null) {
            return false;
        }
        if (parkingSpotsLiveData.getValue() == null) {
            return false;
        }

        newLatLng = new LatLng(lat, lon);
        long time = SystemClock.elapsedRealtime() - lastRequestTime;
        // The limit is five minutes in milliseconds, 300000; an age of exactly 300000 still counts
        // as fresh.
        if (time > 5 * 60 * 1000L) {
            return false;
        }
        //计算距离
        double meter = DistanceUtil.distance(lastLatLng, newLatLng);

        DebugLog.debug(TAG, "meter is ===" + meter + "a.lat " + lastLatLng.latitude + "a.lng " + lastLatLng.longitude + "b.lag " + newLatLng.latitude + "b.lng " + newLatLng.longitude);

        if (meter < range) {
            return true;
        } else {
            return false;
        }
    }
}
