/*
 * Declares what a map-line presenter can ask of its view. This covers drawing and removing lines,
 * walking routes and route or walking polylines, and adding, clicking, moving and removing
 * markers. It also covers start and end markers, the my-location marker, the ride info view,
 * map-switch listeners and offset or scale queries on the map. Several members take a string tag
 * that names the element to add, move or remove later.
 */
package com.didi.ride.component.mapline.base;

import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.MapVendor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.navigation.DidiNavigation;
import com.didi.map.flow.MapFlowView;
import com.didi.onecar.base.IView;
import com.didi.sdk.map.walknavi.DrawWalkLineCallback;
import com.didi.sdk.map.walknavi.WalkParams;
import com.didi.sdk.map.walknavi.reversegeotop.ReverseParam;

import java.util.List;

public interface IMapLineView extends IView {

    /**
     * Values for the markerModel argument of showStartMarker and showEndMarker.
     */
    int MARKER_MODEL_DEFAULT         = 0;
    int MARKER_MODEL_WITH_START_END  = 1;

    Line addLine(String tag, LineOptions options);

    void addLine(LatLng start,LatLng end);

    void bindLocationMarkerRender(LocationMarkerRender markerRender);

    IMap getMap();

    void setMapVendor(MapVendor mapVendor);

    /**
     * The walk-route methods return nothing; DrawWalkLineCallback is the only result channel they
     * declare. This overload also takes a ReverseParam, and the next one takes only the search
     * options.
     */
    void addWalkRoute(DidiNavigation.RouteSearchOptions routeSearchOptions, ReverseParam reverseParam, DrawWalkLineCallback callback);

    void addWalkRoute(DidiNavigation.RouteSearchOptions routeSearchOptions, DrawWalkLineCallback callback);

    void removeWalkRoute();

    void drawRoutePolyLine(String tag, LineOptions options);

    void drawRoutePolyLine(String tag, List<LatLng> points, boolean dodgeAnnotation, int orange);

    void drawWalkingPolyLine(String tag, List<LatLng> latLngs, int color);

    void addSwitchMapListener(MapFlowView.OnMapSwitchListener listener);

    void removeSwitchMapListener(MapFlowView.OnMapSwitchListener listener);

    void removeLine();

    void addMarker(String tag, MarkerOptions options);

    /**
     * A click listener can be attached by tag or directly to a Marker object the caller already
     * holds.
     */
    void addMarkerClickListener(String tag, Map.OnMarkerClickListener listener);

    void addMarkerClickListener(Marker marker, Map.OnMarkerClickListener listener);

    void removeElement(String tag);

    void showStartMarker(LatLng latLng, String name, int markerModel, boolean isAnim);

    void removeStartMarker();

    void showEndMarker(LatLng latLng, String name, int markerModel);

    void removeEndMarker();

    void showRideOnServiceInfoView(View view);

    void clearElements();

    void removeRideOnServiceInfoView();

    void setMarkerPosition(String tag, LatLng latLng);

    double metersPerPixel(double subLevel);

    void showMyLocationMarker();

    void hideMyLocationMarker();

    LatLng getLatLngByOffset(LatLng latLng, float pixelX, float pixelY);

    void addOriginalWalkRoute(DidiNavigation.RouteSearchOptions options, WalkParams walkParams, DrawWalkLineCallback callback);
}
