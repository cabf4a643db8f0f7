/*
 * Implements MapDelegate for the empty map vendor without holding any state. Both constructors
 * discard their arguments, and every setter, animation and listener registration is ignored.
 * Getters return fixed values: false, null, an empty id or a new empty list. Because nothing is
 * remembered, reads never reflect earlier writes; for example, showInfoWindow followed by
 * isInfoWindowShown still yields false. No method throws the declared MapNotExistApiException.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.delegate.MapDelegate;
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

public class EmptyMapDelegate implements MapDelegate {

    /**
     * The two constructors differ only in whether the second argument is a supplier string or a
     * logo id; both ignore all three values.
     */
    public EmptyMapDelegate(String mapId, String supplier, String label) {
    }

    public EmptyMapDelegate(String mapId, int logoId, String bottomLabel) {

    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        return false;
    }

    @Override
    public void setColor(int color) throws MapNotExistApiException {

    }

    @Override
    public Rect getBounds() throws MapNotExistApiException {
        // Bounds, map status and marker handles all come back null, so callers must null-check
        // them before use.
        return null;
    }

    @Override
    public MapStatus getMapStatus() throws MapNotExistApiException {
        return null;
    }

    @Override
    public List<LatLng> getPoints() throws MapNotExistApiException {
        // A new ArrayList is built on each call, so a caller adding points to it changes nothing
        // seen by later calls.
        return new ArrayList<>();
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {

    }

    @Override
    public void startAnimationSet(AnimationSet2 animationSet) throws MapNotExistApiException {

    }

    @Override
    public void setPosition(LatLng latLng) throws MapNotExistApiException {

    }

    @Override
    public void setZoom(float zoom) throws MapNotExistApiException {

    }

    @Override
    public void zoomBy(float zoom) throws MapNotExistApiException {

    }

    @Override
    public void setPadding(MapPadding mapPadding) throws MapNotExistApiException {

    }

    @Override
    public void showInfoWindow() throws MapNotExistApiException {

    }

    @Override
    public Map.MapMarkerHandle getMarkerHandle(MapMarker mapMarker) throws MapNotExistApiException {
        return null;
    }

    @Override
    public void setMarkerHandle(Map.MapMarkerHandle mapMarker, MapMarker mapOptions) throws MapNotExistApiException {

    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, MapMarker mapMarker) throws MapNotExistApiException {

    }

    @Override
    public void setEventListener(Map.MapEventListener listener, MapMarker mapMarker) throws MapNotExistApiException {

    }

    @Override
    public void setIcon(Context context, BitmapDescriptor bitmapDescriptor) throws MapNotExistApiException {

    }

    @Override
    public void setVisible(boolean show) throws MapNotExistApiException {

    }

    @Override
    public void setClickable(boolean enable) throws MapNotExistApiException {

    }

    @Override
    public void setDraggable(boolean enable) throws MapNotExistApiException {

    }

    @Override
    public void setAnchor(float x, float y) throws MapNotExistApiException {

    }

    @Override
    public void setLogoUrl(String logoUrl) throws MapNotExistApiException {

    }

    @Override
    public String getId() throws MapNotExistApiException {
        return "";
    }

    @Override
    public void remove() throws MapNotExistApiException {

    }

    @Override
    public Object getElement() {
        return null;
    }


}
