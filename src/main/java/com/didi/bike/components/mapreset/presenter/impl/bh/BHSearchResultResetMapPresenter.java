/*
 * Frames search results on top of the common presenter. Whenever BHSearchViewModel posts parking
 * spots, the map is fitted to the search's current position plus nearby spots. A spot counts as
 * nearby when its haversine distance falls within a radius. Page 5 uses the best-view radius and
 * stops after a configured count; other pages use the search threshold radius. When no spot is
 * nearby, the single closest spot is shown instead.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.config.BestViewConfig;
import com.didi.ride.biz.config.MapSearchThresholdConfig;
import com.didi.ride.util.MapUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * BH 搜索结果重置地图
 */
public class BHSearchResultResetMapPresenter extends BHCommonResetMapPresenter {

    private BHSearchViewModel searchViewModel;
    private int fromPage;

    public BHSearchResultResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // fromPage defaults to 1 without a saved bundle; a bundle that lacks the key yields 0 from
        // getInt.
        fromPage = (savedInstanceState == null ? 1 : savedInstanceState.getInt("key_from_page"));
        searchViewModel = ViewModelHelper.getViewModel(getHost(), BHSearchViewModel.class);
        searchViewModel.getParkingSpotData().observe(getHost(), new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(SearchParkingSpot t) {
                onSpotChanged(t);
            }

            public void onSpotChanged(SearchParkingSpot spot) {
                if (spot != null) {
                    showParkingSpots(spot.parkingSpots);
                }
            }
        });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    private void showParkingSpots(ArrayList<ParkingSpot2> spots) {
        RideLatLng currentLatLng = searchViewModel.getCurrentLatLng();
        // Nothing is changed or published when the current position is invalid.
        if (MapUtil2.hasInvalidLatLng(new RideLatLng[]{currentLatLng})) {
            return;
        }
        // Padding is created if absent, then set in place to 50dp top, 150dp bottom and 1dp sides.
        // This mutates the existing mapLocation object rather than replacing it.
        if (mapResetState.mapLocation == null) {
            mapResetState.mapLocation = new MapViewport.MapPadding();
        }
        mapResetState.mapLocation.top = DensityUtils.dip2px(mContext, 50);
        mapResetState.mapLocation.bottom = DensityUtils.dip2px(mContext, 150);
        mapResetState.mapLocation.left = DensityUtils.dip2px(mContext, 1);
        mapResetState.mapLocation.right = DensityUtils.dip2px(mContext, 1);
        mapResetState.center = null;
        mapResetState.points.clear();
        // The current position is always the first point.
        mapResetState.points.add(new LatLng(currentLatLng.latitude, currentLatLng.longitude));
        // 没有车点或者停车点返回目的地中心点
        if (!searchViewModel.hasLatLngs()) {
            // Here the state is centered on the current position and published with only that one
            // point.
            mapResetState.center = new LatLng(currentLatLng.latitude, currentLatLng.longitude);
            publishMapResetState();
            return;
        }
        final MapSearchThresholdConfig config = ApolloFeatureLoader.loadFeature(MapSearchThresholdConfig.class);
        BestViewConfig bestViewConfig = ApolloFeatureLoader.loadFeature(BestViewConfig.class);
        int rangeRadius = bestViewConfig.getRangeRadius();
        int numParkingSpot = bestViewConfig.getNumParkingSpot();
        List<LatLng> radiusLatLngs = new ArrayList<>();
        LatLng closerLatLng = null;
        // Starting at Integer.MAX_VALUE makes the first spot the closest so far.
        double closerDistance = Integer.MAX_VALUE;
        for (ParkingSpot2 spot : spots) {
            double haversineDistance = MapUtil2.haversineDistance(currentLatLng.latitude, currentLatLng.longitude, spot.lat, spot.lng);

            // Page 5 keeps spots with distance <= rangeRadius; other pages keep spots strictly
            // below the threshold radius. For example, a spot at exactly 500 is kept with
            // rangeRadius 500 but not with a threshold of 500.
            if (fromPage == 5) {
                //如果车辆或者停车点在配置的半径内，则存储
                if (haversineDistance <= rangeRadius) {
                    radiusLatLngs.add(new LatLng(spot.lat, spot.lng));
                }
            } else {
                if (haversineDistance < config.getRadius()) {
                    radiusLatLngs.add(new LatLng(spot.lat, spot.lng));
                }
            }
            // 以上都没有，则把离目的地最近的车/停车点存住
            if (haversineDistance < closerDistance) {
                closerDistance = haversineDistance;
                closerLatLng = new LatLng(spot.lat, spot.lng);
            }
            // Only page 5 has a cap: once numParkingSpot spots are in range the loop stops, and
            // later spots, even closer ones, are not checked. With numParkingSpot 0 or less, it
            // stops after the first spot.
            if (fromPage == 5 && radiusLatLngs.size() >= numParkingSpot) {
                break;
            }

        }
        // In-range spots win, and the closest spot is the fallback. With an empty spot list, only
        // the current position is published.
        if (!radiusLatLngs.isEmpty()) {
            mapResetState.points.addAll(radiusLatLngs);
        } else {
            if (closerLatLng != null) {
                mapResetState.points.add(closerLatLng);
            }
        }
        publishMapResetState();
    }

}
