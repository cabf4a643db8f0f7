/*
 * Lets the map layer drive one Tencent SDK marker through IMarkerDelegate. Most setters convert
 * map-layer types with TencentMapConverter and pass the value straight to the Tencent marker. The
 * z-index, info window type and bubble flag are also kept here, so their getters answer without
 * asking the SDK. After remove() the marker reference is null: setters then do nothing, boolean
 * getters return false, and getId and getElement return null. Calls with no Tencent counterpart
 * throw MapNotExistApiException. The click and drag listeners are only held here for callers to
 * read back.
 */
package com.didi.common.map.adapter.tencentadapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;

import com.didi.common.map.Map;
import com.didi.common.map.adapter.tencentadapter.converter.TencentMapConverter;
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
import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker of the map layer over a marker that the Tencent map SDK drew. What the Tencent marker
 * has no counterpart for throws MapNotExistApiException, as in the other vendors' delegates.
 */
public class TencentMarkerDelegate implements IMarkerDelegate {

    /**
     * The drawn Tencent marker. remove() sets it to null, and each method that reaches it checks
     * for null first, so calls made after removal are ignored rather than failing.
     */
    private com.tencent.tencentmap.mapsdk.maps.model.Marker marker;
    private final com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions markerOptions;
    private final TencentMap tencentMap;
    /**
     * The z-index that getZIndex returns. It starts from the Tencent options' z-index cast to int
     * and follows setZIndex and setMarkerOptions, so it can still be read after remove().
     */
    private int zIndex;
    /**
     * Only stored here; it is never passed to the Tencent marker.
     */
    private int infoWindowType;
    /**
     * The last value given to setBubblesInfoWindow. isBubblesInfoWindow reads it, so the answer
     * stays available once the marker is gone.
     */
    private boolean bubblesInfoWindow;
    /**
     * The click and drag listeners are held only for their getters; nothing in this class
     * registers them with the Tencent marker. One listener of each kind serves whatever Marker
     * argument is passed.
     */
    private Map.OnMarkerClickListener markerClickListener;
    private Map.OnMarkerDragListener markerDragListener;

    public TencentMarkerDelegate(com.tencent.tencentmap.mapsdk.maps.model.Marker marker,
                                 com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options, TencentMap tencentMap) {
        this.marker = marker;
        this.markerOptions = options;
        this.tencentMap = tencentMap;
        // If no options are given, the starting z-index is 0.
        this.zIndex = options == null ? 0 : (int) options.getZIndex();
    }

    @Override
    public String getId() throws MapNotExistApiException {
        // Null once the marker has been removed.
        return marker == null ? null : marker.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        // A second remove(), or a delegate built without a marker, returns here at once.
        if (marker == null) {
            return;
        }
        // A shown info window is hidden before the marker itself is removed.
        if (marker.isInfoWindowShown()) {
            marker.hideInfoWindow();
        }
        marker.remove();
        // Dropping the reference is what turns every later call into a no-op or a false or null
        // answer.
        marker = null;
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        // The cache is updated even when no marker remains, so getZIndex reports the last value
        // asked for.
        this.zIndex = zIndex;
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        return zIndex;
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        // Gives false both for a hidden marker and for a removed one.
        return marker != null && marker.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        return marker != null && marker.isClickable();
    }

    @Override
    public Object getElement() {
        // The raw Tencent marker, or null after remove().
        return marker;
    }

    @Override
    public int getInfoWindowType() throws MapNotExistApiException {
        return infoWindowType;
    }

    @Override
    public void setInfoWindowType(int infoWindowType) throws MapNotExistApiException {
        this.infoWindowType = infoWindowType;
    }

    @Override
    public boolean isInfoWindowEnabled() throws MapNotExistApiException {
        // Reads the Tencent marker's own switch; it is false after removal.
        return marker != null && marker.isInfoWindowEnable();
    }

    @Override
    public void setInfoWindowEnabled(boolean enable) throws MapNotExistApiException {
        if (marker != null) {
            marker.setInfoWindowEnable(enable);
        }
    }

