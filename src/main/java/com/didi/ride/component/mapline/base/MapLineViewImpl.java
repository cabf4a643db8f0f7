/*
 * Implements the map-line view and gesture settings over an injected Map and MapFlowView, with no
 * view of its own. Start and end each use two fixed marker ids, one for the pin and one for the
 * address label, and every add first removes both old ids. Polylines start from MapLineOverlays
 * defaults. One WalkNaviEntrance is held at a time. The line toggle is enabled only when the
 * current location is effective.
 */
package com.didi.ride.component.mapline.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.didi.bike.utils.StringUtils;
import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.PolylineOptions;
import com.didi.common.navigation.NavigationController;
import com.didi.loc.business.LocationHelper;
import com.didi.map.flow.MapFlowView;
import com.didi.sdk.map.walknavi.WalkLineListener;
import com.didi.sdk.map.walknavi.WalkNaviEntrance;
import com.didi.sdk.map.walknavi.WalkNaviParams;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;

import java.util.List;

public class MapLineViewImpl implements MapGestureSettings, MapLineView {
    private Context context;
    private Map map;
    private MapFlowView mapFlow;
    /**
     * Null when no walk line is held; stopWalkNavi clears it.
     */
    private WalkNaviEntrance walkNaviController;

    /**
     * Kept only until the next clear for that end, which sets it to null.
     */
    private AddressNameMarker startNameMarker;
    private AddressNameMarker endNameMarker;
    private MapLineToggle mapLineToggle;

    public MapLineViewImpl(Context context, Map map, MapFlowView mapFlow) {
        this.context = context;
        this.map = map;
        this.mapFlow = mapFlow;
    }

    /**
     * Markers, lines and views all go onto the injected Map, so no layout is returned for the host
     * to attach.
     */
    @Override
    public View getView() {
        // 无界面
        return null;
    }

    @Override
    public void setMapVendor(MapVendor vendor) {
        map.setMapVendor(vendor);
    }

    @Override
    public void setMapLineToggle(MapLineToggle toggle) {
        this.mapLineToggle = toggle;
    }

    /**
     * Leaves the toggle unchanged when context is null or no effective location exists; this
     * method never disables it.
     */
    @Override
    public void showMapLine() {
        if (context == null) return;
        DIDILocation location = LocationHelper.getInstance(context).getLocation();
        if (location != null && location.isEffective()) {
            if(mapLineToggle!=null)  mapLineToggle.enable();
        }
    }

    @Override
    public void hideMapLine() {
        if(mapLineToggle!=null)  mapLineToggle.disable();

    }

    @Override
    public void clearMarkers() {
        clearStartMarker();
        clearEndMarker();

    }

    private LatLng startPosition;

    @Override
    public void addStartMarkerWithFlag(LatLng position, String address, int type,boolean useAnim){
        if (position == null) return;
        startPosition = position;

        clearStartMarker();

        if (!StringUtils.isBlank(address)) {
            startNameMarker = new AddressNameMarker(context, "tag_marker_start_name_list", position, address);
            startNameMarker.addMarkers(map);
        }

        MapPadding mo = null;
        // Both branches make the pin non-clickable; only the icon options differ by type.
        if (type!=1){
            mo = MapLineOverlays.createStartMarkerAlt(context, position);
            mo.clickable(false);
        }else{
            mo = MapLineOverlays.createStartMarker(context, position);
            mo.clickable(false);
        }
        map.addMarker("tag_marker_start_view", mo);
    }


    @Override
    public void addEndMarker(LatLng position, String address, int type) {
        if (position == null) {
            return;
        }
        // Same clear-then-add order as the start marker, but the pin's clickable flag keeps the
        // options' default.
        clearEndMarker();

        if (!StringUtils.isBlank(address)) {
            endNameMarker = new AddressNameMarker(context, "tag_marker_end_name_list", position, address);
            endNameMarker.addMarkers(map);
        }

        MapPadding mo = null;
        if (type!=1){
            mo = MapLineOverlays.createEndMarkerAlt(context, position);
        }else{
            mo = MapLineOverlays.createEndMarker(context, position);
        }
        map.addMarker("tag_marker_end_view", mo);
    }

    /**
     * Removes both ids that addStartMarkerWithFlag writes and drops the label object.
     */
    public void clearStartMarker() {
        removeMarker("tag_marker_start_view");
        removeMarker("tag_marker_start_name_list");
        startNameMarker = null;
    }

    public void clearEndMarker() {
        removeMarker("tag_marker_end_view");
        removeMarker("tag_marker_end_name_list");
        endNameMarker = null;
    }

