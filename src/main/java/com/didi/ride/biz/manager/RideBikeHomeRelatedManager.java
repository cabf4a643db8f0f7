/*
 * Fetches the home-map data for a bike location and keeps the city's operation regions in a local
 * cache, which later answers whether a point lies inside a region. getHomeRelatedData sends the
 * location, fixed query radii and the locally stored region version. On success it logs a map-drag
 * trace event, writes the returned regions through saveOperationRegion into
 * BikeOperateRegionManager, and then hands the result to the callback. getOperationRegion reads
 * that cache back into the ride-side types, and calculateInPoly tests a point against it. The
 * single instance is created lazily through the Holder class.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.tech.AmmoxTechService;
import com.didi.bike.ammox.tech.storage.StorageService;
import com.didi.bike.htw.data.home.BikeOperateRegionManager;
import com.didi.bike.htw.data.home.OperateRegion;
import com.didi.bike.htw.data.home.OperateRegionList;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.RideHomeRelatedCallback;
import com.didi.ride.biz.data.homerelated.RideHomeRelated;
import com.didi.ride.biz.data.homerelated.RideHomeRelatedReq;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;
import com.didi.ride.util.DistanceUtil;
import com.didi.ride.util.MapUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideBikeHomeRelatedManager {

    // 停车区、禁停区的查询半径
    private static final int RADIUS_PARKING = 1000;
    // 附近车辆的查询半径
    private static final int RADIUS_VEHICLE = 200;

    /**
     * Returns the one shared instance. Holder is initialized on the first call, and the JVM's
     * class initialization makes that thread-safe.
     */
    public static RideBikeHomeRelatedManager getInstance() {
        return Holder.INSTANCE;
    }

    private RideBikeHomeRelatedManager() {
    }

    /**
     * Works asynchronously, and callback may be null, in which case a successful response is still
     * traced and cached. lat and lng are captured so they can be compared with the cached device
     * location once the response arrives.
     */
    public void getHomeRelatedData(final Context context, final double lat, final double lng, final int cityId,
                                   final int scene, final RideHomeRelatedCallback callback) {
        RideHomeRelatedReq req = new RideHomeRelatedReq();

        // 位置信息
        req.lat = lat;
        req.lng = lng;
        req.cityId = cityId;

        // 指定查询半径
        req.noParkingQueryRadius = RADIUS_PARKING;
        req.parkingQueryRadius = RADIUS_PARKING;
        req.nearbyVehicleQueryRadius = RADIUS_VEHICLE;

        // 指定普通单车
        req.bizType = 1;
        req.scene = scene;

        // 本地的版本号
        int localVersion = -1;
        // The stored version is sent only when the cached regions belong to the requested city.
        // For example, stored city 1 with version 5 sends 5 for cityId 1 but -1 for cityId 2.
        // Nothing stored also gives -1.
        StorageService storageService = AmmoxTechService.getStorageService();
        int localCityId = storageService.getInt("key_region_cityid", -1);
        if (cityId == localCityId) {
            // The version is stored as a long and narrowed to int here, so only its low 32 bits
            // reach the request.
            localVersion = (int) storageService.getLong("key_region_version", -1);
        }
        req.clientRegionVersion = localVersion;

        // A failure skips tracing and caching entirely and is only forwarded to a non-null
        // callback.
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<RideHomeRelated>() {

            @Override
            public void onSuccess(RideHomeRelated homeRelated) {
                // 当前缓存位置
                LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();

                // 距离超过20则认为地图标记过
                RideLatLng preLatLng = new RideLatLng(lat, lng);
                RideLatLng curLatLng = new RideLatLng(locationInfo.lat, locationInfo.lng);
                // The queried point is compared with the cached device location using
                // DistanceUtil. A distance of 35 gives way 1, while 12, or exactly 20, gives 0.
                int way = DistanceUtil.distance(preLatLng, curLatLng) > 20.0 ? 1 : 0;

                // 将标记地图的方式放进数据里面
                homeRelated.way = way;

                // The first list entry is reported as the nearest vehicle and the list size as the
                // amount. A null or empty list gives amount 0 and leaves the nearest-vehicle
                // parameters out of the event.
                RideNearbyVehiclePosInfo vehicle = null;
                int amount = 0;

                if (homeRelated.nearbyVehicle != null && homeRelated.nearbyVehicle.vehiclePosInfoList != null
                        && homeRelated.nearbyVehicle.vehiclePosInfoList.size() > 0) {
                    vehicle = homeRelated.nearbyVehicle.vehiclePosInfoList.get(0);
                    amount = homeRelated.nearbyVehicle.vehiclePosInfoList.size();
                }

                RideTrace.EventBuilder builder = RideTrace.newBuilder("ride_p_home_map_drag")
                        .addParams("way", way)
                        .addParams("business", 1)
                        .addParams("locationLat", locationInfo.lat)
                        .addParams("locationLng", locationInfo.lng)
                        .addParams("amount", amount);
                if (vehicle != null) {
                    builder.addParams("nearestvId", vehicle.getVehicleId())
                            .addParams("nearestvLat", vehicle.getLat())
                            .addParams("nearestvLng", vehicle.getLng());
                }
                builder.send();

                // The cache is updated for every successful response, even one without region
                // data, and before the caller is notified.
                saveOperationRegion(context, cityId, homeRelated);

                if (callback != null) {
                    callback.onSuccess(homeRelated);
                }
            }

            @Override
            public void onFail(int errno, String msg) {
                if (callback != null) {
                    callback.onFail(errno, msg);
                }
            }
        });
    }

    /**
     * Converts the response regions into OperateRegion entries and always passes a list to
     * updateRegion. With a null response or no regions the list is empty. Without operationRegion,
     * the version, city switch and removeOrKeep stay at OperateRegionList's defaults.
     */
    public void saveOperationRegion(Context context, int cityId, RideHomeRelated homeRelated) {
        List<OperateRegion> operateRegionList = new ArrayList<>();
        if (homeRelated != null && homeRelated.operationRegion != null &&
                !CollectionUtil.isEmpty(homeRelated.operationRegion.opRegionList)) {
            for (RideOperationRegionInfo region : homeRelated.operationRegion.opRegionList) {
                OperateRegion operateRegion = new OperateRegion();
                operateRegion.coordinates = region.getCoordinates();
                operateRegion.regionId = region.regionId;
                operateRegion.groupId = region.groupId;
                operateRegion.regionName = region.regionName;
                operateRegion.cityId = region.cityId;
                operateRegionList.add(operateRegion);
            }
        }
        OperateRegionList bikeOperateRegionList = new OperateRegionList();
        bikeOperateRegionList.opRegionList = operateRegionList;
        if (homeRelated != null && homeRelated.operationRegion != null) {
            bikeOperateRegionList.regionVersion = homeRelated.operationRegion.regionVersion;
            bikeOperateRegionList.opRegionCitySwitch = homeRelated.operationRegion.opRegionCitySwitch;
            bikeOperateRegionList.removeOrKeep = homeRelated.operationRegion.removeOrKeep;
        }
        BikeOperateRegionManager.getInstance().updateRegion(context, cityId, bikeOperateRegionList);
    }

    /**
     * 判断当前位置是否在运营区域内
     */
    public boolean calculateInPoly(Context context, double lat, double lng, int cityId) {
        RideLatLng cordinates = new RideLatLng(lat, lng);
        RideOperationRegion rideOperationRegion = getOperationRegion(context, cityId);
        if (rideOperationRegion == null) {
            return true;
        }
        List<RideOperationRegionInfo> list = rideOperationRegion.opRegionList;
        // getOperationRegion returns a region without entries when the stored list is empty, so
        // the stored version decides the answer here.
        if (list == null || CollectionUtil.isEmpty(list)) {
            //如果运营区域版本号小于等于0，认为不需要围栏校验，默认为符合运营区域范围，返回true
            //如果运营区域版本号大于0，但是列表是空，认为不在运营区域内，返回false
            return rideOperationRegion.regionVersion <= 0;
        }
        // Stops at the first polygon that contains the point. A point in none of the cached
        // polygons gives false.
        for (RideOperationRegionInfo info : list) {
            boolean inPoly = MapUtil.isPointInPoly(cordinates, info.getCoordinates());
            if (inPoly) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取缓存的运营区域数据
     */
    public RideOperationRegion getOperationRegion(Context context, int cityId) {
        OperateRegionList operateRegionList = BikeOperateRegionManager.getInstance().getOperateRegion(context, cityId);
        // A missing record gives null; an empty list still carries the stored version to callers.
        if (operateRegionList == null) {
            return null;
        }
        List<RideOperationRegionInfo> regionInfoList = new ArrayList<>();
        // A null stored list yields an empty opRegionList rather than null, so calculateInPoly
        // falls through to its version check.
        if (operateRegionList.opRegionList != null) {
            for (OperateRegion operateRegion : operateRegionList.opRegionList) {
                RideOperationRegionInfo regionInfo = new RideOperationRegionInfo();
                regionInfo.groupId = operateRegion.groupId;
                regionInfo.regionId = operateRegion.regionId;
                regionInfo.regionName = operateRegion.regionName;
                regionInfo.cityId = operateRegion.cityId;
                // Arrays.asList gives a fixed-size list backed by the stored array, so adding to
                // or removing from coordinates throws.
                regionInfo.coordinates = operateRegion.coordinates != null
                        ? Arrays.asList(operateRegion.coordinates) : null;
                regionInfoList.add(regionInfo);
            }
        }
        RideOperationRegion rideOperationRegion = new RideOperationRegion();
        rideOperationRegion.opRegionList = regionInfoList;
        rideOperationRegion.regionVersion = operateRegionList.regionVersion;
        rideOperationRegion.opRegionCitySwitch = operateRegionList.opRegionCitySwitch;
        rideOperationRegion.removeOrKeep = operateRegionList.removeOrKeep;
        return rideOperationRegion;
    }

    private static class Holder {

        private static final RideBikeHomeRelatedManager INSTANCE = new RideBikeHomeRelatedManager();

    }
}
