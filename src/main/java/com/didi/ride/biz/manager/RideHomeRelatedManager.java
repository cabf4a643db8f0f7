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
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.HomeRelatedCallback;
import com.didi.ride.biz.data.homerelated.RideHomeInfoResult;
import com.didi.ride.biz.data.homerelated.RideHomeRelatedReq;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideOpRegion;
import com.didi.ride.biz.data.homerelated.RideOpRegionResp;
import com.didi.ride.util.GeoUtils;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Singleton, created lazily by the holder class idiom. It queries home map data and caches
 * operating regions per city.
 */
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
     * Queries parking zones, no-parking zones, nearby vehicles and operating regions around (lat,
     * lng). The callback may be null.
     */
    public void queryHomeRelated(final Context context, final double lat, final double lng, final int cityId, int scene, final HomeRelatedCallback callback) {
        final RideHomeRelatedReq request = new RideHomeRelatedReq();
        request.lat = lat;
        request.lng = lng;
        request.cityId = cityId;
        // Search radii: 1000 for parking and no-parking zones, 200 for nearby vehicles.
        request.noParkingQueryRadius = 1000;
        request.parkingQueryRadius = 1000;
        request.nearbyVehicleQueryRadius = 200;
        request.bizType = 1;
        request.scene = scene;

        DataStore traceStore = TechServices.getTraceService();
        // The cached region version is sent only when the stored city matches this one; otherwise
        // -1 asks for a full region set.
        int oldCityId = traceStore.getInt("key_region_cityid", -1);
        int regionCityId = cityId;
        if (regionCityId == oldCityId) {
            // The version is stored as a long but narrowed to int for the request.
            request.clientRegionVersion = (int) traceStore.getLong("key_region_version", -1L);
        } else {
            request.clientRegionVersion = -1;
        }

        BizServices.getKop().request(request, new KopCallback<RideHomeInfoResult>() {
            @Override
            public void onSuccess(RideHomeInfoResult result) {
                // Compares the queried point with the device's current location, taken when the
                // response arrives.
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
                    // The first list entry is reported as the nearest vehicle.
                    nearestPosInfo = result.nearbyVehicle.vehiclePosInfoList.get(0);
                    size = result.nearbyVehicle.vehiclePosInfoList.size();
                }

                RideTrace.EventBuilder builder = RideTrace.event("ride_p_home_map_drag").put("way", parkingTipType)
                        .put("business", 1).put("locationLat", locationInfo.latitude).put("locationLng", locationInfo.longitude);

                // The amount is 0 when the list is missing or empty, and the nearest-vehicle
                // fields are then left out.
                builder.put("amount", size);
                if (nearestPosInfo != null) {
                    builder.put("nearestvId", nearestPosInfo.getVehicleId())
                            .put("nearestvLat", nearestPosInfo.getLat())
                            .put("nearestvLng", nearestPosInfo.getLng());
                }

                builder.report();

                // Regions are stored before the callback runs, so the callback sees up-to-date
                // region data.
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
     * Converts the response regions and saves them for cityId. A null result or missing region
     * data still saves an empty list with default version fields.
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

    /**
     * Returns true when the point lies in any cached polygon.
     */
    public boolean isInOpRegion(Context context, double lat, double lng, int cityId) {
        RideOpRegionResp regionResp = getOpRegionInfo(context, cityId);
        // With no cached region data the point counts as inside.
        if (regionResp == null) {
            // 没有运营数据返回true
            return true;
        }

        List<RideOpRegion> regions = regionResp.opRegionList;
        // The null check is repeated; isEmpty alone already covers an empty list.
        if (regions != null && !CollectionUtils.isEmpty(regions)) {
            for (RideOpRegion region : regions) {
                if (MapUtil2.isPointInPolygon(new RideLatLng(lat, lng), region.getCoordinates())) {
                    return true;
                }
            }
            return false;
        }
        // With no polygons, a version of 0 or less counts as inside and a positive version counts
        // as outside.
        return regionResp.regionVersion <= 0;
    }

    /**
     * Reads the cached regions for cityId. Returns null when nothing is cached or the list is
     * empty, which also drops the version data.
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
                // Wraps the coordinate array as a list; a null array stays null.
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

}
