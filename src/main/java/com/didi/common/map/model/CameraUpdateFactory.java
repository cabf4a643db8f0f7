/*
 * Static builders of CameraUpdates. Each one makes a CameraUpdateParams through params, sets the
 * type and the fields that type uses, and only then wraps it in a CameraUpdate, whose constructor
 * copies those fields to their other names. Fields set after that wrap are not copied, so values
 * must be in place before new CameraUpdate is called. Several public names, such as
 * newLatLngBounds with four margins, only forward to another builder.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams;
import com.didi.common.map.model.CameraUpdate.CameraUpdateParams.CameraUpdateType;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes {@link CameraUpdate}s.
 */
public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    /**
     * Starts every update: a fresh params object with only the type set, and all other fields at
     * their defaults of zero, false or null.
     */
    private static CameraUpdateParams params(CameraUpdateType type) {
        CameraUpdateParams params = new CameraUpdateParams();
        params.type = type;
        return params;
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate(params(CameraUpdateType.ZOOM_IN));
    }

    public static CameraUpdate zoomOut() {
        return new CameraUpdate(params(CameraUpdateType.ZOOM_OUT));
    }

    public static CameraUpdate zoomTo(float zoom) {
        CameraUpdateParams params = params(CameraUpdateType.ZOOM_TO);
        params.zoom = zoom;
        return new CameraUpdate(params);
    }

    /**
     * ZOOM_BY keeps its amount in the same zoom field that ZOOM_TO uses as an absolute level, so
     * only the type tells a vendor how to read it; zoomBy(-1) stores -1.
     */
    public static CameraUpdate zoomBy(float amount) {
        CameraUpdateParams params = params(CameraUpdateType.ZOOM_BY);
        params.zoom = amount;
        return new CameraUpdate(params);
    }

    public static CameraUpdate scrollBy(float x, float y) {
        CameraUpdateParams params = params(CameraUpdateType.SCROLL_BY);
        params.scrollX = x;
        params.scrollY = y;
        return new CameraUpdate(params);
    }

    public static CameraUpdate rotateTo(float bearing, float tilt) {
        CameraUpdateParams params = params(CameraUpdateType.ROTATE_TO);
        params.bearing = bearing;
        params.tilt = tilt;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        CameraUpdateParams params = params(CameraUpdateType.CENTER);
        params.latLng = latLng;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        CameraUpdateParams params = params(CameraUpdateType.CENTER_ZOOM);
        params.latLng = latLng;
        params.zoom = zoom;
        return new CameraUpdate(params);
    }

    /**
     * Copies the position into the flat fields, with rotate going to bearing. A null position
     * throws NullPointerException.
     */
    public static CameraUpdate newCameraPosition(CameraPosition position) {
        CameraUpdateParams params = params(CameraUpdateType.CAMERA_POSITION);
        params.latLng = position.target;
        params.zoom = position.zoom;
        params.tilt = position.tilt;
        params.bearing = position.rotate;
        return new CameraUpdate(params);
    }

    /**
     * BOUNDS keeps one padding for all sides, and getBoundsPadding returns it as is.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        CameraUpdateParams params = params(CameraUpdateType.BOUNDS);
        params.latLngBounds = bounds;
        params.padding = padding;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int left, int right, int top, int bottom) {
        return newLatLngBoundsRect(bounds, left, right, top, bottom);
    }

    /**
     * Arguments run left, right, top, bottom. BOUNDS_RECT keeps four margins, and getBoundsPadding
     * reduces them to the largest: margins of 10, 20, 30 and 40 give 40.
     */
    public static CameraUpdate newLatLngBoundsRect(LatLngBounds bounds, int left, int right, int top, int bottom) {
        CameraUpdateParams params = params(CameraUpdateType.BOUNDS_RECT);
        params.latLngBounds = bounds;
        params.marginLeft = left;
        params.marginRight = right;
        params.marginTop = top;
        params.marginBom = bottom;
        return new CameraUpdate(params);
    }

    public static CameraUpdate newElementBoundsRect(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        CameraUpdateParams params = params(CameraUpdateType.ELEMENTS_BOUNDS_RECT);
        // Copies the list so that later changes by the caller do not reach the update. A null list
        // becomes an empty one.
        params.elements = elements == null ? new ArrayList<IMapElement>() : new ArrayList<>(elements);
        params.marginLeft = left;
        params.marginRight = right;
        params.marginTop = top;
        params.marginBom = bottom;
        LatLngBounds.Builder builder = LatLngBounds.builder();
        boolean any = false;
        for (IMapElement element : params.elements) {
            // Null elements, and elements with null or empty bounder points, are skipped; any
            // records whether at least one point went into the builder.
            List<LatLng> points = element == null ? null : element.getBounderPoints();
            if (points != null && !points.isEmpty()) {
                builder.include(points);
                any = true;
            }
        }
        // With no points at all, latLngBounds stays null, so an update for elements without points
        // carries no bounds. Two elements, one with no points and one with three, give bounds
        // built from those three points.
        if (any) {
            params.latLngBounds = builder.build();
        }
        return new CameraUpdate(params);
    }

    /**
     * newLatLngBoundRect, newElementBounds and newElementsBounds are other names for
     * newElementBoundsRect, with the same arguments.
     */
    public static CameraUpdate newLatLngBoundRect(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        return newElementBoundsRect(elements, left, right, top, bottom);
    }

    public static CameraUpdate newElementBounds(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        return newElementBoundsRect(elements, left, right, top, bottom);
    }

    public static CameraUpdate newElementsBounds(List<? extends IMapElement> elements, int left, int right, int top, int bottom) {
        return newElementBoundsRect(elements, left, right, top, bottom);
    }
}
