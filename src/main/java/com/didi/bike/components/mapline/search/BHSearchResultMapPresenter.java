/*
 * Shows parking-spot search results on the map and draws a walking route from the user's position
 * to one spot. onCreate clears the inherited map line, registers a gesture listener and subscribes
 * to the activity-scoped search view model. Each non-null parking-spot update redraws the result
 * markers and polygons, the start marker and the walking route, then shows the no-park zones.
 * Result marker tags are kept in searchMarkerTags, so each redraw and clearMapLine can remove
 * exactly what was added.
 */
package com.didi.bike.components.mapline.search;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewConfiguration;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.ride.component.mapline.BHBaseMapLinePresenter;
import com.didi.bike.components.search.model.BHSearchViewModel;
import com.didi.bike.ebike.data.search.ParkingSpot2;
import com.didi.bike.ebike.data.search.SearchParkingSpot;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.navigation.NavigationController;
import com.didi.common.navigation.data.NavigationData;
import com.didi.common.navigation.data.NaviRoute;
import com.didi.ride.R;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.map.walknavi.WalkLineListener;
import com.didi.sdk.map.walknavi.WalkNaviLineType;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

import java.util.ArrayList;
import java.util.List;

public class BHSearchResultMapPresenter extends BHBaseMapLinePresenter {

    /**
     * Tags of the result markers now on the map. addSearchResultMarkers fills it and
     * removeSearchResultMarkers empties it, also using the tags to drop the matching
     * NavigationData entries.
     */
    private List<String> searchMarkerTags = new ArrayList<>();

    private BitmapDescriptor startMarkerIcon;
    private BHSearchViewModel searchViewModel;
    /**
     * Set in onCreate and nulled in clearMapLine, so a repeated clearMapLine does not try to
     * remove it a second time.
     */
    private Observer<SearchParkingSpot> parkingSpotObserver;
    /**
     * Gesture listener registered in onCreate and removed in clearMapLine. Every callback
     * returns false, so map gestures are never consumed here.
     */
    private Map.OnMapGestureListener touchListener = new Map.OnMapGestureListener() {
        float lastX;
        float lastY;
        // Platform touch slop in pixels, read from the presenter's context when this listener
        // object is built during presenter construction.
        final int touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        @Override
        public boolean onScroll(float x, float y) {
            return false;
        }

        @Override
        public boolean onFling(float x, float y) {
            return false;
        }

        @Override
        public boolean onUp(float x, float y) {
            return false;
        }

        @Override
        public boolean onSingleTap(float x, float y) {
            return false;
        }

        @Override
        public boolean onDown(float x, float y) {
            // Keeps the point where the gesture started in the listener's own fields, which
            // persist across callbacks.
            lastX = x;
            lastY = y;
            return false;
        }

        @Override
        public boolean onLongPress(float x, float y) {
            return false;
        }

        @Override
        public boolean onDoubleTap(float x, float y) {
            return false;
        }

        @Override
        public void onMapStable() {

        }
    };

    public BHSearchResultMapPresenter(Context context, BusinessContext businessContext) {
        super(context, businessContext);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Icon decoded once and reused for every start marker that showStartMarker draws.
        startMarkerIcon = BitmapDescriptorFactory.fromResource(context, R.drawable.ride_icon_search_location);
        // Calls the parent version directly, so this class's override does not run yet; that
        // override stops walk navigation, unregisters the gesture listener and drops the observer,
        // none of which are set up at this point.
        super.clearMapLine();
        getMapLineManager().clear();
        businessContext.getMap().addOnMapGestureListener(touchListener);
        searchViewModel = ViewModelHelper.getViewModel(getActivity(), BHSearchViewModel.class);
        // Null updates are ignored. A non-null update redraws the spots, start marker and route
        // first, then passes the no-park zones with true as the second argument.
        parkingSpotObserver = new Observer<SearchParkingSpot>() {
            @Override
            public void onChanged(@Nullable SearchParkingSpot searchParkingSpot) {
                handleParkingSpots(searchParkingSpot);
            }

            public void handleParkingSpots(SearchParkingSpot parkingSpot) {
                if (parkingSpot != null) {
                    showParkingSpots(parkingSpot.parkingSpots);
                    showNoParkZones(parkingSpot.noParkingAreaList, true);
                }
            }
        };
        // Bound to the activity lifecycle. clearMapLine also removes it explicitly, so updates
        // stop once the map line is cleared.
        searchViewModel.getParkingSpotData().observe(getActivity(), parkingSpotObserver);
        trackSearchResultShow(bundle);
    }

    /**
     * Reports that the search result map was shown. pre_page maps the source page: from 5 gives 3,
     * from 1 gives 1, and any other value gives 2. A null bundle keeps from at 1, so pre_page is
     * 1. A bundle without the key yields 0 from Bundle.getInt, so pre_page is 2.
     */
    private void trackSearchResultShow(Bundle bundle) {
        int from = 1;
        String bizType = null;
        if (bundle != null) {
            bizType = bundle.getString("key_biz_type");
            from = bundle.getInt("key_from_page");
        }
        int pre_page = from == 5 ? 3
                : from != 1 ? 2 : 1;
        RideTrace.createEvent("qj_didi_searchresult_map_sw")
                .setBizType(bizType)
                .addParam("pre_page", pre_page)
                .report();
    }

