package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.config.RegionConfig;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.RideHomeRelatedCallback;
import com.didi.ride.biz.data.homerelated.RideHomeRelatedReq;
import com.didi.ride.biz.data.homerelated.RideHomeRelatedResult;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.util.RideMapUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideHomeRelatedManager {
    private RideHomeRelatedManager() {
    }

    public static RideHomeRelatedManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The query radii and bizType 2 are fixed; the response is traced and the operation regions it
     * carries are cached per city.
     */
    public void requestHomeRelated(Context context, double lat, double lng, int cityId, int scene, RideHomeRelatedCallback callback) {
        RideHomeRelatedReq req = new RideHomeRelatedReq();
        req.lat = lat;
        req.lng = lng;
        req.cityId = cityId;
        req.noParkingQueryRadius = 1000;
        req.parkingQueryRadius = 1000;
        req.nearbyVehicleQueryRadius = 500;
        req.bizType = 2;
        req.scene = scene;
        RegionConfig regionConfig = BikeConfigManager.getInstance().getRegionConfig(context, cityId);
        // A version of -1 is sent when no regions are cached, so the server returns regions even
        // if a version was stored earlier.
        long regionVersion = req.clientRegionVersion = CollectionUtil.isEmpty(regionConfig.regions) ? -1L : regionConfig.regionVersion;
        BizServices.getKop().request(req, new KopCallback<RideHomeRelatedResult>() {
            @Override
            public void onSuccess(RideHomeRelatedResult result) {
                LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
                double distance = RideMapUtil.getDistance(new RideLatLng(lat, lng), new RideLatLng(locationInfo.lat, locationInfo.lng));
                int amount = 0;
                // 1 when the queried point is away from the current location
                int way;
                // A distance of more than 20 between the queried point and the current location is
                // traced as way 1, meaning the map was dragged.
                if (distance > 20.0) {
                    way = 1;
                } else {
                    way = 0;
                }
                result.way = way;
                RideNearbyVehiclePosInfo nearest = null;
                if (result.nearbyVehicle != null && result.nearbyVehicle.vehiclePosInfoList != null
                        && result.nearbyVehicle.vehiclePosInfoList.size() > 0) {
                    // The first element of the list is taken as the nearest vehicle, relying on
                    // the server's ordering.
                    nearest = result.nearbyVehicle.vehiclePosInfoList.get(0);
                    amount = result.nearbyVehicle.vehiclePosInfoList.size();
                }
                RideTrace.Builder builder = RideTrace.create("ride_p_home_map_drag").put("way", way).put("business", 2)
                        .put("locationLat", locationInfo.lat).put("locationLng", locationInfo.lng).put("amount", amount);
                if (nearest != null) {
                    builder.put("nearestvId", nearest.getVehicleId()).put("nearestvLat", nearest.getLat()).put("nearestvLng", nearest.getLng());
                }
                builder.report();
                // The region cache is saved with the version that was sent, before the caller's
                // callback runs.
                saveOperationRegion(context, cityId, regionVersion, result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int errno, String error) {
                if (callback != null) {
                    callback.onFail(errno, error);
                }
            }
        });
    }

    /**
     * Rebuilds the RegionConfig from the response; a missing or empty region list is saved as an
     * empty list, which replaces the regions cached earlier.
     */
    public void saveOperationRegion(Context context, int cityId, long regionVersion, RideHomeRelatedResult result) {
        RegionConfig regionConfig = new RegionConfig();
        ArrayList<RegionConfig.Region> regions = new ArrayList<>();
        if (result != null && result.operationRegion != null && !CollectionUtil.isEmpty(result.operationRegion.opRegionList)) {
            for (RideOpRegion opRegion : result.operationRegion.opRegionList) {
                RegionConfig.Region region = regionConfig.new Region();
                region.coordinates = opRegion.getCoordinateArray();
                // parseLong throws NumberFormatException if a regionId is null or not numeric.
                region.regionId = Long.parseLong(opRegion.regionId);
                regions.add(region);
            }
        }
        regionConfig.regions = regions;
        if (result != null && result.operationRegion != null) {
            // The new version is taken from the response; if there is no operationRegion, it keeps
            // the RegionConfig default.
            regionConfig.regionVersion = result.operationRegion.regionVersion;
        }
        BikeConfigManager.getInstance().saveRegionConfig(context, cityId, regionVersion, regionConfig);
    }

    /**
     * Returns null when there are no cached regions, so callers have to handle a missing region
     * set.
     */
    public RideOperationRegion getOperationRegion(Context context, int cityId) {
        RegionConfig regionConfig = BikeConfigManager.getInstance().getRegionConfig(context, cityId);
        RideOperationRegion operationRegion = null;
        if (regionConfig != null && !CollectionUtil.isEmpty(regionConfig.regions)) {
            List<RideOpRegion> opRegions = new ArrayList<>();
            for (RegionConfig.Region region : regionConfig.regions) {
                RideOpRegion opRegion = new RideOpRegion();
                opRegion.regionId = String.valueOf(region.regionId);
                opRegion.coordinates = region.coordinates != null ? Arrays.asList(region.coordinates) : null;
                opRegions.add(opRegion);
            }
            operationRegion = new RideOperationRegion();
            operationRegion.opRegionList = opRegions;
            operationRegion.regionVersion = regionConfig.regionVersion;
        }
        return operationRegion;
    }

    private static class Holder {
        private static final RideHomeRelatedManager INSTANCE = new RideHomeRelatedManager();
    }
}
