/*
 * Keeps one map marker and one last-shown coordinate per driver id, both maps kept in step. Each
 * render call matches the markers to the drivers in the params. For each driver, newest picks a
 * coordinate that passes the filters, and then a marker is either added at that point or moved to
 * it. Any id missing from that call is then removed. mVisible lets markers added after show or
 * hide take the current visibility, and initIcon restyles the markers already drawn.
 */
package com.didichuxing.carsliding.api;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.MarkerOptions;
import com.didi.common.map.model.animation.AlphaAnimation;
import com.didi.common.map.model.animation.TranslateAnimation;
import com.didichuxing.carsliding.filter.VectorCoordinateFilter;
import com.didichuxing.carsliding.model.Driver;
import com.didichuxing.carsliding.model.RenderParams;
import com.didichuxing.carsliding.model.RenderStrategy;
import com.didichuxing.carsliding.model.VectorCoordinate;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Draws each car as a marker of the map: a new car is added (fading in), a known one slides to
 * its newest usable position, and a car no longer given is removed.
 */
class MarkerCarSlidingRender implements CarSlidingRender {

    /**
     * All markers are added to the map under this tag.
     */
    private static final String TAG = "car_sliding";
    private static final int FADE_MILLIS = 300;

    private final Map mMap;
    private final java.util.Map<String, Marker> mMarkers = new HashMap<>();
    private final java.util.Map<String, VectorCoordinate> mLastCoordinates = new HashMap<>();
    private BitmapDescriptor mIcon;
    private boolean mVisible = true;

    MarkerCarSlidingRender(Map map) {
        mMap = map;
    }

    @Override
    public void initIcon(BitmapDescriptor icon, BitmapDescriptor defaultIcon) {
        // Falls back to defaultIcon when icon or its bitmap is null, and restyles markers already
        // drawn.
        mIcon = icon != null && icon.getBitmap() != null ? icon : defaultIcon;
        for (Marker marker : mMarkers.values()) {
            marker.setIcon(mMap.getContext(), mIcon);
        }
    }

    /** The newest coordinate of the driver that no filter drops, compared with the last shown. */
    private VectorCoordinate newest(Driver driver, List<VectorCoordinateFilter> filters) {
        // Each candidate is tested against the last accepted coordinate, which starts as the one
        // shown last time. Given A shown and a list [B, C], if B is dropped then C is tested
        // against A. A driver with nothing shown before has no filter applied, so its last
        // non-null coordinate wins. The result is null when every candidate is dropped or the list
        // is empty.
        VectorCoordinate last = mLastCoordinates.get(driver.getId());
        VectorCoordinate chosen = null;
        for (VectorCoordinate coordinate : driver.getVectorCoordinateList()) {
            if (coordinate == null) {
                continue;
            }
            boolean dropped = false;
            if (last != null) {
                for (VectorCoordinateFilter filter : filters) {
                    // A true from any filter drops the coordinate; later filters are not tried.
                    if (filter.filter(last, coordinate)) {
                        dropped = true;
                        break;
                    }
                }
            }
            if (!dropped) {
                chosen = coordinate;
                last = coordinate;
            }
        }
        return chosen;
    }

    @Override
    public void render(RenderParams params) {
        if (mMap == null || params == null) {
            return;
        }
        Set<String> seen = new HashSet<>();
        for (Driver driver : params.getDriverCollection()) {
            if (driver == null || driver.getId() == null) {
                continue;
            }
            // Recorded before the coordinate check, so a driver with no usable coordinate keeps
            // its marker where it was.
            seen.add(driver.getId());
            VectorCoordinate coordinate = newest(driver, params.getVectorCoordinateFilters());
            if (coordinate == null) {
                continue;
            }
            LatLng position = new LatLng(coordinate.getLat(), coordinate.getLng());
            Marker marker = mMarkers.get(driver.getId());
            if (marker == null) {
                MarkerOptions options = new MarkerOptions().position(position).anchor(0.5f, 0.5f).icon(mIcon);
                // A car that appears while hidden is added hidden.
                options.visible(mVisible);
                if (params.isAngleSensitive()) {
                    options.rotation(coordinate.getAngle());
                }
                marker = mMap.addMarker(TAG, options);
                // When the map adds nothing, nothing is stored, so the next render tries again.
                if (marker == null) {
                    continue;
                }
                if (params.isFadeInEnable()) {
                    AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                    fadeIn.setDuration(FADE_MILLIS);
                    marker.startAnimation(fadeIn);
                }
                mMarkers.put(driver.getId(), marker);
            } else {
                // The slide animates toward the position, and the position itself is set in every
                // case, so other strategies just jump.
                if (params.getRenderStrategy() == RenderStrategy.SLIDE) {
                    TranslateAnimation slide = new TranslateAnimation(position);
                    slide.setDuration(params.getSlidingTimeMillis());
                    marker.startAnimation(slide);
                }
                marker.setPosition(position);
                if (params.isAngleSensitive()) {
                    marker.setRotation(coordinate.getAngle());
                }
            }
            // Becomes the starting point for the filters at the next render.
            mLastCoordinates.put(driver.getId(), coordinate);
        }
        // Iterates over a copy because entries are removed inside the loop.
        for (String id : new HashSet<>(mMarkers.keySet())) {
            if (!seen.contains(id)) {
                Marker marker = mMarkers.remove(id);
                mLastCoordinates.remove(id);
                if (params.isFadeOutEnable()) {
                    AlphaAnimation fadeOut = new AlphaAnimation(1f, 0f);
                    fadeOut.setDuration(FADE_MILLIS);
                    marker.startAnimation(fadeOut);
                }
                mMap.remove(marker);
            }
        }
    }

    @Override
    public void show(boolean animate) {
        // Also sets mVisible, so markers added later start visible.
        mVisible = true;
        for (Marker marker : mMarkers.values()) {
            marker.setVisible(true);
        }
    }

    @Override
    public void hide(boolean animate) {
        mVisible = false;
        for (Marker marker : mMarkers.values()) {
            marker.setVisible(false);
        }
    }

    @Override
    public void destroy() {
        for (Marker marker : mMarkers.values()) {
            mMap.remove(marker);
        }
        // Both maps are emptied, so a later render starts from scratch with no filter history.
        mMarkers.clear();
        mLastCoordinates.clear();
    }
}
