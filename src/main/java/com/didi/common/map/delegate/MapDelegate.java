/*
 * Declares what a vendor provides to back a MapMarker: where it sits and how it looks, its info
 * window, its event handling, its animations, and the map status, points and screen bounds it
 * covers. Every method except getElement declares MapNotExistApiException, which a vendor may
 * throw for any of these calls.
 */
package com.didi.common.map.delegate;

import android.content.Context;
import android.graphics.Rect;
import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapMarker;
import com.didi.common.map.model.MapPadding;
import com.didi.common.map.model.MapStatus;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationSet2;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import java.util.ArrayList;
import java.util.List;

/**
 * Vendor side of a MapMarker: position, icon, info window and animations.
 */
public interface MapDelegate {

    boolean isInfoWindowShown() throws MapNotExistApiException;

    void setColor(int color) throws MapNotExistApiException;

    Rect getBounds() throws MapNotExistApiException;

    MapStatus getMapStatus() throws MapNotExistApiException;

    /**
     * The map-layer points that the marker covers.
     */
    List<LatLng> getPoints() throws MapNotExistApiException;

    void startAnimation(Animation animation) throws MapNotExistApiException;

    void startAnimationSet(AnimationSet2 animationSet) throws MapNotExistApiException;

    void setPosition(LatLng latLng) throws MapNotExistApiException;

    void setZoom(float zoom) throws MapNotExistApiException;

    void zoomBy(float zoom) throws MapNotExistApiException;

    void setPadding(MapPadding mapPadding) throws MapNotExistApiException;

    void showInfoWindow() throws MapNotExistApiException;

    /**
     * The handle getter, the handle setter, the info window adapter setter and the event listener
     * setter each take the MapMarker they concern alongside the value.
     */
    Map.MapMarkerHandle getMarkerHandle(MapMarker mapMarker) throws MapNotExistApiException;

    void setMarkerHandle(Map.MapMarkerHandle mapMarker, MapMarker mapOptions) throws MapNotExistApiException;

    void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, MapMarker mapMarker) throws MapNotExistApiException;

    void setEventListener(Map.MapEventListener listener, MapMarker mapMarker) throws MapNotExistApiException;

    void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException;

    void setVisible(boolean show) throws MapNotExistApiException;

    void setClickable(boolean enable) throws MapNotExistApiException;

    void setDraggable(boolean enable) throws MapNotExistApiException;

    void setAnchor(float x, float y) throws MapNotExistApiException;

    void setLogoUrl(String logoUrl) throws MapNotExistApiException;

    String getId() throws MapNotExistApiException;

    void remove() throws MapNotExistApiException;

    /**
     * The vendor's own object behind the marker; unlike the other methods, it declares no
     * exception.
     */
    Object getElement();
}
