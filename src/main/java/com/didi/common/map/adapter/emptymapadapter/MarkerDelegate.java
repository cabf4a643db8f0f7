/*
 * Marker delegate for the empty map adapter with no backing marker: both constructors ignore their
 * arguments, and the setters, listeners, animation and info-window calls do nothing. Queries
 * report that nothing is present: an empty id, z-index 0, false for every boolean, -1 for the
 * info-window type, null for info windows, rects, listeners and the offset, and an empty list for
 * boundary points. None of the shown methods throws the declared MapNotExistApiException, so
 * callers never see that exception from this adapter.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.internal.IMarkerDelegate;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.InfoWindow;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerInfoWindowOptions;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

public class MarkerDelegate implements IMarkerDelegate {
    /**
     * Accepts a marker, an options string and a map string, and keeps none of them.
     */
    public MarkerDelegate(String marker, String options, String map) {

    }

    /**
     * A variant that takes an int text argument, which is also ignored.
     */
    public MarkerDelegate(String marker, int text, String map) {

    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {

    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return 0;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {

    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return false;
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return false;
    }

    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public void setPosition(LatLng position) throws MapNotExistApiException {

    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {

    }

    @Override
    public void setSnippet(String svgCss) throws MapNotExistApiException {

    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException {

    }

    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        // Returns null instead of an InfoWindow because no info window is ever created, so callers
        // get null here.
        return null;
    }

    @Override
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        return null;
    }

    @Override
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException {
        // Null, since nothing is laid out on screen.
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {

    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        // Always false, even right after showInfoWindow.
        return false;
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter, Marker maker) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter animationAdapter, Marker maker) throws MapNotExistApiException {

    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener onInfoWindowClickListener, Marker maker) throws MapNotExistApiException {

    }

    @Override
    public void setAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {

    }

    @Override
    public void setIcon(Context context, BitmapDescriptor iconDescriptor) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowAnchor(float anchorU, float anchorV) throws MapNotExistApiException {

    }

    @Override
    public void setRotation(float degree) throws MapNotExistApiException {

    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {

    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) throws  MapNotExistApiException {

    }

    @Override
    public void startAnimation(Animation animation) throws  MapNotExistApiException {

    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean enableInfoWindowDodge) throws  MapNotExistApiException {

    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws  MapNotExistApiException {
        return false;
    }

    @Override
    public void setMarkerOptions(MarkerOptions markerOptions) throws  MapNotExistApiException {

    }

    @Override
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions markerInfoWindowOptions) throws  MapNotExistApiException {

    }

    @Override
    public void setInfoWindowType(int type) throws  MapNotExistApiException {

    }

    @Override
    public int getInfoWindowType() throws  MapNotExistApiException {
        // Returns -1 rather than zero, and since setInfoWindowType stores nothing, this value
        // never changes.
        return -1;
    }

    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener, Marker marker) throws  MapNotExistApiException {

    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws  MapNotExistApiException {
        // Null even after setOnMarkerClickListener, because that setter keeps nothing.
        return null;
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener onDragEndListener, Marker marker) throws  MapNotExistApiException {

    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws  MapNotExistApiException {
        // Null for the same reason: the drag listener passed to the setter is never kept.
        return null;
    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean isFixedPointOn) throws  MapNotExistApiException {

    }

    @Override
    public void setFixedX(int x) throws  MapNotExistApiException {

    }

    @Override
    public void setFixedY(int y) throws  MapNotExistApiException {

    }

    /**
     * Also empty; neither fixed coordinate is stored, just as in setFixedX and setFixedY.
     */
    @Override
    public void setFixedPointOnScreen(int x, int y) throws  MapNotExistApiException {
    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean isInfoWindowOnTapMapHidden) throws  MapNotExistApiException {

    }

    @Override
    public void setInfoWindowEnabled(boolean isInfoWindowEnabled) throws  MapNotExistApiException { }

    /**
     * Reports info windows as disabled, whatever was passed to setInfoWindowEnabled.
     */
    @Override
    public boolean isInfoWindowEnabled() throws  MapNotExistApiException { return false; }

    @Override
    public void setBubblesInfoWindow(boolean bubbles) throws  MapNotExistApiException {
    }

    @Override
    public boolean isBubblesInfoWindow() throws  MapNotExistApiException {
        return false;
    }

    @Override
    public List<LatLng> getBounderPoints() throws  MapNotExistApiException {
        // Returns a new empty list on each call rather than null, so callers can iterate it
        // without a null check.
        return new ArrayList<>();
    }

    @Override
    public void setOffset(PointF anchor) throws  MapNotExistApiException {

    }

    @Override
    public PointF getOffset() throws  MapNotExistApiException {
        // Null, so setOffset has no effect that can be read back.
        return null;
    }

    /**
     * Declares no checked exception, unlike most members here, and still does nothing.
     */
    @Override
    public void setScale(PointF scale) {
    }

    @Override
    public void setTouchableContent(String polygon) throws  MapNotExistApiException {

    }

    @Override
    public Rect getScreenRect() throws  MapNotExistApiException {
        return null;
    }

    @Override
    public void setGroundIcon(LatLngBounds bounds, BitmapDescriptor bitmap) {

    }
}