    @Override
    protected void clearMapLine() {
        // Undoes what onCreate and the show methods added: result markers, start marker, walking
        // route, gesture listener and the parking-spot observer.
        super.clearMapLine();
        removeSearchResultMarkers();
        removeStartMarker();
        mView.stopWalkNavi();
        businessContext.getMap().removeOnMapGestureListener(touchListener);
        if (parkingSpotObserver != null) {
            searchViewModel.getParkingSpotData().removeObserver(parkingSpotObserver);
            parkingSpotObserver = null;
        }
    }

    /**
     * Each call replaces the previous drawing. Result markers and the start marker are removed
     * before being redrawn, and the walking route is stopped before a new one is requested.
     */
    public void showParkingSpots(ArrayList<ParkingSpot2> parkingSpots) {
        addSearchResultMarkers(parkingSpots);
        showStartMarker();
        drawSelectedRoute();
    }

    /**
     * The marker sits at the view model's current position under a fixed tag, so removing that tag
     * first keeps a single start marker. Adding it also calls startLoading on the view model.
     */
    private void showStartMarker() {
        removeStartMarker();
        MarkerOptions options = new MarkerOptions();
        options.position(new LatLng(searchViewModel.getCurrentLatLng().latitude, searchViewModel.getCurrentLatLng().longitude))
                .icon(startMarkerIcon);
        getMapLineManager().addMarker("tag_search_start", options);
        searchViewModel.startLoading();
    }

    private void removeStartMarker() {
        getMapLineManager().removeMarker("tag_search_start");
    }

    /**
     * Walks the list from the last element down to index 0, so with three spots the tags are added
     * as search_result_tag2, then 1, then 0. Only index 0 passes true to getParkingIcon, so the
     * first spot gets a different icon. Each spot also gets a polygon drawn from its coordinates
     * under the same tag. A null or empty list leaves no result markers, because the old ones are
     * removed first.
     */
    private void addSearchResultMarkers(ArrayList<ParkingSpot2> results) {
        removeSearchResultMarkers();
        if (CollectionUtil.isEmpty(results)) {
            return;
        }
        for (int i = results.size() - 1; i >= 0; i--) {
            ParkingSpot2 parkingSpot = results.get(i);
            String tag = "search_result_tag" + i;
            MarkerOptions options = new MarkerOptions().icon(
                    RideBizUtil.getParkingIcon(parkingSpot, i == 0, false))
                    .position(new LatLng(results.get(i).lat, results.get(i).lng))
                    .zIndex(92);
            getMapLineManager().addMarker(tag, options);
            drawPolygon(tag, parkingSpot.coordinates, context.getResources().getColor(R.color.ride_color_334A4C5B), 0);
            searchMarkerTags.add(tag);
        }
    }

    private void removeSearchResultMarkers() {
        // Markers and navigation data share a tag, so both are dropped together. Clearing the list
        // afterwards stops the next redraw from removing the same tags again.
        if (!CollectionUtil.isEmpty(searchMarkerTags)) {
            for (String tag : searchMarkerTags) {
                getMapLineManager().removeMarker(tag);
                NavigationData.getInstance().remove(tag);
            }
            searchMarkerTags.clear();
        }
    }

    /**
     * Routes from the current position to the entry at getNearestIndex in getLatLngList. A
     * negative index requests no route, but any previous walking route has already been stopped.
     */
    private void drawSelectedRoute() {
        mView.stopWalkNavi();
        ArrayList<RideLatLng> latLngs = searchViewModel.getLatLngList();
        int index = searchViewModel.getNearestIndex();
        if (index >= 0) {
            RideLatLng pointA = searchViewModel.getCurrentLatLng();
            RideLatLng pointB = latLngs.get(index);
            requestWalkRoute(new LatLng(pointA.latitude, pointA.longitude),
                    new LatLng(pointB.latitude, pointB.longitude));
        }
    }

    /**
     * Builds the route request and a reverse-geocoding parameter from the same two points, and
     * fills both map type fields from getMapSdkType. The listener callbacks are empty, so route
     * errors and drawn-route events have no effect here.
     */
    private void requestWalkRoute(LatLng source, LatLng destination) {
        NavigationController.RouteRequest routeReq = new NavigationController.RouteRequest(source, destination);

        final ReverseParam reverseReq = new ReverseParam();
        reverseReq.productid = 363;
        reverseReq.reverseLat = destination.latitude;
        reverseReq.reverseLng = destination.longitude;
        reverseReq.userLat = source.latitude;
        reverseReq.userLng = source.longitude;
        reverseReq.isFence = false;
        reverseReq.mapSdkType = getMapSdkType();
        reverseReq.mapType = getMapSdkType();

        mView.startWalkNavi(routeReq, reverseReq, new WalkLineListener() {
            @Override
            public void onWalkLineError(int i) {

            }

            @Override
            public void onWalkLineDrawn(NaviRoute walkNaviPath, int i, WalkNaviLineType walkNaviLineType) {

            }
        });
    }

    /**
     * Returns amap only for the AMAP vendor. A null vendor, TENCENT or any other vendor returns
     * soso.
     */
    private String getMapSdkType() {
        MapVendor vendor = NavigationData.getInstance().getMapVendor();
        if (vendor == null) {
            return "soso";
        } else if (vendor == MapVendor.TENCENT) {
            return "soso";
        } else if (vendor == MapVendor.AMAP) {
            return "amap";
        }
        return "soso";
    }
}
