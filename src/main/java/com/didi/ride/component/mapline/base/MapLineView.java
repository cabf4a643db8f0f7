/*
 * Contract that the map-line presenter and scene drive: vendor and toggle setup, start and end
 * markers with address labels, polylines, overlay views, walking navigation, flow listeners and
 * gesture settings.
 */
package com.didi.ride.component.mapline.base;

import android.view.View;

import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.PolylineOptions;
import com.didi.common.navigation.NavigationController;
import com.didi.map.flow.MapFlowView;
import com.didi.onecar.base.ComponentView;
import com.didi.sdk.map.walknavi.WalkLineListener;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

import java.util.List;

/**
 * Map line
 */
public interface MapLineView extends ComponentView {

    void setMapVendor(MapVendor vendor);

    void setMapLineToggle(MapLineToggle toggle);

    void showMapLine();

    void hideMapLine();

    void clearMarkers();

    void addEndMarker(LatLng position, String address, int type);

    /**
     * In MapLineViewImpl a null position is ignored, and type 1 selects the primary start icon
     * while any other value selects the alternate.
     */
    void addStartMarkerWithFlag(LatLng position, String address, int type, boolean useAnim);

    void addMarker(String id, MapPadding markerOptions);

    void addPolyline(String id, PolylineOptions polylineOptions);

    /**
     * A zIndex of 0 or less keeps the route default.
     */
    void addRoutePolyline(String id,List<LatLng> latLngs, int zIndex);

    void addView(View view);

    void addMapFlowListener(MapFlowView.Listener listener);

    void removeMarker(String id);

    void clearMap();

    void startWalkNavi(NavigationController.RouteRequest request, ReverseParam reverseParam, WalkLineListener listener);

    void stopWalkNavi();

    void removeMapFlowListener(MapFlowView.Listener listener);

    /**
     * MapLineViewImpl returns itself.
     */
    MapGestureSettings getGestureSettings();
}
