/*
 * Frames the map on the user's last known location and the vertices of the current city's region
 * polygon that MapUtil2.nearestPolygon picks as nearest. onCreate sets up and clears the map line
 * layer. showPlatformArea then builds the point list and posts it to ResetMapViewModel as plain
 * points with no explicit center.
 */
package com.didi.bike.components.mapline.infoconfirm;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHEducationPlatformInfoConfirmPresenter extends BHBaseMapLinePresenter {
    public BHEducationPlatformInfoConfirmPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupMapLine();
        getMapLineManager().clear();
        showPlatformArea();
    }

    private List<RideLatLng> getRoutePoints(Context context, int fenceType) {
        List<RideLatLng> routePoints = null;
        // Null or empty region data leaves routePoints null.
        if (getRegionCoordinates(context, fenceType) != null && getRegionCoordinates(context, fenceType).size() > 0) {
            List<RideLatLng[]> array = getRegionCoordinates(context, fenceType);
            RideLatLng currentLocation = getCurrentLocation(context);
            routePoints = MapUtil2.nearestPolygon(array, currentLocation);
        }
        return routePoints;
    }

    private RideLatLng getCurrentLocation(Context context) {
        LocationInfo location = BizServices.getLocation().getLastLocation();
        return new RideLatLng(location.latitude, location.longitude);
    }

    private void showPlatformArea() {
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        List<RideLatLng> routePoints = getRoutePoints(context, BizServices.getLocation().getCurrentCity().cityId);
        List<LatLng> paltformList = new ArrayList<>();
        // With no polygon, only the location remains and the target has a single point.
        if (routePoints != null) {
            for (RideLatLng rideLatLng : routePoints) {
                LatLng latLng = new LatLng(rideLatLng.latitude, rideLatLng.longitude);
                paltformList.add(latLng);
            }
        }
        List<LatLng> resultLatLngList = new ArrayList<>();
        // The location goes first, so a nearest polygon of 5 vertices gives a 6-point target.
        resultLatLngList.add(new LatLng(locationInfo.latitude, locationInfo.longitude));
        resultLatLngList.addAll(paltformList);
        ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
        viewModel.getRegionTarget().postValue(MapRegionTarget.ofPoints(resultLatLngList));
    }
}
