/*
 * Supplies the bikes near the rider for the out-of-area unlock screen. loadNearbyBikes fetches
 * nearby bikes and fills two live data values: the raw response and a copy of its bike list, which
 * updateBikeList may later replace. Every lookup below starts from getBikesInRange, which filters
 * that list by haversine distance from the current location against a remotely configured limit.
 * It then hands the positions to MapUtil2 for radius, nearest-point and sorting queries. Any
 * returned index refers to the in-range list as built at the time of the call.
 */
package com.didi.bike.ebike.biz.unlock;

import android.content.Context;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.BHLiveData;
import com.didi.bike.base.BaseViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.biz.config.AvailableBikeDistanceConfig;
import com.didi.bike.ebike.biz.home.NearbyBikesManager;
import com.didi.bike.ebike.data.home.NearbyBikes;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.bike.BikeInfo;
import com.didi.ride.util.MapUtil2;

import java.util.ArrayList;
import java.util.List;

public class UnlockOutOfAreaViewModel extends BaseViewModel {

    private BHLiveData<NearbyBikes> nearbyBikes = newLiveData();
    private BHLiveData<ArrayList<BikeInfo>> bikeList = newLiveData();

    /**
     * Radius given to the last loadNearbyBikes call, 0 before any call; it is not sent with the
     * request.
     */
    private int radius;

    public BHLiveData<NearbyBikes> getNearbyBikes() {
        return nearbyBikes;
    }

    public void loadNearbyBikes(double lat, double lng, int cityId, int radisu) {
        radius = radisu;
        NearbyBikesManager.getInstance().requestNearbyBikes(lat, lng, cityId, new NearbyBikesManager.NearbyBikesListener() {
            @Override
            public void onLoaded(NearbyBikes nearbyBikes) {
                UnlockOutOfAreaViewModel.this.nearbyBikes.postValue(nearbyBikes);
                // A copy, so later changes to this list do not alter the response's own list.
                bikeList.setValue(nearbyBikes == null ? null : new ArrayList<>(nearbyBikes.bikeList));
            }

            @Override
            public void onFailed() {
                // Failure clears the response but keeps the last bike list, so range queries still
                // use it.
                UnlockOutOfAreaViewModel.this.nearbyBikes.postValue(null);
            }
        });
    }

    public void updateBikeList(ArrayList<BikeInfo> bikes) {
        bikeList.setValue(bikes);
    }

    public List<BikeInfo> getBikesInRange(Context context) {
        List<BikeInfo> bikes = bikeList.getValue();
        List<BikeInfo> bikesInRange = new ArrayList<>();

        if (bikes == null) {
            return bikesInRange;
        }

        AvailableBikeDistanceConfig bikeDistanceConfig = ApolloFeatureLoader.loadFeature(AvailableBikeDistanceConfig.class);
        // The default limit of 1000 applies when the feature is off or its distance is negative; 0
        // is accepted and keeps only bikes at distance 0. Example: with a limit of 1000, a bike
        // 999.5 away is kept and one 1000.2 away is dropped.
        int distance = 1000;
        if (bikeDistanceConfig.isEnabled()) {
            int configDistance = bikeDistanceConfig.getBikeDistance();
            if (configDistance >= 0) {
                distance = configDistance;
            }
        }

        // Read once, so every bike is measured from the same fix.
        LocationInfo location = BizServices.getLocation().getCurrentLocation();

        for (BikeInfo bikeInfo : bikes) {
            if (MapUtil2.haversineDistance(bikeInfo.lat, bikeInfo.lng, location.latitude, location.longitude) <= distance) {
                bikesInRange.add(bikeInfo);
            }
        }

        return bikesInRange;
    }

    public List<RideLatLng> getBikeLatLngs(Context context) {
        List<BikeInfo> bikes = getBikesInRange(context);
        List<RideLatLng> bikeLatLngs = new ArrayList<>();
        if (bikes == null) {
            return bikeLatLngs;
        }

        for (BikeInfo bikeInfo : bikes) {
            bikeLatLngs.add(new RideLatLng(bikeInfo.lat, bikeInfo.lng));
        }

        return bikeLatLngs;
    }

    /**
     * Filters the in-range positions again by the caller's radius around the current location.
     */
    public List<RideLatLng> getNearbyBikeLatLngs(Context context, int radius) {
        LocationInfo location = BizServices.getLocation().getCurrentLocation();
        return MapUtil2.pointsWithin(new RideLatLng(location.latitude, location.longitude),
            getBikeLatLngs(context), radius);
    }

    /**
     * The index follows the in-range list order, which getBikeLatLngs preserves.
     */
    public int getNearestBikeIndex(Context context) {
        LocationInfo location = BizServices.getLocation().getCurrentLocation();
        return MapUtil2.indexOfNearest(getBikeLatLngs(context),
                new RideLatLng(location.latitude, location.longitude));
    }

    /**
     * Both calls rebuild the in-range list; when the list is empty or a location change between the
     * calls leaves the index outside it, null is returned.
     */
    public BikeInfo getNearestBike(Context context) {
        List<BikeInfo> bikes = getBikesInRange(context);
        int index = getNearestBikeIndex(context);
        if (index < 0 || index >= bikes.size()) {
            return null;
        }
        return bikes.get(index);
    }

    public List<RideLatLng> getNearbyBikeLatLngsSorted(Context context, int radius) {
        LocationInfo location = BizServices.getLocation().getCurrentLocation();
        return MapUtil2.keepNearest(getBikeLatLngs(context),
            new RideLatLng(location.latitude, location.longitude), radius);
    }

    public RideLatLng getNearestBikeLatLng(Context context) {
        LocationInfo location = BizServices.getLocation().getCurrentLocation();
        return MapUtil2.nearestPoint(getBikeLatLngs(context),
            new RideLatLng(location.latitude, location.longitude));
    }

    public int getRadius() {
        return radius;
    }
}
