/*
 * Singleton for home-map queries and the caching of operating regions, with one path for each
 * business type. queryHomeRelated sends bizType 1 and caches the returned regions through
 * OperateRegionManager. isInOpRegion and getOpRegionInfo read them back from there.
 * requestHomeRelated sends bizType 2 and caches through BikeConfigManager, where
 * getOperationRegion reads them back. Both queries send the cached region version, compare the
 * query point with the current location to set a 0/1 flag, and report a trace event with the
 * vehicle count and the first vehicle before saving regions and calling back.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.tech.TechServices;
import com.didi.bike.ammox.tech.trace.DataStore;
import com.didi.bike.htw.data.home.OpRegion;
import com.didi.bike.htw.data.home.OpRegionResp;
import com.didi.bike.htw.data.home.OperateRegionManager;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ebike.biz.home.BikeConfigManager;
import com.didi.bike.ebike.data.config.RegionConfig;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.HomeRelatedCallback;
import com.didi.ride.biz.callback.RideHomeRelatedCallback;
import com.didi.ride.biz.data.homerelated.RideHomeInfoResult;
import com.didi.ride.biz.data.homerelated.RideHomeInfoReq;
import com.didi.ride.biz.data.homerelated.RideHomeRelatedReq;
import com.didi.ride.biz.data.homerelated.RideHomeRelated;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.didi.ride.biz.data.homerelated.RideOpRegionResp;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;
import com.didi.ride.util.GeoUtils;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideHomeRelatedManager {

    private static class RideHomeRelatedHolder {
        private static final RideHomeRelatedManager INSTANCE = new RideHomeRelatedManager();
    }

    public static RideHomeRelatedManager getInstance() {
        return RideHomeRelatedHolder.INSTANCE;
    }

    private RideHomeRelatedManager() {
    }

    /**
     * The callback gets the result only after the flag is set and the regions are saved. Failures
     * go straight through.
     */
    public void queryHomeRelated(final Context context, final double lat, final double lng, final int cityId, int scene, final HomeRelatedCallback callback) {
        final RideHomeInfoReq request = new RideHomeInfoReq();
        request.lat = lat;
        request.lng = lng;
        request.cityId = cityId;
        // Both no-parking and parking search radii are 1000. The vehicle radius here is 200, while
        // requestHomeRelated uses 500.
        request.noParkingQueryRadius = 1000;
        request.parkingQueryRadius = 1000;
        request.nearbyVehicleQueryRadius = 200;
        request.bizType = 1;
        request.scene = scene;

        DataStore traceStore = TechServices.getTraceService();
        // The stored version is sent only when the stored city matches, otherwise -1. The long is
        // cast to int.
        int oldCityId = traceStore.getInt("key_region_cityid", -1);
        int regionCityId = cityId;
        if (regionCityId == oldCityId) {
            request.clientRegionVersion = (int) traceStore.getLong("key_region_version", -1L);
        } else {
            request.clientRegionVersion = -1;
        }

        BizServices.getKop().request(request, new KopCallback<RideHomeInfoResult>() {
            @Override
            public void onSuccess(RideHomeInfoResult result) {
                // Reads the location at reply time, so a move during the request affects the
                // distance.
                LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();

                // 计算查询点与当前定位的距离
                RideLatLng currentLatLng = new RideLatLng(lat, lng);
                RideLatLng newLatLng = new RideLatLng(locationInfo.latitude, locationInfo.longitude);
                double distance = GeoUtils.getDistance(currentLatLng, newLatLng);

                // 距离超过20时标记为1
                int parkingTipType = distance > 20 ? 1 : 0;
                result.parkingTipType = parkingTipType;

                // 统计
                RideNearbyVehiclePosInfo nearestPosInfo = null;
                int size = 0;
                if (result.nearbyVehicle != null && result.nearbyVehicle.vehiclePosInfoList != null && result.nearbyVehicle.vehiclePosInfoList.size() > 0) {
                    // The first list entry is reported as the nearest vehicle, and the list size
                    // is reported as the amount.
                    nearestPosInfo = result.nearbyVehicle.vehiclePosInfoList.get(0);
                    size = result.nearbyVehicle.vehiclePosInfoList.size();
                }

                RideTrace.EventBuilder builder = RideTrace.event("ride_p_home_map_drag").put("way", parkingTipType)
                        .put("business", 1).put("locationLat", locationInfo.latitude).put("locationLng", locationInfo.longitude);

                builder.put("amount", size);
                if (nearestPosInfo != null) {
                    builder.put("nearestvId", nearestPosInfo.getVehicleId())
                            .put("nearestvLat", nearestPosInfo.getLat())
                            .put("nearestvLng", nearestPosInfo.getLng());
                }

                builder.report();

                // Saved before the callback, so isInOpRegion called from the callback already sees
                // the new regions.
                applyOpRegions(context, cityId, result);

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (callback != null) {
                    callback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Always saves, even with a null result or no regions. In those cases an empty list goes out
     * with default version and switch fields.
     */
    public void applyOpRegions(final Context context, final int cityId, RideHomeInfoResult result) {
        List<OpRegion> opRegionList = new ArrayList<>();
        if (result != null && result.operationRegion != null && !CollectionUtils.isEmpty(result.operationRegion.opRegionList)) {
            for (RideOpRegion rideOpregion : result.operationRegion.opRegionList) {
                OpRegion opRegion = new OpRegion();
                opRegion.coordinates = rideOpregion.getCoordinates();
                opRegion.regionId = rideOpregion.regionId;
                opRegion.groupId = rideOpregion.groupId;
                opRegion.regionName = rideOpregion.regionName;
                opRegion.cityId = rideOpregion.cityId;
                opRegionList.add(opRegion);
            }
        }

        OpRegionResp opRegionResp = new OpRegionResp();
        opRegionResp.opRegionList = opRegionList;
        if (result != null && result.operationRegion != null) {
            opRegionResp.regionVersion = result.operationRegion.regionVersion;
            opRegionResp.opRegionCitySwitch = result.operationRegion.opRegionCitySwitch;
            opRegionResp.removeOrKeep = result.operationRegion.removeOrKeep;
        }
        OperateRegionManager.getInstance().saveRegion(context, cityId, opRegionResp);
    }

    public boolean isInOpRegion(Context context, double lat, double lng, int cityId) {
        // Null here means either nothing is cached or the cached list is empty.
        RideOpRegionResp regionResp = getOpRegionInfo(context, cityId);
        // With no cached region data the point counts as inside; a cached empty list follows the
        // version rule below.
        if (regionResp == null) {
            // 没有运营数据返回true
            OpRegionResp cached = OperateRegionManager.getInstance().getRegionData(context, cityId);
            // No cache, or a cache with version 0 or below, counts as inside.
            return cached == null || cached.regionVersion <= 0;
        }

        List<RideOpRegion> regions = regionResp.opRegionList;
        // Inside if the point falls in any one polygon. The first match returns.
        if (regions != null && !CollectionUtils.isEmpty(regions)) {
            for (RideOpRegion region : regions) {
                if (MapUtil2.isPointInPolygon(new RideLatLng(lat, lng), region.getCoordinates())) {
                    return true;
                }
            }
            return false;
        }
        return regionResp.regionVersion <= 0;
    }

    /**
     * Returns null when nothing is cached or the cached list is empty. Coordinate arrays are
     * wrapped by Arrays.asList, which gives a fixed-size view.
     */
    public RideOpRegionResp getOpRegionInfo(Context context, int cityId) {
        RideOpRegionResp regionResp = null;
        OpRegionResp opRegionResp = OperateRegionManager.getInstance().getRegionData(context, cityId);
        if (opRegionResp != null && !CollectionUtils.isEmpty(opRegionResp.opRegionList)) {
            List<RideOpRegion> rideOpRegions = new ArrayList<>();
            for (OpRegion opRegion : opRegionResp.opRegionList) {
                RideOpRegion rideOpregion = new RideOpRegion();
                rideOpregion.groupId = opRegion.groupId;
                rideOpregion.regionId = opRegion.regionId;
                rideOpregion.regionName = opRegion.regionName;
                rideOpregion.cityId = opRegion.cityId;
                rideOpregion.coordinates = opRegion.coordinates != null ? Arrays.asList(opRegion.coordinates) : null;
                rideOpRegions.add(rideOpregion);
            }
            regionResp = new RideOpRegionResp();
            regionResp.opRegionList = rideOpRegions;
            regionResp.regionVersion = opRegionResp.regionVersion;
            regionResp.opRegionCitySwitch = opRegionResp.opRegionCitySwitch;
            regionResp.removeOrKeep = opRegionResp.removeOrKeep;
        }
        return regionResp;
    }

    /**
     * Mirrors queryHomeRelated for bizType 2, but uses BikeConfigManager for storage and calls
     * back with onFail.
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
        // Sends -1 when no regions are cached, so the cached version is never sent with an empty
        // region list. The same value is kept for saving the reply.
        long regionVersion = req.clientRegionVersion = CollectionUtil.isEmpty(regionConfig.regions) ? -1L : regionConfig.regionVersion;
        BizServices.getKop().request(req, new KopCallback<RideHomeRelated>() {
            @Override
            public void onSuccess(RideHomeRelated result) {
                LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
                double distance = GeoUtils.getDistance(new RideLatLng(lat, lng), new RideLatLng(locationInfo.latitude, locationInfo.longitude));
                int amount = 0;
                // 1 when the queried point is away from the current location
                int way;
                // Same rule as parkingTipType: a distance of 20.0 gives 0, and 20.1 gives 1.
                if (distance > 20.0) {
                    way = 1;
                } else {
                    way = 0;
                }
                result.way = way;
                RideNearbyVehiclePosInfo nearest = null;
                if (result.nearbyVehicle != null && result.nearbyVehicle.vehiclePosInfoList != null
                        && result.nearbyVehicle.vehiclePosInfoList.size() > 0) {
                    nearest = result.nearbyVehicle.vehiclePosInfoList.get(0);
                    amount = result.nearbyVehicle.vehiclePosInfoList.size();
                }
                RideTrace.EventBuilder builder = RideTrace.create("ride_p_home_map_drag").put("way", way).put("business", 2)
                        .put("locationLat", locationInfo.latitude).put("locationLng", locationInfo.longitude).put("amount", amount);
                if (nearest != null) {
                    builder.put("nearestvId", nearest.getVehicleId()).put("nearestvLat", nearest.getLat()).put("nearestvLng", nearest.getLng());
                }
                builder.report();
                // Passes the version that was sent in the request, not the one in the reply, along
                // with the reply's regions.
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
     * Saves an empty region list when the reply has none. regionVersion is set only when
     * operationRegion is present.
     */
    public void saveOperationRegion(Context context, int cityId, long regionVersion, RideHomeRelated result) {
        RegionConfig regionConfig = new RegionConfig();
        ArrayList<RegionConfig.OpRegion> regions = new ArrayList<>();
        if (result != null && result.operationRegion != null && !CollectionUtil.isEmpty(result.operationRegion.opRegionList)) {
            for (RideOperationRegionInfo opRegion : result.operationRegion.opRegionList) {
                // OpRegion is an inner class, so each one is created through the regionConfig
                // instance.
                RegionConfig.OpRegion region = regionConfig.new OpRegion();
                region.coordinates = opRegion.getCoordinates();
                // A regionId that is not a number throws NumberFormatException out of this method.
                region.regionId = Long.parseLong(opRegion.regionId);
                regions.add(region);
            }
        }
        regionConfig.regions = regions;
        if (result != null && result.operationRegion != null) {
            regionConfig.regionVersion = result.operationRegion.regionVersion;
        }
        BikeConfigManager.getInstance().saveRegionConfig(context, cityId, regionVersion, regionConfig);
    }

    /**
     * Returns null when no config or no regions are cached. Region ids are turned back into
     * strings.
     */
    public RideOperationRegion getOperationRegion(Context context, int cityId) {
        RegionConfig regionConfig = BikeConfigManager.getInstance().getRegionConfig(context, cityId);
        RideOperationRegion operationRegion = null;
        if (regionConfig != null && !CollectionUtil.isEmpty(regionConfig.regions)) {
            List<RideOperationRegionInfo> opRegions = new ArrayList<>();
            for (RegionConfig.OpRegion region : regionConfig.regions) {
                RideOperationRegionInfo opRegion = new RideOperationRegionInfo();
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
}
