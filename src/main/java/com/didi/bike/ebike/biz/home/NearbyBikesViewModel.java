/*
 * Loads nearby bikes for a position and publishes them as live data, with a cache of one minute
 * and 20 metres that reposts the last result instead of requesting again. Each request stores its
 * position and start time in shared fields. Each response compares its captured start time with
 * the latest one, so an older response that arrives late is dropped. The class also builds the map
 * best-view model, sends the ring-to-find-bike request and formats distances for display.
 */
package com.didi.bike.ebike.biz.home;

import android.content.Context;
import android.os.SystemClock;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.ebike.data.common.Result;
import com.quavinex.blackhorse.data.home.FindBikeByRingReq;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.MapOptimalStatusOptions;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.bike.BikeInfo;
import com.didi.ride.component.mapreset.base.BestViewModel;
import com.didi.ride.util.DistanceUtil;
import com.didi.ride.util.MapUtil;
import com.didi.sdk.map.mapbusiness.departure.DepartureController;

import java.util.ArrayList;
import java.util.List;

public class NearbyBikesViewModel extends BaseViewModel {

    private final static String TAG = NearbyBikesViewModel.class.getSimpleName();

    private BHLiveData<Result> resultLiveData = createLiveData();

    private BHLiveData<NearbyBikes> nearbyBikesLiveData = createLiveData();

    /**
     * Divisor used by formatDistance; for example, 132 / 66 = 2.0, which is then formatted with no
     * decimals.
     */
    private static final double bikeDistanceScale = 66;

    private static final long CACHE_VALID_MS = 60 * 1000;

    /**
     * Start time (elapsedRealtime) of the newest request; callbacks compare against it to spot
     * stale responses, and a failure resets it to 0.
     */
    private long lastRequestTime;

    private LatLng lastLatLng;

    public BestViewModel buildBestViewModel(RideLatLng start, ArrayList<RideLatLng> points, MapOptimalStatusOptions.Padding padding) {
        BestViewModel viewModel = new BestViewModel();
        viewModel.extraPoints.clear();
        viewModel.points.clear();
        List<RideLatLng> temList = new ArrayList<>();
        // Center is set only for a non-empty start. Zoom 16 is chosen only when there are no
        // points; otherwise the points are copied into a new list so the caller's list is not
        // shared.
        if (!MapUtil.isEmpty(start)) {
            AmmoxTechService.getLogService().info(DepartureController.TAG, "center lat is=" + start.latitude + "lng is =" + start.longitude);
            viewModel.center = start;
        }
        if (MapUtil.isEmpty((List) points)) {
            viewModel.zoomLevel = 16;
        } else {
            temList.addAll(points);
        }
        viewModel.points = temList;
        viewModel.padding = padding;
        return viewModel;
    }

    public void refreshNearbyBikes(final double latitude, final double longitude, int cityId, final boolean isDrag) {
        // A cache hit reposts the held value so observers fire again for the same position.
        if (isCacheValid(latitude, longitude)) {
            nearbyBikesLiveData.postValue(nearbyBikesLiveData.getValue());
            return;
        }

        // Recorded before the request starts, and the local copy lets each callback tell whether a
        // newer request has begun. For example, with requests at 1000 and 1500 ms, the 1000 ms
        // response is ignored.
        this.lastLatLng = new LatLng(latitude, longitude);
        this.lastRequestTime = SystemClock.elapsedRealtime();

        final long requestTime = lastRequestTime;

        AmmoxTechService.getLogService().info(TAG, "RIDE_EBIKE refreshNearby getBikes");
        NearbyBikesManager.getInstance().getNearbyBikes(latitude, longitude, cityId, new NearbyBikesManager.Callback() {
            @Override
            public void onFail() {
                if (requestTime < lastRequestTime) {
                    return;
                }
                // Clearing the time and posting null both make the next isCacheValid check fail,
                // so the following call requests again.
                lastRequestTime = 0;
                nearbyBikesLiveData.postValue(null);
            }

            @Override
            public void onSuccess(NearbyBikes nearbyBikes) {
                if (requestTime < lastRequestTime) {
                    return;
                }

                nearbyBikes.isDrag = isDrag;
                nearbyBikesLiveData.postValue(nearbyBikes);
            }
        });
    }

    public void findBikeByRing(String id, int cityId, Context context) {
        FindBikeByRingReq findBikeByRingReq = new FindBikeByRingReq();
        findBikeByRingReq.id = id;
        findBikeByRingReq.cityId = cityId;
        AmmoxBizService.getKopService().request(findBikeByRingReq, new HttpCallback<Object>() {
            @Override
            public void onFail(int errCode, String errMsg) {
                // Only this one error code reaches observers; other failures and any success are
                // ignored.
                if (errCode == 901020) {
                    resultLiveData.postValue(Result.create(errCode, errMsg));
                }
            }

            @Override
            public void onSuccess(Object data) {
            }
        });
    }

    public BHLiveData<Result> getResultLiveData() {
        return resultLiveData;
    }

    public String formatSeconds(long distance) {
        // A value below 1000 gives "0"; otherwise it rounds up to whole thousands, so 1000 gives
        // "1" and 1500 gives "2".
        if (distance < 1000) {
            return "0";
        } else {
            return "" + (int) Math.ceil(distance / 1000d);
        }
    }

    public double distanceTo(BikeInfo bikeInfo, LocationInfo locationInfo) {
        return MapUtil.getDistance(bikeInfo.lat, bikeInfo.lng, locationInfo.latitude, locationInfo.longitude);
    }

    public String formatDistance(double distance) {
        double bikeDistance = distance / bikeDistanceScale;
        return MapUtil.formatNumber(bikeDistance, 0);
    }

    public BHLiveData<NearbyBikes> getNearbyBikesLiveData() {
        return nearbyBikesLiveData;
    }

    private boolean isCacheValid(double latitude, double longitude) {
        AmmoxTechService.getLogService().info(TAG, "cacheValid is called");
        if (lastLatLng == null) {
            return false;
        }

        if (nearbyBikesLiveData.getValue() == null) {
            return false;
        }

        LatLng currLatLng = new LatLng(latitude, longitude);
        long currTime = SystemClock.elapsedRealtime();

        // Example: after a request at 10 s, a call at 65 s from 5 m away is within 60 s and under
        // 20 m, so the cache is used; a call at 75 s is not.
        if (currTime - lastRequestTime > CACHE_VALID_MS) {
            return false;
        }

        double meter = DistanceUtil.getDistance(lastLatLng, currLatLng);
        AmmoxTechService.getLogService().info(TAG,
                "meter is ===" + meter + "a.lat " + lastLatLng.latitude + "a.lng "
                        + lastLatLng.longitude + "b.lag " + currLatLng.latitude + "b.lng " + currLatLng.longitude);
        return meter < 20;
    }
}
