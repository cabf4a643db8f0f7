/*
 * Every operation a map vendor offers, grouped as the hosting view and its lifecycle, the map
 * type, traffic and my-location switches, camera reads and moves, element creation, listener
 * registration, and the projection and UI-settings helpers. Each add method turns an options
 * object into the vendor's delegate for that element. Each listener type comes as an add and
 * remove pair. Every method declares MapNotExistApiException, so callers must handle a vendor that
 * lacks a given API.
 */
package com.didi.common.map.internal;

import android.os.Bundle;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.model.BezierCurve;
import com.didi.common.map.model.CameraPosition;
import com.didi.common.map.model.CameraUpdate;
import com.didi.common.map.model.CircleOptions;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;

/**
 * What a map vendor (DiDi, Google, the empty map...) does for {@link Map}: it draws the elements
 * and moves the camera. Each vendor registers a {@link com.didi.common.map.DiDiCreateMapProvider}
 * that creates it.
 */
public interface IMapDelegate {

    /**
     * The view that shows this vendor's map.
     */
    View getView() throws MapNotExistApiException;

    /**
     * onCreate through onLowMemory carry the names of Android's lifecycle callbacks, and they take
     * the host's state Bundle on create and on save.
     */
    void onCreate(Bundle savedInstanceState) throws MapNotExistApiException;

    void onStart() throws MapNotExistApiException;

    void onResume() throws MapNotExistApiException;

    void onPause() throws MapNotExistApiException;

    void onStop() throws MapNotExistApiException;

    void onSaveInstanceState(Bundle outState) throws MapNotExistApiException;

    void onDestroy() throws MapNotExistApiException;

    void onLowMemory() throws MapNotExistApiException;

    /**
     * The map type is an int here, unlike the MapType enum that MapSettings takes.
     */
    int getMapType() throws MapNotExistApiException;

    void setMapType(int type) throws MapNotExistApiException;

    boolean isTrafficEnabled() throws MapNotExistApiException;

    void setTrafficEnabled(boolean enabled) throws MapNotExistApiException;

    boolean isMyLocationEnabled() throws MapNotExistApiException;

    void setMyLocationEnabled(boolean enabled) throws MapNotExistApiException;

    CameraPosition getCameraPosition() throws MapNotExistApiException;

    /**
     * Zoom limits are doubles, as is CameraPosition.zoom, while calculateZoomToSpanLevel returns a
     * float.
     */
    double getMaxZoomLevel() throws MapNotExistApiException;

    double getMinZoomLevel() throws MapNotExistApiException;

    /**
     * moveCamera takes no duration or callback, unlike animateCamera below.
     */
    void moveCamera(CameraUpdate update) throws MapNotExistApiException;

    /** Animates to the update over duration ms; callback may be null. */
    void animateCamera(CameraUpdate update, int duration, Map.CancelableCallback callback) throws MapNotExistApiException;

    void stopAnimation() throws MapNotExistApiException;

    /** The zoom level at which the span between the two points fits the view less the margins. */
    float calculateZoomToSpanLevel(int left, int right, int top, int bottom, LatLng southwest, LatLng northeast) throws MapNotExistApiException;

    /**
     * Padding runs left, top, right, bottom, while calculateZoomToSpanLevel takes its margins as
     * left, right, top, bottom.
     */
    void setPadding(int left, int top, int right, int bottom) throws MapNotExistApiException;

    /**
     * Each add method returns the vendor's delegate for the new element; the line and circle
     * delegates extend IMapElementDelegate, so they carry the element's id and its removal.
     */
    IMarkerDelegate addMarker(MarkerOptions options) throws MapNotExistApiException;

    ILineDelegate addLine(LineOptions options) throws MapNotExistApiException;

    IPolygonDelegate addPolygon(PolygonOptions options) throws MapNotExistApiException;

    ICircleDelegate addCircle(CircleOptions options) throws MapNotExistApiException;

    /**
     * Takes BezierCurveOption, which ArcOptions extends, so an arc is added through this method.
     */
    IBezierCurveDelegate addBezierCurve(BezierCurve.BezierCurveOption options) throws MapNotExistApiException;

    void clear() throws MapNotExistApiException;

    void addOnCameraChangeListener(Map.OnCameraChangeListener listener) throws MapNotExistApiException;

    void removeOnCameraChangeListener(Map.OnCameraChangeListener listener) throws MapNotExistApiException;

    void addOnMapClickListener(Map.OnMapClickListener listener) throws MapNotExistApiException;

    void removeOnMapClickListener(Map.OnMapClickListener listener) throws MapNotExistApiException;

    void addOnMapLongClickListener(Map.OnMapLongClickListener listener) throws MapNotExistApiException;

    void removeOnMapLongClickListener(Map.OnMapLongClickListener listener) throws MapNotExistApiException;

    void addOnMapGestureListener(Map.OnMapGestureListener listener) throws MapNotExistApiException;

    void removeOnMapGestureListener(Map.OnMapGestureListener listener) throws MapNotExistApiException;

    void addOnMapAllGestureListener(Map.OnMapAllGestureListener listener) throws MapNotExistApiException;

    void removeOnMapAllGestureListener(Map.OnMapAllGestureListener listener) throws MapNotExistApiException;

    void addOnZoomChangeListener(Map.OnZoomChangeListener listener) throws MapNotExistApiException;

    void removeOnZoomChangeListener(Map.OnZoomChangeListener listener) throws MapNotExistApiException;

    void addOnMapLoadedCallback(Map.OnMapLoadedCallback callback) throws MapNotExistApiException;

    void removeOnMapLoadedCallback(Map.OnMapLoadedCallback callback) throws MapNotExistApiException;

    /**
     * Projection and UI settings are handed out as delegates of their own rather than as methods
     * on this interface.
     */
    IProjectionDelegate getProjectionDelegate() throws MapNotExistApiException;

    IUiSettingsDelegate getUiSettingsDelegate() throws MapNotExistApiException;
}
