/*
 * Draws a straight line from the last known location to the point that
 * MapUtil2.nearestPolygonCenter returns for the current city's region polygons. It then frames the
 * map on the location and the vertices of the nearest polygon. In onCreate, showOutOfAreaLine runs
 * before showAllowArea. Each of them queries the city's polygons and the last location on its own,
 * through getRegionCoordinates and BizServices.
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
import com.didi.bike.ebike.biz.walknavi.WalkRoute;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.List;

public class BHEducationOutOfAreaAllowInfoConfirmPresenter extends BHBaseMapLinePresenter {
    public BHEducationOutOfAreaAllowInfoConfirmPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupMapLine();
        getMapLineManager().clear();
        showOutOfAreaLine();
        showAllowArea();
    }

    private void showAllowArea() {
        // The line ends at the single point from nearestPolygonCenter, whereas this target uses
        // every vertex of the polygon from nearestPolygon.
        List<RideLatLng> routePoints = getRoutePoints(context, BizServices.getLocation().getCurrentCity().cityId);
        List<LatLng> allowAreaList = new ArrayList<>();
        if (routePoints != null) {
            for (RideLatLng rideLatLng : routePoints) {
                allowAreaList.add(new LatLng(rideLatLng.latitude, rideLatLng.longitude));
            }
        }

        List<LatLng> resultLatLngList = new ArrayList<>();
        LocationInfo locationInfo = BizServices.getLocation().getLastLocation();
        // The location leads the list so it is part of the target. With no polygon, the target is
        // the location alone.
        resultLatLngList.add(new LatLng(locationInfo.latitude, locationInfo.longitude));
        resultLatLngList.addAll(allowAreaList);
        ResetMapViewModel viewModel = ViewModelHelper.getViewModel(getFragment(), ResetMapViewModel.class);
        viewModel.getRegionTarget().postValue(MapRegionTarget.ofPoints(resultLatLngList));
    }

    /**
     * Returns the vertices of the region polygon that MapUtil2 picks as nearest to the last
     * location, or null when the city has no region data.
     */
    public List<RideLatLng> getRoutePoints(Context context, int fenceType) {
        List<RideLatLng> routePoints = null;
        if (getRegionCoordinates(context, fenceType) != null && getRegionCoordinates(context, fenceType).size() > 0) {
            List<RideLatLng[]> array = getRegionCoordinates(context, fenceType);
            RideLatLng currentLocation = getCurrentLocation(context);
            routePoints = MapUtil2.nearestPolygon(array, currentLocation);
        }
        return routePoints;
    }

    /**
     * Uses the same selection inputs as getRoutePoints but returns one point. A null result, from
     * missing region data, means showOutOfAreaLine draws nothing.
     */
    private RideLatLng getNearestPoint(Context context, int fenceType) {
        RideLatLng point = null;
        if (getRegionCoordinates(context, fenceType) != null && getRegionCoordinates(context, fenceType).size() > 0) {
            List<RideLatLng[]> array = getRegionCoordinates(context, fenceType);
            RideLatLng currentLocation = getCurrentLocation(context);
            point = MapUtil2.nearestPolygonCenter(array, currentLocation);
        }
        return point;
    }

    private RideLatLng getCurrentLocation(Context context) {
        LocationInfo location = BizServices.getLocation().getLastLocation();
        return new RideLatLng(location.latitude, location.longitude);
    }

    /**
     * No routing is done. The path is exactly the start then the end, so the line drawn is one
     * straight segment.
     */
    private WalkRoute buildLine(double startLat, double startLng, double endLat, double endLng) {
        WalkRoute route = new WalkRoute();
        route.path = new ArrayList();
        route.path.add(new LatLng(startLat, startLng));
        route.path.add(new LatLng(endLat, endLng));
        return route;
    }

    private void showOutOfAreaLine() {
        LocationInfo location = BizServices.getLocation().getLastLocation();
        RideLatLng nearestPoint = getNearestPoint(context, BizServices.getLocation().getCurrentCity().cityId);
        if (nearestPoint != null) {
            WalkRoute walkRoute = buildLine(location.latitude, location.longitude, nearestPoint.latitude, nearestPoint.longitude);
            // The two-point path is converted back to RideLatLng because drawLine is called with
            // that type.
            List<LatLng> latLngList = walkRoute.getPath();
            List<RideLatLng> rideLatLngList = new ArrayList<>();
            for (LatLng latLng : latLngList) {
                RideLatLng rideLatLng = new RideLatLng(latLng.latitude, latLng.longitude);
                rideLatLngList.add(rideLatLng);
            }
            drawLine(rideLatLngList);
        }

    }

}
