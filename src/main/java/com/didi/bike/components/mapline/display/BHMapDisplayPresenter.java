/*
 * Frames the map around every region polygon of the current city when the screen is created.
 * onCreate prepares the map line layer and clears it, then showRouteLine flattens the polygons
 * returned by getRegionCoordinates into one point list and posts it as the region target on the
 * fragment's ResetMapViewModel.
 */
package com.didi.bike.components.mapline.display;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHMapDisplayPresenter extends BHBaseMapLinePresenter {
    public BHMapDisplayPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupMapLine();
        // Clearing after setup means the manager holds none of its earlier lines or markers when
        // the region is requested.
        getMapLineManager().clear();
        showRouteLine();
    }

    private void showRouteLine() {
        List<LatLng> routePoints;

        int fenceType = BizServices.getLocation().getCurrentCity().cityId;
        List<RideLatLng[]> areas = getRegionCoordinates(context, fenceType);
        // With no region data for the city, nothing is posted and the region target is left as it
        // was.
        if (areas == null || areas.isEmpty()) return;
        routePoints = new ArrayList<>();
        // Polygons are concatenated rather than kept apart, so the target covers every vertex of
        // every area; two areas of 4 and 5 vertices give one list of 9 points.
        for (RideLatLng[] rideLatLngs : areas) {
            for (RideLatLng rideLatLng : rideLatLngs) {
                LatLng latLng = new LatLng(rideLatLng.latitude, rideLatLng.longitude);
                routePoints.add(latLng);
            }
        }
        ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
        viewModel.getRegionTarget().postValue(MapRegionTarget.ofPoints(routePoints));
    }
}
