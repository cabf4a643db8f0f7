/*
 * Frames the map for search results around the user's position. onAdd reads the calling page from
 * the bundle and fetches the shared search view model, and resetMap needs that model, so onAdd
 * must run first. resetMap sets the padding and builds a point list of the current location plus
 * result coordinates before publishing. When fromPage is 5, results are filtered by a configured
 * radius and capped at a configured count; otherwise every result is included.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.components.search.model.HTWSearchViewModel;
import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.utils.DensityUtils;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.MapViewport;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.config.BestViewConfig;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;
import com.didi.ride.util.MapUtil2;

import java.util.ArrayList;
import java.util.List;

public class HTWSearchResultResetMapPresenter extends AbsResetMapPresenter {

    private HTWSearchViewModel viewModel;
    private int fromPage;

    public HTWSearchResultResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void resetMap(boolean isFromPause) {
        RideLatLng curLatLng = viewModel.getCurrentLatLng();
        // An invalid current location stops the reset before any state is changed.
        if (MapUtil2.hasInvalidLatLng(new RideLatLng[]{curLatLng})) {
            return;
        }
        //设置地图边距
        if (mapResetState.mapLocation == null) {
            mapResetState.mapLocation = new MapViewport.MapPadding();
        }
        // The padding is given in dp and converted to pixels; the large bottom value keeps points
        // clear of the lower part of the screen.
        mapResetState.mapLocation.top = DensityUtils.dp2px(context, 40f);
        mapResetState.mapLocation.bottom = DensityUtils.dp2px(context, 100f);
        mapResetState.mapLocation.left = DensityUtils.dp2px(context, 1f);
        mapResetState.mapLocation.right = DensityUtils.dp2px(context, 1f);
        //设置地图聚焦的点
        mapResetState.points.clear();

        // The current location is always the first point, so the frame includes the user.
        mapResetState.points.add(new LatLng(curLatLng.latitude, curLatLng.longitude));

        if (viewModel.hasLatLngs()) {
            BestViewConfig bestViewConfig = ApolloFeatureLoader.loadFeature(BestViewConfig.class);
            int targetDistance = bestViewConfig.getRangeRadius();
            int poiNumLimit = bestViewConfig.getNumParkingSpot();

            List<LatLng> nearbyList = new ArrayList<>();
            // This is a sentinel start value; the first finite distance replaces it and sets
            // nearestPark.
            double nearestDistance = Integer.MAX_VALUE;
            LatLng nearestPark = null;
            // Example with fromPage 5, radius 500 and limit 3: distances 200, 800, 300, 100, 50
            // add the first, third and fourth results and then stop. The 50 m result is never
            // visited, so nearestPark is the 100 m one.
            for (RideLatLng latLng : viewModel.getLatLngList()) {
                double distance = MapUtil2.haversineDistance(curLatLng.latitude, curLatLng.longitude, latLng.latitude, latLng.longitude);
                if (fromPage == 5) {
                    if (distance <= targetDistance) {
                        nearbyList.add(new LatLng(latLng.latitude, latLng.longitude));
                    }
                } else {
                    nearbyList.add(new LatLng(latLng.latitude, latLng.longitude));
                }
                // The nearest result is tracked whether or not it passed the radius filter.
                if (distance < nearestDistance) {
                    nearestPark = new LatLng(latLng.latitude, latLng.longitude);
                    nearestDistance = distance;
                }
                if (fromPage == 5) {
                    if (nearbyList.size() >= poiNumLimit) {
                        break;
                    }
                }
            }
            // If nothing fell inside the radius, the single nearest result is shown instead, so
            // the frame still reaches the closest result.
            if (!nearbyList.isEmpty()) {
                mapResetState.points.addAll(nearbyList);
            } else if (nearestPark != null) {
                mapResetState.points.add(nearestPark);
            }
        }
        publishMapResetState();
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // A missing bundle gives 1; a bundle without the key gives Bundle's default of 0.
        fromPage = bundle == null ? 1 : bundle.getInt("key_from_page");
        viewModel = ViewModelHelper.getViewModel(getHost(), HTWSearchViewModel.class);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }
}
