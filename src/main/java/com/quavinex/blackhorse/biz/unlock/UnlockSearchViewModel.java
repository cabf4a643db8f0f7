/*
 * Holds the data for the unlock-time parking-spot search: operating-region polygons from
 * ConfigManager, the latest search response, and the spot coordinates taken from it. search posts
 * each response, or null on failure, to searchDest and caches the spot positions. getSelectedSpot,
 * getSelectedIndex and getNearbySpots then measure those positions against the current location.
 * buildMapParams assembles a non-animated MapRequest that frames the given points with a fixed top
 * padding.
 */
package com.quavinex.blackhorse.biz.unlock;

import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;

import com.didi.sdk.address.address.entity.Address;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.model.MapRequest;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.biz.search.BaseSearchViewModel;
import com.quavinex.blackhorse.biz.search.SearchManager;
import com.quavinex.blackhorse.data.config.OpRegionConfigResp;
import com.quavinex.blackhorse.data.search.ParkingSpot;
import com.quavinex.blackhorse.data.unlock.UnlockSearchDest;

import java.util.ArrayList;
import java.util.List;

public class UnlockSearchViewModel extends BaseSearchViewModel {

    private static final String TAG = "UnlockSearchViewModel";

    private MutableLiveData<UnlockSearchDest> searchDest;
    /**
     * Cached after the first successful load, so later calls skip the config lookup.
     */
    private ArrayList<BHLatLng[]> regionPolygons;
    private ArrayList<BHLatLng> spotLatLngs;

    public UnlockSearchViewModel() {
        searchDest = createLiveData();
    }

    public ArrayList<BHLatLng[]> loadRegions(Context context, int cityId) {
        // Reloads only when nothing is cached. If the config has no regions, the old value, null
        // or empty, is returned.
        if (regionPolygons == null || regionPolygons.size() == 0) {
            OpRegionConfigResp configResp = ConfigManager.getInstance().getRegionConfig(context, cityId);
            if (configResp.regions != null && configResp.regions.size() > 0) {
                regionPolygons = new ArrayList<>();
                for (OpRegionConfigResp.Region regionInfo : configResp.regions) {
                    regionPolygons.add(regionInfo.coordinates);
                }
                return regionPolygons;
            }
        }
        return regionPolygons;
    }

    public void search(Address requestAddress) {
        SearchManager.getInstance()
                .searchParkingSpots(requestAddress.cityId, requestAddress.latitude, requestAddress.longitude,
                        new SearchManager.SearchCallback() {
                            @Override
                            public void onSuccess(UnlockSearchDest result) {
                                // Spots are cached before the response is posted, so observers
                                // that call getSpotLatLngs see the new positions.
                                storeSpots(result.parkingSpots);
                                searchDest.postValue(result);
                            }

                            @Override
                            public void onFailure() {
                                // Observers receive null as the failure signal.
                                searchDest.postValue(null);
                            }
                        });
    }

    public MapRequest buildMapParams(boolean needClear, ArrayList<BHLatLng> dynamicPoints,
                                     MapOptimalStatusOptions.Padding padding) {
        MapRequest request = new MapRequest();
        request.animate = false;
        request.markers.clear();
        request.includePoints.clear();

        List<BHLatLng> latLngs = new ArrayList<>();
        if (!LatLngUtils.isEmptyList(dynamicPoints)) {
            latLngs.addAll(dynamicPoints);
        }
        if (!LatLngUtils.isEmptyArray(new BHLatLng[]{})) {
            if (needClear) {
                request.centerPoint = getCurrentLocation();
            } else {
                latLngs.add(getCurrentLocation());
            }
        }
        request.includePoints = latLngs;

        // A Padding passed in by the caller is used as the same object, so setting top to 200
        // below also changes it for the caller.
        request.padding = padding;
        if (request.padding == null) {
            request.padding = new MapOptimalStatusOptions.Padding();
        }
        request.padding.top = 200;
        return request;
    }

    private void storeSpots(ArrayList<ParkingSpot> spots) {
        // A null or empty spot list keeps the previously stored spots instead of clearing them.
        if (spots == null || spots.size() == 0) {
            return;
        }
        spotLatLngs = new ArrayList<>();
        for (ParkingSpot spot : spots) {
            spotLatLngs.add(new BHLatLng(spot.lat, spot.lng));
        }
    }

    public ArrayList<BHLatLng> getSpotLatLngs() {
        return spotLatLngs;
    }

    public BHLatLng getSelectedSpot() {

        // Null until a search has returned at least one spot.
        if (spotLatLngs == null) {
            return null;
        }

        return spotLatLngs.get(getSelectedIndex());
    }

    /**
     * Index into getSpotLatLngs of the spot nearest the current location, as computed by
     * LatLngUtils.
     */
    public int getSelectedIndex() {
        return LatLngUtils.findNearestIndex(getSpotLatLngs(), getCurrentLocation());
    }

    /**
     * 获取离当前位置一定距离内的关键点
     */
    public ArrayList<BHLatLng> getNearbySpots(double dist) {
        return LatLngUtils.filterByDistance(getCurrentLocation(), spotLatLngs, dist);
    }

    public LiveData<UnlockSearchDest> getSearchDest() {
        return searchDest;
    }

}
