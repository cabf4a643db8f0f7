/*
 * Wraps a map-engine circle behind ICircleDelegate and keeps a CircleOptions copy of its state,
 * which every getter reads. Each setter first writes the value into mOptions and then forwards it
 * to the delegate. A MapNotExistApiException from the delegate is handed to MapExceptionHandler
 * and not rethrown, so mOptions can hold a value the engine never applied. setOptions works the
 * other way and swaps mOptions only after the delegate accepts the whole set. getBounderPoints
 * derives four extreme points from the stored centre and radius.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.ICircleDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle on the map; keeps its options so that they can be read back.
 */
public final class Circle implements IMapElement {

    private final ICircleDelegate mDelegate;
    /**
     * Never null, because the constructor falls back to a new CircleOptions and setOptions only
     * assigns a CircleOptions instance.
     */
    private CircleOptions mOptions;

    public Circle(ICircleDelegate delegate, CircleOptions options) {
        mDelegate = delegate;
        mOptions = options == null ? new CircleOptions() : options;
    }

    public void setCenter(LatLng center) {
        // The centre is stored before the delegate call, so getCenter returns it even when the
        // delegate call fails.
        mOptions.center(center);
        try {
            mDelegate.setCenter(center);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public LatLng getCenter() {
        return mOptions.getCenter();
    }

    public void setRadius(double radius) {
        mOptions.radius(radius);
        try {
            mDelegate.setRadius(radius);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public double getRadius() {
        return mOptions.getRadius();
    }

    public void setFillColor(int color) {
        mOptions.fillColor(color);
        try {
            mDelegate.setFillColor(color);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setStrokeColor(int color) {
        mOptions.strokeColor(color);
        try {
            mDelegate.setStrokeColor(color);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setStrokeWidth(float width) {
        mOptions.strokeWidth(width);
        try {
            mDelegate.setStrokeWidth(width);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void remove() {
        try {
            mDelegate.remove();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // Null, or options of another element type, are ignored without error, and both the
        // delegate and mOptions stay unchanged.
        if (!(options instanceof CircleOptions)) {
            return;
        }
        try {
            mDelegate.setCircleOptions((CircleOptions) options);
            // Assigned only after the delegate call returns, so a failed call keeps the old
            // options.
            mOptions = (CircleOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public CircleOptions getOptions() {
        return mOptions;
    }

    @Override
    public String getId() {
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        // Reached only when the delegate throws, so callers must handle a null id.
        return null;
    }

    @Override
    public void setZIndex(int zIndex) {
        mOptions.zIndex(zIndex);
        try {
            mDelegate.setZIndex(zIndex);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public int getZIndex() {
        return mOptions.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        mOptions.visible(visible);
        try {
            mDelegate.setVisible(visible);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public boolean isVisible() {
        return mOptions.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mOptions.isClickable();
    }

    /** The four points at the radius north, south, east and west of the centre. */
    @Override
    public List<LatLng> getBounderPoints() {
        List<LatLng> points = new ArrayList<>();
        LatLng c = mOptions.getCenter();
        if (c == null) {
            return points;
        }
        // The radius in metres divided by the earth's equatorial radius in metres gives the angle
        // in radians. For example, 1000 m gives about 0.000157 rad, which is 0.00898 degrees of
        // latitude.
        double dLat = Math.toDegrees(mOptions.getRadius() / 6378137.0);
        // A degree of longitude shrinks with cos(latitude), so the offset grows. At 60 degrees cos
        // is 0.5 and 0.00898 becomes 0.01797. The 1e-6 floor keeps the division finite at the
        // poles.
        double dLng = dLat / Math.max(Math.cos(Math.toRadians(c.latitude)), 1e-6);
        // The points are added in the order north, south, east, west.
        points.add(new LatLng(c.latitude + dLat, c.longitude));
        points.add(new LatLng(c.latitude - dLat, c.longitude));
        points.add(new LatLng(c.latitude, c.longitude + dLng));
        points.add(new LatLng(c.latitude, c.longitude - dLng));
        return points;
    }

    @Override
    public Object getElement() {
        return mDelegate.getElement();
    }
}
