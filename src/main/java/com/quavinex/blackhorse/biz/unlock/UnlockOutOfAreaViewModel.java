/*
 * Loads nearby vehicles for a location, keeps their positions in LiveData, and answers distance
 * questions about them relative to the user's current map location. Every position query starts
 * from getVehiclesWithinRange, which filters the stored list to a radius read from storage
 * (default 1000). The nearest, nearest-N and within-distance helpers all work on that filtered
 * list. Region polygons for a city are loaded from OpRegionManager and cached in regionPolygons,
 * and getAllRegionPoints flattens their vertices. The areaId given to loadNearbyVehicles is only
 * stored for getAreaCode.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.storage.StorageService;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.homerelated.RideNearbyVehicle;
import com.didi.ride.biz.data.homerelated.RideNearbyVehiclePosInfo;
import com.quavinex.blackhorse.baseservice.impl.map.MapUtil2;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.home.bh.NearbyVehicleManager;
import com.quavinex.blackhorse.biz.home.bh.OpRegionManager;
import com.quavinex.blackhorse.data.config.bh.RegionConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockOutOfAreaViewModel extends BaseViewModel {

    /**
     * One coordinate array per configured region, filled by loadRegionPolygons; stays null while
     * the city config has no regions.
     */
    private ArrayList<RideLatLng[]> regionPolygons;

    private MutableLiveData<RideNearbyVehicle> nearbyVehicleData = createLiveData();

    private MutableLiveData<List<RideNearbyVehiclePosInfo>> vehiclePosData = createLiveData();

    /**
     * Last areaId passed to loadNearbyVehicles; 0 before any load.
     */
    private int areaCode;

    public MutableLiveData<RideNearbyVehicle> getNearbyVehicleData() {
        return nearbyVehicleData;
    }

    /**
     * The cityId goes only to the vehicle request and is not kept; areaId is stored before the
     * request so getAreaCode reflects it immediately.
     */
    public void loadNearbyVehicles(Context context, double lat, double lng, int cityId, int areaId) {
        this.areaCode = areaId;
        NearbyVehicleManager.getInstance().loadNearbyVehicles(context, lat, lng, cityId, new NearbyVehicleManager.NearbyVehicleCallback() {
            @Override
            public void onSuccess(RideNearbyVehicle rideNearbyVehicle) {
                // postValue may run on any thread, but the setValue on the next line requires the
                // main thread, so this callback must be delivered there.
                nearbyVehicleData.postValue(rideNearbyVehicle);
                // A null response clears the positions, so later range queries return empty lists.
                vehiclePosData.setValue(rideNearbyVehicle == null ? null : rideNearbyVehicle.vehiclePosInfoList);
            }

            @Override
            public void onFailure() {
                // Only the vehicle data is reset; vehiclePosData keeps the previous positions.
                nearbyVehicleData.postValue(null);
            }
        });
    }

    public void setVehiclePosInfos(List<RideNearbyVehiclePosInfo> vehiclePosInfos) {
        vehiclePosData.setValue(vehiclePosInfos);
    }

    /**
     * Builds a new list on each call, never null; with no stored positions it is empty.
     */
    public List<RideNearbyVehiclePosInfo> getVehiclesWithinRange(Context context) {
        List<RideNearbyVehiclePosInfo> vehicles = vehiclePosData.getValue();
        List<RideNearbyVehiclePosInfo> ret = new ArrayList<>();
        if (vehicles == null) {
            return ret;
        }
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        int distance = 1000;
        StorageService storageService = ServiceManager.getInstance().getService(context, StorageService.class);
        // The stored value replaces the default only when the key exists and the value is not
        // negative, e.g. 500 narrows the radius, -1 keeps 1000, and 0 keeps only vehicles at the
        // user's exact point.
        if (storageService.hasKey("hm_out_of_area_available_bike_distance")) {
            int maxAllowDis = storageService.getInt("hm_out_of_area_available_bike_distance", "available_bike_distance");
            if (maxAllowDis >= 0) {
                distance = maxAllowDis;
            }
        }
        for (RideNearbyVehiclePosInfo info : vehicles) {
            // A vehicle exactly at the radius is kept, because the comparison is inclusive.
            if (MapUtil2.haversineDistance(info.lat, info.lng, mapService.getLocationInfo().lat, mapService.getLocationInfo().lng) <= distance) {
                ret.add(info);
            }
        }
        return ret;
    }

    /**
     * Converts the in-range vehicles to points in the same order, so indexes from nearestIndex map
     * back into this list.
     */
    public List<RideLatLng> getVehiclePositions(Context context) {
        List<RideNearbyVehiclePosInfo> vehicles = getVehiclesWithinRange(context);
        List<RideLatLng> latLngs = new ArrayList<>();
        if (vehicles == null) {
            return latLngs;
        }
        for (RideNearbyVehiclePosInfo info : vehicles) {
            latLngs.add(new RideLatLng(info.lat, info.lng));
        }
        return latLngs;
    }

    public List<RideLatLng> getPointsAroundUser(Context context, int distance) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideLatLng user = new RideLatLng(mapService.getLocationInfo().lat, mapService.getLocationInfo().lng);
        // The caller's distance is applied on top of the configured radius, so a point must pass
        // both limits.
        return MapUtil2.pointsWithin(user, getVehiclePositions(context), distance);
    }

    /**
     * Returns the index of the nearest vehicle in the in-range list as given by nearestIndex.
     */
    public int getNearestVehicleIndex(Context context) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideLatLng user = new RideLatLng(mapService.getLocationInfo().lat, mapService.getLocationInfo().lng);
        return MapUtil2.nearestIndex(getVehiclePositions(context), user);
    }

    public List<RideLatLng> getVehiclePointsWithin(Context context, int count) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideLatLng user = new RideLatLng(mapService.getLocationInfo().lat, mapService.getLocationInfo().lng);
        // Up to count points as chosen by nearestPoints, measured from the user's current
        // location.
        List<RideLatLng> sortLatLngs = MapUtil2.nearestPoints(getVehiclePositions(context), user, count);
        return sortLatLngs;
    }

    public RideLatLng getNearestVehiclePoint(Context context) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        RideLatLng user = new RideLatLng(mapService.getLocationInfo().lat, mapService.getLocationInfo().lng);
        return MapUtil2.nearest(getVehiclePositions(context), user);
    }

    /**
     * Returns the cached list when it is non-empty; in that case cityId is ignored, so a later
     * call for another city still gets the first city's polygons.
     */
    public ArrayList<RideLatLng[]> loadRegionPolygons(Context context, int cityId) {
        ArrayList<RideLatLng[]> regionPolygons = this.regionPolygons;
        if (regionPolygons != null && regionPolygons.size() != 0) {
            return this.regionPolygons;
        }

        OpRegionManager manager = OpRegionManager.getInstance();
        RegionConfig regionConfig = manager.getRegionConfig(context, cityId);
        if (regionConfig.regions != null && regionConfig.regions.size() > 0) {
            this.regionPolygons = new ArrayList<>();
            for (RegionConfig.Region region : regionConfig.regions) {
                // Each region's coordinate array is added as is, so vertex order and count follow
                // the config.
                this.regionPolygons.add(region.coordinates);
            }
            return this.regionPolygons;
        }
        // With no regions the field is returned unchanged, which is null unless polygons were
        // loaded earlier.
        return this.regionPolygons;
    }

    /**
     * Flattens all polygons into one vertex list in region order, e.g. regions with 4 and 5
     * vertices give 9 points; with no regions the result is an empty list.
     */
    public ArrayList<RideLatLng> getAllRegionPoints(Context context, int cityId) {
        if (regionPolygons == null) {
            this.regionPolygons = loadRegionPolygons(context, cityId);
        }
        if (regionPolygons == null) {
            return new ArrayList<>();
        }
        ArrayList<RideLatLng> ret = new ArrayList<>();
        for (RideLatLng[] latLngs : regionPolygons) {
            ret.addAll(Arrays.asList(latLngs));
        }
        return ret;
    }

    public int getAreaCode() {
        return areaCode;
    }
}