    @Override
    public PointF getOffset() throws MapNotExistApiException {
        // The offset has no Tencent counterpart here. The same holds for the info window anchor,
        // the flat flag, scale, the separate fixed X and Y, the info window adapters and the
        // screen rects, which all throw.
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setOffset(PointF offset) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setRotation(float rotation) throws MapNotExistApiException {
        if (marker != null) {
            // The value is passed to the Tencent rotate angle exactly as the caller gave it.
            marker.setRotateAngle(rotation);
        }
    }

    @Override
    public void setAnchor(float x, float y) throws MapNotExistApiException {
        if (marker != null) {
            marker.setAnchor(x, y);
        }
    }

    @Override
    public void setPosition(LatLng position) throws MapNotExistApiException {
        if (marker != null) {
            // The map-layer LatLng is converted to Tencent's type before it is set.
            marker.setPosition(TencentMapConverter.convertLatLng(position));
        }
    }

    @Override
    public void setTitle(String title) throws MapNotExistApiException {
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    @Override
    public void setSnippet(String desc) throws MapNotExistApiException {
        if (marker != null) {
            marker.setSnippet(desc);
        }
    }

    @Override
    public void setInfoWindowAnchor(float x, float y) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setIcon(Context context, BitmapDescriptor icon) throws MapNotExistApiException {
        if (marker != null) {
            // The descriptor is converted to Tencent's bitmap type before it is used.
            marker.setIcon(TencentMapConverter.convertBitmapDescriptor(icon));
        }
    }

    @Override
    public void setGroundIcon(LatLngBounds latLngBounds, BitmapDescriptor descriptor) {
    }

    @Override
    public void setOnMarkerClickListener(Map.OnMarkerClickListener onMarkerClickListener, Marker marker) throws MapNotExistApiException {
        // Stored for getOnMarkerClickListener; the Marker argument is not used.
        this.markerClickListener = onMarkerClickListener;
    }

    @Override
    public Map.OnMarkerClickListener getOnMarkerClickListener(Marker marker) throws MapNotExistApiException {
        return markerClickListener;
    }

    @Override
    public void setMarkerInfoWindowOptions(MarkerInfoWindowOptions infoWindowOptions) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setDraggable(boolean draggable) throws MapNotExistApiException {
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    @Override
    public void setFlat(boolean flat) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public boolean isInfoWindowShown() throws MapNotExistApiException {
        // False after removal, whatever the window's last state was.
        return marker != null && marker.isInfoWindowShown();
    }

    /** Shows the Tencent marker's own info window; the map layer gets no handle on it. */
    @Override
    public InfoWindow showInfoWindow() throws MapNotExistApiException {
        if (marker != null) {
            marker.showInfoWindow();
        }
        // The result is null even when the window was shown.
        return null;
    }

    @Override
    public void hideInfoWindow() throws MapNotExistApiException {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    @Override
    public InfoWindow showInfoWindowWithGravity(Map.InfoWindowAdapter.Position position) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setMarkerOptions(MarkerOptions options) throws MapNotExistApiException {
        // Does nothing after remove() or when the options are null.
        if (marker == null || options == null) {
            return;
        }
        // Builds a fresh Tencent options object from the map-layer options. It carries position,
        // anchor, title, snippet, drag, visibility, rotation, icon, alpha and z-index; position
        // and icon are converted to Tencent types.
        com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions tencent = new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions()
                .position(TencentMapConverter.convertLatLng(options.getPosition()))
                .anchor(options.getAnchorU(), options.getAnchorV())
                .title(options.getTitle())
                .snippet(options.getSnippet())
                .draggable(options.isDraggable())
                .visible(options.isVisible())
                .rotateAngle(options.getRotation())
                .icon(TencentMapConverter.convertBitmapDescriptor(options.getIcon()))
                .alpha(options.getAlpha())
                .zIndex(options.getZIndex());
        marker.setMarkerOptions(tencent);
        // Keeps the cached z-index in step with the value just applied.
        zIndex = options.getZIndex();
    }

    @Override
    public void setAlpha(float alpha) throws MapNotExistApiException {
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    @Override
    public void setTouchableContent(String touchableContent) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedPointOnScreenEnabled(boolean enable) throws MapNotExistApiException {
        if (marker != null) {
            // Turns the Tencent fixing-point switch on or off. The point itself comes from
            // setFixedPointOnScreen, because setFixedX and setFixedY on their own throw.
            marker.setFixingPointEnable(enable);
        }
    }

    @Override
    public void setFixedX(int fixedX) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedY(int fixedY) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setFixedPointOnScreen(int fixedOnScreen, int fixedOnScreenY) throws MapNotExistApiException {
        if (marker != null) {
            // Both screen coordinates are passed together in a single call.
            marker.setFixingPoint(fixedOnScreen, fixedOnScreenY);
        }
    }

    /** The marker's place, the one point it covers on the map. */
    @Override
    public List<LatLng> getBounderPoints() throws MapNotExistApiException {
        // A new list on each call. It is empty after remove() or when the marker has no position;
        // otherwise it holds one entry, converted back to the map layer's LatLng.
        List<LatLng> points = new ArrayList<>();
        if (marker != null && marker.getPosition() != null) {
            points.add(TencentMapConverter.convertLatLng(marker.getPosition()));
        }
        return points;
    }

    @Override
    public void setInfoWindowDodgeEnabled(boolean dodge) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public boolean isInfoWindowDodgeEnabled() throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setScale(PointF scale) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public Rect getInfoWindowScreenRect() throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setInfoWindowOnTapMapHidden(boolean isOnTapMapHidden) throws MapNotExistApiException {
        if (marker != null) {
            // Tells the Tencent marker whether a tap on the map should hide its bubble.
            marker.setOnTapMapViewBubbleHidden(isOnTapMapHidden);
        }
    }

    @Override
    public void setInfoWindowAdapter(Map.InfoWindowAdapter infoWindowAdapter, Marker marker) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setInfoWindowAnimationAdapter(Map.InfoWindowAnimationAdapter infoWindowAnimationAdapter, Marker marker) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setOnInfoWindowClickListener(Map.OnInfoWindowClickListener onInfoWindowClickListener, Marker marker) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void startAnimation(Animation animation) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setAnimationListener(AnimationListener animationListener) throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setBubblesInfoWindow(boolean isBubble) throws MapNotExistApiException {
        // Cached before forwarding, so isBubblesInfoWindow can still answer after removal.
        this.bubblesInfoWindow = isBubble;
        if (marker != null) {
            marker.setBubbleInfoWindow(isBubble);
        }
    }

    @Override
    public boolean isBubblesInfoWindow() throws MapNotExistApiException {
        return bubblesInfoWindow;
    }

    @Override
    public Rect getScreenRect() throws MapNotExistApiException {
        throw new MapNotExistApiException("Not Support");
    }

    @Override
    public void setOnMarkerDragListener(Map.OnMarkerDragListener onMarkerDragListener, Marker marker) throws MapNotExistApiException {
        // As with the click listener, this is kept only for getOnMarkerDragListener, whatever
        // Marker argument is passed.
        this.markerDragListener = onMarkerDragListener;
    }

    @Override
    public Map.OnMarkerDragListener getOnMarkerDragListener(Marker marker) throws MapNotExistApiException {
        return markerDragListener;
    }
}
