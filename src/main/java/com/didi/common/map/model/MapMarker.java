/*
 * Adapts a Marker to the older MapElement API and pairs it with a MapPadding options object. It
 * also holds state that lives only here: tag, selection, anchor flag, content description, event
 * listener and extra points. Most setters write the value into mOptions and then into the marker.
 * getZIndex and isVisible ask the marker, while isClickable reads mOptions. Click and info-window
 * callbacks are wrapped so that handlers receive this MapMarker instead of the underlying Marker.
 */
package com.didi.common.map.model;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.didi.common.map.Map;
import com.didi.common.map.element.MapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker of the older API, drawn as a {@link Marker}. It keeps its tag, its options
 * ({@link MapPadding}), its click handler and whether it is selected.
 */
public class MapMarker implements MapElement {

    private final String mTag;
    private final Marker mMarker;
    /**
     * Replaced by setOptions(MapPadding), and its base options are pushed to the marker both there
     * and in refresh. setOptions(MarkerOptions) does not touch it.
     */
    private MapPadding mOptions;
    private Map.MapMarkerHandle mMarkerHandle;
    private Map.InfoWindowAdapter mInfoWindowAdapter;
    private Map.MapEventListener mEventListener;
    private boolean mSelected;
    private boolean mInfoWindowEnabled = true;
    private String mContentDescription;
    private final List<LatLng> mExtraPoints = new ArrayList<>();
    private boolean mAnchor;

    public MapMarker(String tag, Marker marker, MapPadding options) {
        mTag = tag;
        mMarker = marker;
        mOptions = options;
    }

    public Marker getMarker() {
        return mMarker;
    }

    public String getTag() {
        return mTag;
    }

    public LatLng getPosition() {
        return mMarker.getPosition();
    }

    public void setPosition(LatLng position) {
        mOptions.position(position);
        mMarker.setPosition(position);
    }

    public float getRotation() {
        return mMarker.getRotation();
    }

    public void setRotation(float rotation) {
        mOptions.rotation(rotation);
        mMarker.setRotation(rotation);
    }

    public void setIcon(Context context, BitmapDescriptor icon) {
        mOptions.icon(icon);
        mMarker.setIcon(context, icon);
    }

    /**
     * Only the stored flag changes and nothing is sent to the marker; isClickable reads this flag
     * back.
     */
    public void setClickable(boolean clickable) {
        mOptions.clickable(clickable);
    }

    public void setOptions(MapPadding options) {
        // A null argument is ignored, and the current options stay.
        if (options == null) {
            return;
        }
        mOptions = options;
        mMarker.setOptions(options.getBaseOptions());
    }

    public void setOptions(MarkerOptions options) {
        // Goes straight to the marker, so mOptions still holds the earlier values and a later
        // refresh sends those again.
        mMarker.setOptions(options);
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        if (options instanceof MapPadding) {
            setOptions((MapPadding) options);
        } else {
            mMarker.setOptions(options);
        }
    }

    @Override
    public MapPadding getOptions() {
        return mOptions;
    }

