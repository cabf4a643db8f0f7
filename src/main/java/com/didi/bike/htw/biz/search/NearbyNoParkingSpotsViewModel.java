/*
 * Loads no-parking spots near a point through NoParkingSpotsService and publishes them on one live
 * value. It keeps a cache keyed on the time of the last request and the position of the last
 * success. When the current value is under five minutes old and the new point is within range, a
 * load posts the same value again. Otherwise it records the request time and calls the service,
 * and each callback compares its own request time with lastRequestTime so only the newest request
 * publishes. The plain variant uses a fixed range of 20, while the riding variant uses the last
 * result's coverRadius and posts null on failure.
 */
package com.didi.bike.htw.biz.search;

import android.os.SystemClock;

import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.htw.data.search.noparking.NoParkingSpotsResult;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.utils.DebugLog;
import com.didi.bike.utils.DistanceUtil;

public class NearbyNoParkingSpotsViewModel extends BaseViewModel {
    private static final String TAG = "NearbyNoParkingSpotsViewModel";

    private BHLiveData<NoParkingSpotsResult> parkingSpotsLiveData = newLiveData();
    /**
     * Elapsed-realtime milliseconds of the newest request sent, used both for the staleness checks
     * and for the cache age. A plain-load failure resets it to 0, which makes the age equal the
     * time since boot, so the cache counts as expired once the device has been up more than five
     * minutes.
     */
    private long lastRequestTime;
    /**
     * Position of the last published result. It is null until a success arrives, and while it is
     * null the cache is never valid.
     */
    private LatLng lastLatLng;

    public void loadNoParkingSpots(final double lat, final double lon, int cityId) {
        // 缓存未过期则返回缓存
        if (parkingSpotsLiveData.getValue() != null
                && isCacheValid(lat, lon, 20)) {
            // A cache hit posts the same object again, so observers are told again without any
            // network call.
            parkingSpotsLiveData.postValue(parkingSpotsLiveData.getValue());
            return;
        }

        // Captured per call so that the callback can tell whether a newer load started after it.
        final long requestTime = SystemClock.elapsedRealtime();
        lastRequestTime = requestTime;

        NoParkingSpotsService.getInstance()
                .requestNearbyNoParking(cityId, lat, lon, new NoParkingSpotsService.NoParkingSearchCallback() {
                    @Override
                    public void onSuccess(NoParkingSpotsResult result) {
                        if (result != null) {
                            // A newer load has started since this one, so this result is dropped.
                            // Equal times count as current.
                            if (requestTime < lastRequestTime) {
                                return;
                            }
                            // The position is stored only when a result is published. The new
                            // holder copies only parkingSpots, so coverRadius is not carried over
                            // from a plain load.
                            lastLatLng = new LatLng(lat, lon);
                            NoParkingSpotsResult resultHolder = new NoParkingSpotsResult();
                            resultHolder.parkingSpots = result.parkingSpots;
                            parkingSpotsLiveData.postValue(resultHolder);
                        }
                    }

                    @Override
                    public void onFailure() {
                        if (requestTime < lastRequestTime) {
                            return;
                        }
                        // Only the newest request clears the time, and the current value stays as
                        // it is.
                        lastRequestTime = 0L;
                    }
                });
    }

    /**
     * Riding variant: the cache range is the current value's coverRadius, and the request also
     * carries the vehicle id.
     */
    public void loadNoParkingSpotsRiding(final double lat, final double lon, long vehicleId, int cityId) {
        // 缓存未过期则返回缓存
        if (parkingSpotsLiveData.getValue() != null
                && isCacheValid(lat, lon, parkingSpotsLiveData.getValue().coverRadius)) {
            parkingSpotsLiveData.postValue(parkingSpotsLiveData.getValue());
            return;
        }

        final long requestTime = SystemClock.elapsedRealtime();
        lastRequestTime = requestTime;

        NoParkingSpotsService.getInstance()
                .requestNearbyNoParkingRiding(cityId, lat, lon, vehicleId, new NoParkingSpotsService.NoParkingSearchCallback() {
                    @Override
                    public void onSuccess(final NoParkingSpotsResult result) {
                        if (result != null) {
                            if (requestTime < lastRequestTime) {
                                return;
                            }
                            NoParkingSpotsResult resultHolder = new NoParkingSpotsResult();
                            resultHolder.parkingSpots = result.parkingSpots;
                            // coverRadius is copied so that the next riding load can use it as its
                            // cache range.
                            resultHolder.coverRadius = result.coverRadius;
                            parkingSpotsLiveData.postValue(resultHolder);
                            lastLatLng = new LatLng(lat, lon);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Any failure, even from an older request, posts null. Since both loads
                        // need a non-null value for a cache hit, the next load always goes to the
                        // network.
                        parkingSpotsLiveData.postValue(null);
                    }
                });
    }

    public BHLiveData<NoParkingSpotsResult> getParkingSpotsLiveData() {
        return parkingSpotsLiveData;
    }

    // 5 分钟内、且距离小于 range 时缓存有效
    private boolean isCacheValid(double lat, double lon, int range) {
        // Example: a value requested 2 minutes ago, with the new point at distance 15 and range
        // 20, returns true. A distance of 20 or 25, or an age of 6 minutes, returns false, because
        // the range bound is exclusive.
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
        // Five minutes expressed in milliseconds: 300000.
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
