/*
 * Sends the home-related request for a location and keeps the operation regions it returns in the
 * cache owned by BikeOperateRegionManager. requestHomeRelated sends the cached region version only
 * for the cached city. On success, saveOperateRegion converts the response's regions to
 * OperateRegion and stores them before the callback runs, so callers that read the cache in
 * onSuccess see the new data. getOperationRegion converts the cache back to the response types,
 * and isInOperateRegion tests a point against it.
 */
package com.quavinex.blackhorse.biz.home.htw;

import android.content.Context;

import com.didi.bike.kop.HttpCallback;
import com.didi.bike.kop.HttpManager;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.sdk.util.collection.CollectionUtil;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil;
import com.didi.bike.services.map.base.BHLatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.bike.htw.data.home.OperateRegion;
import com.didi.bike.htw.data.home.OperateRegionList;
import com.quavinex.blackhorse.data.home.RideHomeRelated;
import com.quavinex.blackhorse.data.home.RideHomeRelatedReq;
import com.didi.ride.biz.data.homerelated.RideOperationRegion;
import com.didi.ride.biz.data.homerelated.RideOperationRegionInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RideBikeHomeRelatedManager {

    private static class Holder {
        private static final RideBikeHomeRelatedManager INSTANCE = new RideBikeHomeRelatedManager();
    }

    public static RideBikeHomeRelatedManager getInstance() {
        return Holder.INSTANCE;
    }

    private RideBikeHomeRelatedManager() {

    }

    /**
     * Sent as both the no-parking and the parking query radius; NEARBY_VEHICLE_RADIUS is sent as
     * the nearby-vehicle radius.
     */
    private static final int QUERY_RADIUS = 1000;

    private static final int NEARBY_VEHICLE_RADIUS = 200;

    public void requestHomeRelated(final Context context, double lat, double lng, final int cityId, final RideHomeRelatedCallback callback) {

        RideHomeRelatedReq homeRelatedReq = new RideHomeRelatedReq();
        homeRelatedReq.lat = lat;
        homeRelatedReq.lng = lng;
        homeRelatedReq.cityId = cityId;
        homeRelatedReq.noParkingQueryRadius = QUERY_RADIUS;
        homeRelatedReq.parkingQueryRadius = QUERY_RADIUS;
        homeRelatedReq.nearbyVehicleQueryRadius = NEARBY_VEHICLE_RADIUS;
        homeRelatedReq.bizType = 1;

        final StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // The stored version belongs to the stored city, so any other city sends -1. The cast
        // narrows the stored long to int.
        if (cityId == storageService.getInt("key_region_cityid", -1)) {
            homeRelatedReq.clientRegionVersion = (int) storageService.getLong("key_region_version", -1l);
        } else {
            homeRelatedReq.clientRegionVersion = -1;
        }

        final RideHomeRelatedReq req = homeRelatedReq;
        HttpManager.getInstance().performRequest(homeRelatedReq, new HttpCallback<RideHomeRelated>() {

            @Override
            public void onSuccess(RideHomeRelated related) {
                // Compares the version that was sent, not the one now stored, with the response's
                // version.
                saveOperateRegion(context, req.clientRegionVersion, cityId, related);
                if (callback != null) {
                    callback.onSuccess(related);
                }
            }

            @Override
            public void onFail(int status, String msg) {
                if (callback != null) {
                    callback.onError(status, msg);
                }
            }
        });
    }

    public void saveOperateRegion(Context context, long regionVersion, int cityId, RideHomeRelated related) {

        if (related == null || related.operationRegion == null) {
            return;
        }

        // Example: sent 7 and response 7 stores nothing; sent -1 and response 3 is stored. A city
        // mismatch always sent -1, so any version of 0 or more is then saved.
        if (regionVersion >= related.operationRegion.regionVersion) {
            return;
        }

        // A null or empty region list still produces an OperateRegionList with no regions, which
        // saveRegionList keeps only when its version is newer.
        List<OperateRegion> regions = new ArrayList<>();
        if (!CollectionUtil.isEmpty(related.operationRegion.opRegionList)) {
            for (RideOperationRegionInfo info : related.operationRegion.opRegionList) {
                OperateRegion r = new OperateRegion();
                r.coordinates = info.getCoordinates();
                r.regionId = info.regionId;
                r.groupId = info.groupId;
                r.regionName = info.regionName;
                r.cityId = info.cityId;
                regions.add(r);
            }
        }
        OperateRegionList regionList = new OperateRegionList();
        regionList.opRegionList = regions;
        regionList.regionVersion = related.operationRegion.regionVersion;
        regionList.opRegionCitySwitch = related.operationRegion.opRegionCitySwitch;
        regionList.removeOrKeep = related.operationRegion.removeOrKeep;
        // saveRegionList applies its own version check against storage and always writes the
        // switch.
        BikeOperateRegionManager.getInstance().saveRegionList(context, cityId, regionList);
    }

    public boolean isInOperateRegion(Context context, double lat, double lng, int cityId) {

        RideOperationRegion regionList = getOperationRegion(context, cityId);
        // No usable cache for this city (missing, switch closed, or stored for another city)
        // counts as inside, so no restriction applies.
        if (regionList == null) {
            return true;
        }

        List<RideOperationRegionInfo> infoList = regionList.opRegionList;
        if (infoList == null || CollectionUtil.isEmpty(infoList)) {
            // An empty list with a version above 0 puts every point outside. With a version of 0
            // or below, the empty list means no restriction.
            if (regionList.regionVersion > 0) {
                return false;
            }
            return true;
        }

        for (RideOperationRegionInfo info : infoList) {

            // The first region whose polygon contains the point returns true.
            boolean isInRegion = MapUtil.isPointInPoly(new RideLatLng(lat, lng), info.getCoordinates());
            if (isInRegion) {
                return true;
            }
        }

        return false;
    }

    public RideOperationRegion getOperationRegion(Context context, int cityId) {

        // A missing cache gives null; an empty list still carries the stored version to callers.
        OperateRegionList result = BikeOperateRegionManager.getInstance().loadRegionList(context, cityId);
        if (result == null) {
            return null;
        }

        List<RideOperationRegionInfo> opRegionList = new ArrayList<>();
        if (result.opRegionList != null) {
            for (OperateRegion region : result.opRegionList) {
                RideOperationRegionInfo info = new RideOperationRegionInfo();
                info.groupId = region.groupId;
                info.regionId = region.regionId;
                info.regionName = region.regionName;
                info.cityId = region.cityId;
                // Arrays.asList gives a fixed-size list view over the cached array rather than a
                // copy, and a null array stays null.
                info.coordinates = region.coordinates != null ? Arrays.asList(region.coordinates) : null;
                opRegionList.add(info);
            }
        }
        RideOperationRegion operationRegion = new RideOperationRegion();
        operationRegion.opRegionList = opRegionList;
        operationRegion.regionVersion = result.regionVersion;
        operationRegion.opRegionCitySwitch = result.opRegionCitySwitch;
        operationRegion.removeOrKeep = result.removeOrKeep;

        return operationRegion;
    }

}