    public void setOnMarkerClickListener(Map.MapMarkerHandle handle) {
        mMarkerHandle = handle;
        final MapMarker self = this;
        // A null handle clears the marker's listener. Otherwise the wrapper reads mMarkerHandle at
        // click time and reports the click as handled only when that handle returns true.
        mMarker.setOnMarkerClickListener(handle == null ? null : new Map.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                return mMarkerHandle != null && mMarkerHandle.onMarkerClick(self);
            }
        });
    }

    public Map.MapMarkerHandle getMarkerHandle() {
        return mMarkerHandle;
    }

    /**
     * The drawn marker asks this adapter for its info window; the adapter is handed this MapMarker
     * in place of the marker that it draws.
     */
    public void setInfoWindowAdapter(final Map.InfoWindowAdapter adapter) {
        mInfoWindowAdapter = adapter;
        final MapMarker self = this;
        // A null adapter also clears the marker's adapter, which clearInfoWindow relies on.
        mMarker.setInfoWindowAdapter(adapter == null ? null : new Map.InfoWindowAdapter() {
            @Override
            public View[] getInfoWindow(Marker marker, Position position) {
                return adapter.getInfoWindow(self, position);
            }

            @Override
            public View getInfoContents(Marker marker, Position position) {
                return adapter.getInfoContents(self, position);
            }
        });
    }

    /** The same as {@link #setInfoWindowAdapter(Map.InfoWindowAdapter)}: the marker is on that map. */
    public void setInfoWindowAdapter(Map.InfoWindowAdapter adapter, Map map) {
        // The map argument is not used.
        setInfoWindowAdapter(adapter);
    }

    public Map.InfoWindowAdapter getInfoWindowAdapter() {
        return mInfoWindowAdapter;
    }

    public void setInfoWindowListener(Map.MapEventListener listener) {
        setEventListener(listener);
    }

    public void setOnClickListener(Map.MapMarkerHandle handle) {
        setOnMarkerClickListener(handle);
    }

    public void setAlpha(float alpha) {
        mOptions.alpha(alpha);
        mMarker.setAlpha(alpha);
    }

    public void setEventListener(Map.MapEventListener listener) {
        mEventListener = listener;
    }

    public Map.MapEventListener getEventListener() {
        return mEventListener;
    }

    public void setInfoWindowEnabled(boolean enabled) {
        mInfoWindowEnabled = enabled;
        // Disabling also hides a window that is already open. Enabling again does not show it;
        // that needs showInfoWindow.
        if (!enabled) {
            hideInfoWindow();
        }
    }

    public void showInfoWindow() {
        // While disabled this does nothing, even when an adapter is set.
        if (mInfoWindowEnabled) {
            mMarker.showInfoWindow();
        }
    }

    public void hideInfoWindow() {
        mMarker.hideInfoWindow();
    }

    /** Hides the info window and forgets its adapter. */
    public void clearInfoWindow() {
        hideInfoWindow();
        setInfoWindowAdapter(null);
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        mSelected = selected;
    }

    /** Whether the camera is fitted around this marker first. */
    public boolean isAnchor() {
        return mAnchor;
    }

    public void setAnchor(boolean anchor) {
        // Only a stored flag that does not move the icon, unlike setAnchor(float, float).
        mAnchor = anchor;
    }

    /** Where the icon sits on the marker's point, as fractions of its width and height. */
    public void setAnchor(float anchorU, float anchorV) {
        // Sent to the marker only; mOptions is not updated.
        mMarker.setAnchor(anchorU, anchorV);
    }

    /** Points beside the marker (a route, a destination) that best views include with it. */
    public List<LatLng> getExtraPoints() {
        // Returns the live list, so changes to it alter what getBounderPoints and
        // includesExtraPoints report.
        return mExtraPoints;
    }

    public void setExtraPoints(List<LatLng> points) {
        // Copies the given points; a null argument leaves the list empty.
        mExtraPoints.clear();
        if (points != null) {
            mExtraPoints.addAll(points);
        }
    }

    public boolean includesExtraPoints() {
        return !mExtraPoints.isEmpty();
    }

    public void setContentDescription(String description) {
        mContentDescription = description;
    }

    public String getContentDescription() {
        return mContentDescription;
    }

    public Rect getScreenBounds() {
        return mMarker.getScreenRect();
    }

    /** Draws the marker again with its options. */
    public void refresh() {
        // Sends the stored options' base options to the marker again, for example after mOptions
        // was changed in place.
        mMarker.setOptions(mOptions.getBaseOptions());
    }

    public void setAnimationListener(AnimationListener listener) {
        mMarker.setAnimationListener(listener);
    }

    public void startAnimation(Animation animation) {
        mMarker.startAnimation(animation);
    }

    public void remove() {
        mMarker.remove();
    }

    @Override
    public String getId() {
        return mMarker.getId();
    }

    @Override
    public void setZIndex(int zIndex) {
        mOptions.zIndex(zIndex);
        mMarker.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        // Read from the marker, not mOptions, unlike isClickable.
        return mMarker.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        mOptions.visible(visible);
        mMarker.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return mMarker.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mOptions.isClickable();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        // The marker's points come first and the extra points follow, in a new list on each call.
        List<LatLng> points = new ArrayList<>(mMarker.getBounderPoints());
        points.addAll(mExtraPoints);
        return points;
    }

    @Override
    public Object getElement() {
        return mMarker.getElement();
    }
}
