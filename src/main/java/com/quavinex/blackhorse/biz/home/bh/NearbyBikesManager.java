/*
 * Fetches vehicles around a location through the ammox KOP service and drops those outside the
 * city's operating regions before handing the result on. The region test comes from
 * CityConfigManager, so its result depends on which city's region config that singleton last
 * loaded. Two ExperimentService experiments turn the filter off or let out-of-region vehicles
 * through. The filtered response is kept in mNearbyBikes and cleared on failure.
 */
package com.quavinex.blackhorse.biz.home.bh;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.experiment.ExperimentService;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicleReq;

import java.util.ArrayList;

public class NearbyBikesManager {

    private static final String TAG = NearbyBikesManager.class.getSimpleName();
    private RideNearbyVehicle mNearbyBikes = null;

    private NearbyBikesManager() {
    }

    private static class Holder {
        static NearbyBikesManager INSTANCE = new NearbyBikesManager();
    }

    public static NearbyBikesManager getInstance() {
        return Holder.INSTANCE;
    }

    public interface Callback {
        void onSuccess(RideNearbyVehicle nearbyVehicle);
        void onFail();
    }

    /**
     * Requests business type 2 within a query radius of 1000 around (mLat, mLng). On success the
     * response list is filtered in place before it is cached and passed to the callback.
     */
    public void fetchNearbyBikes(final Context context, double mLat, double mLng, int cityId, final Callback callback) {
        final RideNearbyVehicleReq rideNearbyVehicleReq = new RideNearbyVehicleReq();
        rideNearbyVehicleReq.bizType = 2;
        rideNearbyVehicleReq.cityId = cityId;
        rideNearbyVehicleReq.lat = mLat;
        rideNearbyVehicleReq.lng = mLng;
        rideNearbyVehicleReq.queryRadius = 1000;

        AmmoxBizService.getKopService().performRequest(rideNearbyVehicleReq, new HttpCallback<RideNearbyVehicle>() {
            @Override
            public void onSuccess(final RideNearbyVehicle rideNearbyVehicle) {
                filterPowerOffCircleBikes(context, rideNearbyVehicle);
                mNearbyBikes = rideNearbyVehicle;
                if (callback != null) {
                    callback.onSuccess(rideNearbyVehicle);
                }
            }

            @Override
            public void onFail(int i, String s) {
                clear();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Skipped entirely when hm_out_poweroff_show_ebike is on. Otherwise a vehicle is kept if
     * calculateInPoly says its position is inside, or if hm_out_region_scan_popup is on, in which
     * case every vehicle is kept. A null or empty list is left as it is. Since calculateInPoly
     * returns true with no region config loaded, nothing is removed until one is.
     */
    private void filterPowerOffCircleBikes(Context context, RideNearbyVehicle rideNearbyVehicle) {
        ExperimentService experimentService = ServiceManager.getInstance().getService(context, ExperimentService.class);
        if (experimentService != null && experimentService.hasExperiment("hm_out_poweroff_show_ebike")) {
            return;
        }
        boolean allowOutRegionBikes = false;
        if (experimentService != null && experimentService.hasExperiment("hm_out_region_scan_popup")) {
            allowOutRegionBikes = true;
        }
        ArrayList<RideNearbyVehiclePosInfo> allowBikes = new ArrayList<>();
        if (rideNearbyVehicle.vehiclePosInfoList != null && rideNearbyVehicle.vehiclePosInfoList.size() > 0) {
            for (RideNearbyVehiclePosInfo rideNearbyVehiclePosInfo : rideNearbyVehicle.vehiclePosInfoList) {
                // A null callback means calculateInPoly fires no onHomeMessageGet for each
                // vehicle.
                if (CityConfigManager.getInstance().calculateInPoly(rideNearbyVehiclePosInfo.getLat(), rideNearbyVehiclePosInfo.getLng(), null)) {
                    allowBikes.add(rideNearbyVehiclePosInfo);
                } else if (allowOutRegionBikes) {
                    allowBikes.add(rideNearbyVehiclePosInfo);
                }
            }
            rideNearbyVehicle.vehiclePosInfoList = allowBikes;
        }
    }

    public void clear() {
        mNearbyBikes = null;
    }
}
