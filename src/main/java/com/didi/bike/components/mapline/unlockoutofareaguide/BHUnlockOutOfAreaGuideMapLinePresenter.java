/*
 * Frames the map to guide a user who tried to unlock outside the allowed area, and draws a walking
 * route to a chosen bike. On create, with no bikes in range, it fits the map to the user's
 * position plus the city region outline. Otherwise it draws bike markers, selects the nearest one
 * and fits the map to the position, the region and that bike. Framing works by posting a
 * MapRegionTarget to the activity-scoped ResetMapViewModel. Marker clicks come back to this class
 * through getMarkerHandle, and map taps refresh the bike markers and the framing.
 */
package com.didi.bike.components.mapline.unlockoutofareaguide;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.ebike.biz.unlock.UnlockOutOfAreaViewModel;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.bike.BikeInfo;
import com.didi.sdk.app.BusinessContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class BHUnlockOutOfAreaGuideMapLinePresenter extends BHBaseMapLinePresenter implements
        Map.MapMarkerHandle {

    private UnlockOutOfAreaViewModel viewModel;

    /**
     * Fetched from the activity on first use and then cached in the field.
     */
    private UnlockOutOfAreaViewModel getViewModel() {
        if (viewModel == null) {
            viewModel = ViewModelHelper.getViewModel(getActivity(), UnlockOutOfAreaViewModel.class);
        }
        return viewModel;
    }

    public BHUnlockOutOfAreaGuideMapLinePresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses this class's override, then fully clears the line manager, so the screen starts
        // without earlier lines or markers.
        clearMapLine();
        getMapLineManager().clear();

        UnlockOutOfAreaViewModel viewModel = getViewModel();
        List<BikeInfo> bikes = viewModel.getBikesInRange(context);
        if (bikes == null || bikes.isEmpty()) {
            List<RideLatLng> latLngs = new ArrayList<>();
            LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
            latLngs.add(new RideLatLng(locationInfo.latitude, locationInfo.longitude));
            latLngs.addAll(getNearbyRoutePoints());
            showRoute(latLngs);
        } else {
            // Selecting the marker runs the click handler, which requests the walking route and
            // posts a region. The region built just below, ending with the nearest bike, is posted
            // after it.
            drawBikeMarkers(bikes);
            selectBikeMarker();

            List<RideLatLng> latLngs = new ArrayList<>();
            LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
            latLngs.add(new RideLatLng(locationInfo.latitude, locationInfo.longitude));
            latLngs.addAll(getNearbyRoutePoints());
            latLngs.addAll(Collections.singletonList(viewModel.getNearestBikeLatLng(context)));

            showRoute(latLngs);
        }
    }

    /**
     * Flattens all region paths for the current city into one list. A null result gives an empty
     * list, so callers then frame only their other points.
     */
    private List<RideLatLng> getNearbyRoutePoints() {
        int cityId = BizServices.getLocation().getCityInfo().cityId;
        ArrayList<RideLatLng[]> paths = getRegionCoordinates(context, cityId);
        List<RideLatLng> latLngs = new ArrayList<>();
        if (paths == null) {
            return latLngs;
        }
        for (RideLatLng[] path : paths) {
            latLngs.addAll(Arrays.asList(path));
        }
        return latLngs;
    }

    /**
     * Draws nothing itself: it converts the points and posts them as the region the map should
     * show. A null list posts a target built from no points.
     */
    private void showRoute(List<RideLatLng> latLngs) {
        List<LatLng> points = new ArrayList<>();
        if (latLngs != null) {
            for (RideLatLng latLng : latLngs) {
                points.add(new LatLng(latLng.latitude, latLng.longitude));
            }
        }
        ViewModelHelper.getViewModel(getActivity(), ResetMapViewModel.class)
                .getRegionTarget()
                .postValue(MapRegionTarget.ofPoints(points));
    }

    /**
     * Triggers the click on the nearest bike's marker through the handle stored on that marker.
     */
    private void selectBikeMarker() {
        BikeInfo bikeInfo = getViewModel().getNearestBike(context);
        MapMarker marker = findMarkerById(bikeInfo.getId());
        marker.getMarkerHandle().onMarkerClick(marker);
    }

    /**
     * Requests a walking route from the current location to the clicked marker, then frames the
     * location, the region outline and the marker together. Always returns true.
     */
    @Override
    public boolean onMarkerClick(MapMarker marker) {
        LocationInfo locationInfo = BizServices.getLocation().getLocationInfo();
        requestWalkRoute(locationInfo.latitude, locationInfo.longitude,
                marker.getPosition().latitude, marker.getPosition().longitude);

        List<RideLatLng> latLngs = new ArrayList<>();
        latLngs.add(new RideLatLng(locationInfo.latitude, locationInfo.longitude));
        latLngs.addAll(getNearbyRoutePoints());
        latLngs.add(new RideLatLng(marker.getPosition().latitude, marker.getPosition().longitude));

        showRoute(latLngs);
        return true;
    }

    /**
     * Keeps the parent's map click handling, then refreshes the nearby bikes.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        super.onMapClick(latLng);
        refreshNearbyBikes();
    }

    protected void refreshNearbyBikes() {
        List<BikeInfo> bikes = getViewModel().getBikesInRange(context);
        if (bikes == null || bikes.isEmpty()) {
            return;
        }

        // The bikes are redrawn only when some are present. With an empty range, the current
        // drawing stays.
        drawBikeMarkers(bikes);

        // With more than 10 bikes within 200, those points are framed. With 10 or fewer, for
        // example 4, the 10 nearest sorted points are framed instead.
        List<RideLatLng> points = getViewModel().getNearbyBikeLatLngs(context, 200);
        if (points != null && points.size() > 10) {
            showRoute(points);
        } else {
            List<RideLatLng> latLngs = getViewModel().getNearbyBikeLatLngsSorted(context, 10);
            showRoute(latLngs);
        }
    }

    /**
     * Every tag gets this presenter as its handle, so each marker click reaches onMarkerClick.
     */
    @Override
    protected Map.MapMarkerHandle getMarkerHandle(String tag) {
        return this;
    }
}
