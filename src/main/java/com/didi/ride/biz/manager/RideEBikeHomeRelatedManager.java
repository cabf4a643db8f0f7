/*
 * Fetches e-bike home data for a map point and keeps the city's operation regions in a local
 * cache. getHomeRelatedData first reads the cached region config so the request can carry the
 * client's region version. It then sends the request through the shared KOP service. On success it
 * logs a trace event, writes the returned regions back through saveOperationRegion, and only then
 * hands the result to the caller. getOperationRegion turns the cached config back into the
 * response model.
 */
package com.didi.ride.biz.manager;

import android.content.Context;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ebike.biz.home.CityConfigManager;
import com.didi.bike.ebike.data.config.OpRegionConfig;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.callback.RideHomeRelatedCallback;
import com.didi.ride.biz.data.homerelated.RideHomeRelated;
import com.didi.ride.biz.data.homerelated.RideHomeRelatedReq;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;
import com.didi.ride.util.DistanceUtil;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideEBikeHomeRelatedManager {
    
    /**
     * Query radii sent with every home request: 500 for nearby vehicles, 1000 for both parking and
     * no-parking areas.
     */
    private static final int RADIUS_VEHICLE = 500;
    private static final int RADIUS_PARKING = 1000;

    private RideEBikeHomeRelatedManager() {
    }

    public static RideEBikeHomeRelatedManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * The callback may be null; the response is then still traced and its regions still saved.
     * bizType is fixed at 2 for every request from this manager.
     */
    public void getHomeRelatedData(final Context context, final double lat, final double lng, final int cityId, int scene, final RideHomeRelatedCallback callback) {
        RideHomeRelatedReq homeRelatedReq = new RideHomeRelatedReq();
        homeRelatedReq.lat = lat;
        homeRelatedReq.lng = lng;
        homeRelatedReq.cityId = cityId;
        homeRelatedReq.noParkingQueryRadius = RADIUS_PARKING;
        homeRelatedReq.parkingQueryRadius = RADIUS_PARKING;
        homeRelatedReq.nearbyVehicleQueryRadius = RADIUS_VEHICLE;
        homeRelatedReq.bizType = 2;
        homeRelatedReq.scene = scene;

        final OpRegionConfig opRegionConfig = CityConfigManager.getInstance().getOpRegionConfig(context, cityId);
        // Sends -1 as the version when no regions are cached, so an empty cache is never reported
        // as current; otherwise sends the stored version. The config returned for the city must
        // not be null, since its regions field is read directly.
        final long localRegionVersion = CollectionUtil.isEmpty(opRegionConfig.regions) ? -1 : opRegionConfig.regionVersion;
        homeRelatedReq.clientRegionVersion = localRegionVersion;
        AmmoxBizService.getKopService().performRequest(homeRelatedReq, new HttpCallback<RideHomeRelated>() {

            @Override
            public void onSuccess(RideHomeRelated result) {
                // way records whether the queried point differs from the cached device location: a
                // DistanceUtil distance above 20 gives 1, anything else gives 0.
                LocationInfo locationInfo = AmmoxBizService.getLocService().getCacheLocationInfo();
                int way = 0;
                if (DistanceUtil.distance(new RideLatLng(lat, lng), new RideLatLng(locationInfo.lat, locationInfo.lng)) > 20) {
                    way = 1;
                }
                result.way = way;
                int amount = 0;
                RideNearbyVehiclePosInfo nearbyVehiclePosInfo = null;
                // The first vehicle in the list is reported as the nearest and the list size as
                // the amount. With no list the amount stays 0 and no nearest-vehicle params are
                // added.
                if (result.nearbyVehicle != null && result.nearbyVehicle.vehiclePosInfoList != null && result.nearbyVehicle.vehiclePosInfoList.size() > 0) {
                    nearbyVehiclePosInfo = result.nearbyVehicle.vehiclePosInfoList.get(0);
                    amount = result.nearbyVehicle.vehiclePosInfoList.size();
                }
                RideTrace.EventBuilder builder = RideTrace.newBuilder("ride_p_home_map_drag")
                        .addParams("way", way)
                        .addParams("business", 2)
                        .addParams("locationLat", locationInfo.lat)
                        .addParams("locationLng", locationInfo.lng)
                        .addParams("amount", amount);

                if (nearbyVehiclePosInfo != null) {
                    builder.addParams("nearestvId", nearbyVehiclePosInfo.getVehicleId())
                            .addParams("nearestvLat", nearbyVehiclePosInfo.getLat())
                            .addParams("nearestvLng", nearbyVehiclePosInfo.getLng());
                }

                builder.send();

                // The save runs before the caller's callback and passes along the version that was
                // sent with the request.
                saveOperationRegion(context, cityId, localRegionVersion, result);

                if (callback != null) {
                    callback.onSuccess(result);
                }
            }

            // Failures are passed through unchanged; nothing is traced or saved.
            @Override
            public void onFail(int i, String s) {
                if (callback != null) {
                    callback.onFail(i, s);
                }
            }
        });
    }

    /**
     * 保存运营区域
     */
    public void saveOperationRegion(Context context, int cityId, long localRegionVersion, RideHomeRelated homeRelated) {
        // 保存运营区域
        OpRegionConfig config = new OpRegionConfig();
        // Builds a fresh config from the response alone, so a null response, a null region block
        // or an empty list all yield an empty region list.
        ArrayList<OpRegionConfig.Region> regions = new ArrayList<>();
        if (homeRelated != null && homeRelated.operationRegion != null) {
            if (!CollectionUtil.isEmpty(homeRelated.operationRegion.opRegionList)) {
                for (RideOperationRegionInfo opRegion : homeRelated.operationRegion.opRegionList) {
                    OpRegionConfig.Region region = config.new Region();
                    region.coordinates = (opRegion.getCoordinates());
                    // Region ids arrive as strings and are parsed to long, so a non-numeric id
                    // throws NumberFormatException out of this method.
                    region.regionId = (Long.parseLong(opRegion.regionId));
                    regions.add(region);
                }
            }
        }
        config.regions = (regions);

        // The version is copied only when the region block exists; otherwise the new config keeps
        // its default version.
        if (homeRelated != null && homeRelated.operationRegion != null) {
            config.regionVersion = (homeRelated.operationRegion.regionVersion);
        }

        CityConfigManager.getInstance().setOpRegionConfig(context, cityId, localRegionVersion, config);
    }

    /**
     * 获取运营区域
     */
    public RideOperationRegion getOperationRegion(Context context, int cityId) {
        // Rebuilds the response model from the cache, turning each long id back into a string and
        // each coordinate array into a list. Returns null when nothing is cached or the cached
        // list is empty.
        OpRegionConfig opRegionConfig = CityConfigManager.getInstance().getOpRegionConfig(context, cityId);
        if (opRegionConfig != null && !CollectionUtil.isEmpty(opRegionConfig.regions)) {
            List<RideOperationRegionInfo> operationRegionInfos = new ArrayList<>();
            for (OpRegionConfig.Region region : opRegionConfig.regions) {
                RideOperationRegionInfo opRegionInfo = new RideOperationRegionInfo();
                opRegionInfo.regionId = String.valueOf(region.regionId);
                opRegionInfo.coordinates = region.coordinates != null ? Arrays.asList(region.coordinates) : null;
                operationRegionInfos.add(opRegionInfo);
            }
            RideOperationRegion operationRegion = new RideOperationRegion();
            operationRegion.opRegionList = operationRegionInfos;
            operationRegion.regionVersion = opRegionConfig.regionVersion;
            return operationRegion;
        }
        return null;
    }

    /**
     * Creates the single instance on the first getInstance call, relying on the JVM's lazy,
     * thread-safe class initialization.
     */
    private static class Holder {
        private static final RideEBikeHomeRelatedManager INSTANCE = new RideEBikeHomeRelatedManager();
    }
}