    @Override
    public void addMarker(String id, MapPadding markerOptions) {
        map.addMarker(id, markerOptions);
    }

    /**
     * Unlike addPolyline, returns the map's polyline object.
     */
    public MapPolyline drawPolyline(String id, PolylineOptions polylineOptions) {
        MapPolyline result = map.addPolyline(id, polylineOptions);
        return result;
    }

    @Override
    public void addPolyline(String id, PolylineOptions polylineOptions) {
        map.addPolyline(id, polylineOptions);
    }

    /**
     * Starts from the route defaults, then sets cap type, alpha and width 28 in place of 9. zIndex
     * replaces 65 only when positive, so 0 keeps 65 and 70 gives 70.
     */
    @Override
    public void addRoutePolyline(String id, List<LatLng> latLngs, int zIndex) {
        PolylineOptions options = MapLineOverlays.createRoutePolyline(latLngs);
        options.capType(1);
        if (zIndex > 0) options.zIndex(zIndex);
        options.width(28.0);
        options.alpha(100.0F);
        drawPolyline(id, options);
    }

    @Override
    public void startWalkNavi(NavigationController.RouteRequest request, ReverseParam reverseParam, WalkLineListener listener) {
        WalkNaviParams walkNaviParams = new WalkNaviParams();
        if (reverseParam != null && map.getMapVendor() != MapVendor.DIDI) {
            stopWalkNavi();
            walkNaviParams.reverseParam = reverseParam;
        }

        walkNaviParams.map = map;
        walkNaviParams.context = context;
        walkNaviController = new WalkNaviEntrance(walkNaviParams);

        walkNaviController.setListener(listener);
        walkNaviController.drawWalkLine2(request);

    }

    @Override
    public void stopWalkNavi() {
        // Detaches the listener before removing the line, then clears the field so later calls do
        // nothing.
        if (walkNaviController != null) {
            walkNaviController.setListener(null);
            walkNaviController.removeWalkLine2();
            walkNaviController = null;
        }
    }

    @Override
    public void removeMarker(String id) {
        map.remove(id);
    }

    /**
     * Registers on the MapFlowView, not on the Map.
     */
    @Override
    public void addMapFlowListener(MapFlowView.Listener listener) {
        this.mapFlow.addListener(listener);
    }

    @Override
    public void removeMapFlowListener(MapFlowView.Listener listener) {
        this.mapFlow.removeListener(listener);
    }

    @Override
    public void addView(View view) {
        if (view == null || this.map == null) {
            return;
        }

        // An Android view can have only one parent, so it is detached from any current one before
        // the map adds it.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        this.map.addView(view, 0.0F, 1.0F);
    }

    @Override
    public void clearMap() {
        if (this.map == null) {
            return;
        }
        this.map.clear();
    }

    /**
     * Each gesture setter does nothing when the map has no UiSettings.
     */
    @Override
    public void setScrollGesturesEnabled(boolean enabled) {
        if (map.getUiSettings() != null) {
            map.getUiSettings().setScrollGesturesEnabled(enabled);
        }
    }

    @Override
    public void setZoomGesturesEnabled(boolean enabled) {
        if (map.getUiSettings() != null) {
            map.getUiSettings().setZoomGesturesEnabled(enabled);
        }
    }

    @Override
    public void setRotateGesturesEnabled(boolean enabled) {
        if (map.getUiSettings() != null) {
            map.getUiSettings().setRotateGesturesEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(boolean enabled) {
        if (map.getUiSettings() != null) {
            map.getUiSettings().setTiltGesturesEnabled(enabled);
        }
    }

    @Override
    public void setCompassEnabled(boolean enabled) {
        if (map.getUiSettings() != null) {
            map.getUiSettings().setCompassEnabled(enabled);
        }
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom, int level) {
        if (map != null) {
            // The map takes a four-sided padding; level has no counterpart on it.
            map.setPadding(left, top, right, bottom);
        }
    }

    @Override
    public void addMapGestureListener(Map.OnMapGestureListener listener) {
        map.addOnMapGestureListener(listener);
    }

    @Override
    public void removeMapGestureListener(Map.OnMapGestureListener listener) {
        map.removeOnMapGestureListener(listener);
    }

    @Override
    public void addCameraChangeListener(Map.OnCameraChangeListener listener) {
        map.addOnCameraChangeListener(listener);
    }

    @Override
    public void removeCameraChangeListener(Map.OnCameraChangeListener listener) {
        map.removeOnCameraChangeListener(listener);
    }

    /**
     * Returns this object, so the presenter's gesture calls reach this map's UiSettings.
     */
    @Override
    public MapGestureSettings getGestureSettings() {
        return this;
    }
}
