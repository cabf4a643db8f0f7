/*
 * Frames the map on the user's last known location together with the nearest region polygon of the
 * current city. getRoutePoints fetches the city's polygons and uses MapUtil2.nearestPolygon to
 * pick the one nearest that location. showConfirmArea converts its vertices, puts the location
 * first and posts the points, with the location as center, to ResetMapViewModel.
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

public class BHEducationEdgeAreaInfoConfirmPresenter extends BHBaseMapLinePresenter {

    public BHEducationEdgeAreaInfoConfirmPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupMapLine();
        getMapLineManager().clear();
        showConfirmArea();
    }

    private List<RideLatLng> getRoutePoints(Context context, int fenceType) {
        List<RideLatLng> routePoints = null;
        // Null or empty region data returns null, which showConfirmArea treats as no polygon.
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

    private void showConfirmArea() {
        List<RideLatLng> routePoints = getRoutePoints(context, BizServices.getLocation().getCurrentCity().cityId);
        List<LatLng> latLngList = new ArrayList<>();
        // When there is no polygon the list stays empty, and the target holds only the location.
        if (routePoints != null) {
            for (RideLatLng rideLatLng : routePoints) {
                LatLng latLng = new LatLng(rideLatLng.latitude, rideLatLng.longitude);
                latLngList.add(latLng);
            }
        }

        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        LatLng latLng = new LatLng(locationInfo.latitude, locationInfo.longitude);
        List<LatLng> resultLatLngList = new ArrayList<>();
        // The location is placed first and is also passed as the center. A polygon of 6 vertices
        // therefore yields 7 points.
        resultLatLngList.add(latLng);
        resultLatLngList.addAll(latLngList);
        ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
        viewModel.getRegionTarget().postValue(MapRegionTarget.ofPointsAndCenter(resultLatLngList, latLng));
    }

}
