/*
 * Map-line presenter for a task details page. It shows the camera position and loads nearby
 * parking spots around it through RideTaskDetailsViewModel. When spots arrive, it draws them and
 * plans a walking route to the first one or to a tapped spot. A map click drops the route and
 * returns to the camera position, and picking an address moves the spot search there unless a
 * route is shown. The autoSelectFirst and routeShown flags link these paths, and analytics events
 * carry the task id from the saved bundle.
 */
package com.didi.bike.component.mapline.presenter;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.R;
import com.didi.bike.services.ServiceManager;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.data.park.SpotParkZone;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.collection.CollectionUtils;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.quavinex.blackhorse.baseservice.map.departure.DepartureListener;
import com.quavinex.blackhorse.baseservice.map.departure.PoiWrapper;
import com.quavinex.blackhorse.baseservice.map.route.RouteCallback;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.ViewModelUtils;
import com.quavinex.blackhorse.biz.map.RideMapController;
import com.quavinex.blackhorse.biz.taskdetails.RideTaskDetailsViewModel;
import com.quavinex.blackhorse.data.home.NearbyParkingInfo;

import java.util.ArrayList;
import java.util.List;

public class RideTaskDetailsMapLinePresenter extends RideBaseMapLinePresenter {

    private RideTaskDetailsViewModel taskDetailsViewModel;
    /**
     * True until the first spot result after add or after a refresh trigger is handled; only that
     * result routes to its first spot automatically.
     */
    private boolean autoSelectFirst = true;
    /**
     * Set when walking route points arrive and cleared by a map click; while it is set, picking a
     * departure address does not reload spots.
     */
    private boolean routeShown;
    private MapService mapService;
    private Observer<NearbyParkingInfo> taskDetailsObserver = new Observer() {
        @Override
        public void onChanged(Object param) {
            onTaskDetailsChanged((NearbyParkingInfo) param);
        }

        // A null result is skipped, and autoSelectFirst stays set until a real one arrives.
        public void onTaskDetailsChanged(NearbyParkingInfo info) {
            if (info == null) {
                return;
            }

            BitmapDescriptor spotIcon = BitmapDescriptorFactory.fromResource(mContext, R.drawable.ride_bike_park_specified);
            // Redraws every spot in the list with one icon; tapping a spot reports an event and
            // routes to it.
            mapLineManager.showNearbyParkingSpots(info.nearbyParkingSpotList, spotIcon, true, true, new RideMapController.OnParkingSpotClickListener() {
                @Override
                public void onParkingSpotClick(MapMarker marker, SpotParkZone spotInfo) {
                    trackEvent("SDtest_taskdetail_pointclick");
                    routeToParkingSpot(spotInfo);
                }
            });

            // Example: after onAdd, the first result with spots routes to the spot at index 0, and
            // later results only redraw. An empty list falls back to showCurrentLocation instead.
            if (autoSelectFirst) {
                autoSelectFirst = false;
                if (!CollectionUtils.isEmpty(info.nearbyParkingSpotList)) {
                    routeToParkingSpot(info.nearbyParkingSpotList.get(0));
                } else {
                    showCurrentLocation();
                }
            }
        }
    };

    private Map.OnMapClickListener mapTouchListener = new Map.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            // Clearing routeShown first lets the next address pick reload spots.
            routeShown = false;
            mapLineManager.stopNavigation();
            showCurrentLocation();
        }
    };

    private DepartureListener departureListener = new DepartureListener() {
        @Override
        public void onAddressSelected(PoiWrapper poiWrapper) {
            if (poiWrapper != null && !routeShown) {
                // Reloads spots at the picked point, passing false where the camera-based load
                // passes true.
                taskDetailsViewModel.loadNearbySpots(mContext, poiWrapper.getLatitudeGaoDe(), poiWrapper.getLongitudeGaoDe(), false);
            }
        }

        @Override
        public void onOpen() {
            trackEvent("SDtest_taskdetail_mapdrag");
        }

        @Override
        public void onAddressChanged(PoiWrapper poiWrapper) {
        }

        @Override
        public void onAddressAdded(PoiWrapper poiWrapper) {
        }

        @Override
        public void onAddressRemoved(PoiWrapper poiWrapper) {
        }

        @Override
        public void onClose() {
        }
    };

    public RideTaskDetailsMapLinePresenter(Context context, BusinessContext businessContext, boolean autoRefresh) {
        super(context, businessContext, autoRefresh);
        mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        trackEvent("SDtest_taskdetail_homeshow");
        // Stops the controller's service that the base class just started; the base class restarts
        // it on remove.
        mapLineManager.stopService(mContext);
        mapLineManager.addMapListener(mapTouchListener);
        mapService.setDepartureListener(departureListener);
        // Runs before the task view model is fetched, so it only touches the map view model.
        showCurrentLocation();

        taskDetailsViewModel = ViewModelUtils.getViewModel(getHost(), RideTaskDetailsViewModel.class);
        // The first load's result reaches the map through this observer.
        taskDetailsViewModel.getNearbySpots().observe(getHost(), taskDetailsObserver);

        loadNearbySpots();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mapLineManager.removeMapListener(mapTouchListener);
        // Unregistering both listeners stops map clicks and address picks from reaching this
        // presenter after removal.
        mapService.removeDepartureListener(departureListener);
    }

    /**
     * A refresh stops any walking route, re-arms auto selection and reloads spots at the camera,
     * so the next result again routes to its first spot.
     */
    @Override
    protected void onNeedRefresh() {
        super.onNeedRefresh();
        autoSelectFirst = true;
        mapLineManager.stopNavigation();
        loadNearbySpots();
    }

    /**
     * 以地图当前位置更新地图状态
     */
    private void showCurrentLocation() {
        // Re-enables gestures, then hands the camera centre to the view model as the location,
        // with true as the first flag and no route.
        mapLineManager.enableMapGestures();
        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        RideLatLng location = new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude);
        mapViewModel.updateMapState(true, location, null, null);
    }

    private void loadNearbySpots() {
        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        taskDetailsViewModel.loadNearbySpots(mContext, mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude, true);
    }

    private void routeToParkingSpot(SpotParkZone spotInfo) {
        // A null spot is ignored.
        if (spotInfo == null) {
            return;
        }
        MapService mapService = ServiceManager.getInstance().getService(mContext, MapService.class);
        // The route starts at the camera centre, not at the start location kept by the base class.
        RideLatLng currentLocation = new RideLatLng(mapService.getCameraPosition().latitude, mapService.getCameraPosition().longitude);
        RideLatLng destination = new RideLatLng(spotInfo.centerLat, spotInfo.centerLng);
        mapLineManager.startWalkNavigation(currentLocation, destination, new RouteCallback() {
            @Override
            public void onPointsLoaded(int result, List<RideLatLng> points) {
                // routeShown becomes true only when points load, not when navigation starts.
                routeShown = true;
                mapLineManager.refreshMap();
                List<RideLatLng> routes = new ArrayList<>();
                // Points are copied into a new list and passed on as the route, with false as the
                // first flag and no location.
                routes.addAll(points);
                mapViewModel.updateMapState(false, null, routes, null);
            }
        });
    }

    private void trackEvent(String event) {
        // Without a saved bundle no event is reported; a bundle lacking key_task_id reports 0,
        // Bundle's default for getLong.
        if (savedState != null) {
            long taskId = savedState.getLong("key_task_id");
            Analytics.newEvent(event).addParam("task_id", taskId).report(mContext);
        }
    }
}
