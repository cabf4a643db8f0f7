/*
 * Wraps a location circle drawn through an ILocationCircleDelegate and keeps the last
 * CircleOptions it accepted so that reads can be answered. Each setter sends the value to the
 * delegate first and only then mirrors it into mOptions. If the delegate throws
 * MapNotExistApiException, the mirror step is skipped and the exception goes to
 * MapExceptionHandler instead of propagating. Getters never query the delegate: they read mOptions
 * and fall back to null, 0 or false until setOptions has stored a CircleOptions. Equality and
 * hashing come from the delegate's id.
 */
package com.didi.common.map.model;

import android.util.Log;

import com.didi.common.map.internal.ILocationCircleDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * 提供给定位使用
 */
public class CircleLocation implements IMapElement {
    /**
     * Holds the options from the last successful setOptions and is null until then. Setters only
     * update it once it exists, so values set before setOptions are not reported by the getters.
     */
    private CircleOptions mOptions;
    /**
     * Must be non-null, because every setter and getId call it without a check.
     */
    private ILocationCircleDelegate mDelegate;

    public CircleLocation(ILocationCircleDelegate delegate) {
        mDelegate = delegate;
    }

    /**
     * Get the center of the circle.
     */
    public LatLng getCenter() {
        // Until setOptions succeeds there is no cached center, so null is returned rather than
        // asking the delegate.
        if (mOptions == null) {
            return null;
        }
        return mOptions.getCenter();
    }

    /**
     * 获取图层的填充颜色
     *
     * @return 填充颜色
     */
    public int getFillColor() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getFillColor();
    }

    /**
     * Get radius of the circle.
     */
    public double getRadius() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getRadius();
    }

    /**
     * 获取外边框颜色
     */
    public int getStrokeColor() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getStrokeColor();
    }

    /**
     * 获取外边框宽度
     */
    public float getStrokeWidth() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getStrokeWidth();
    }

    /**
     * 设置图层中心点
     */
    public void setCenter(LatLng center) {
        try {
            // The delegate goes first. If it throws, the cached options keep the old center, so
            // the getters still match what the delegate last accepted.
            mDelegate.setCenter(center);
            if (mOptions != null) {
                mOptions.center(center);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置填充颜色
     */
    public void setFillColor(int color) {
        try {
            mDelegate.setFillColor(color);
            if (mOptions != null) {
                mOptions.fillColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置园半径
     */
    public void setRadius(double radius) {
        try {
            // A NaN radius is logged and dropped before it reaches the delegate or the cache, so
            // the previous radius stays. Infinite values are not filtered here.
            if (Double.isNaN(radius)) {
                Log.e("map", "error radius is = " + radius);
                return;
            }
            mDelegate.setRadius(radius);
            if (mOptions != null) {
                mOptions.radius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置外边框颜色
     */
    public void setStrokeColor(int color) {
        try {
            mDelegate.setStrokeColor(color);
            if (mOptions != null) {
                mOptions.strokeColor(color);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    /**
     * 设置外边框宽度
     */
    public void setStrokeWidth(float width) {
        try {
            mDelegate.setStrokeWidth(width);
            if (mOptions != null) {
                mOptions.strokeWidth(width);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // A null or non-circle options object is ignored without logging, and both the delegate
        // and the cache stay unchanged.
        if (!(options instanceof CircleOptions)) {
            return;
        }
        try {
            mDelegate.setCircleOptions((CircleOptions) options);
            // The cache is replaced only after the delegate accepts the options. The caller's
            // object itself is kept, not a copy, so later setters call their mirror methods on it.
            mOptions = (CircleOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public IMapElementOptions getOptions() {
        return mOptions;
    }

    @Override
    public String getId() {
        try {
            // On MapNotExistApiException the id is null, which makes equals return false and
            // hashCode return 0.
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        return null;
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            mDelegate.setZIndex(zIndex);
            if (mOptions != null) {
                mOptions.zIndex(zIndex);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public int getZIndex() {
        if (mOptions == null) {
            return 0;
        }
        return mOptions.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        try {
            mDelegate.setVisible(visible);
            if (mOptions != null) {
                mOptions.visible(visible);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public boolean isVisible() {
        if (mOptions == null) {
            return false;
        }
        return mOptions.isVisible();
    }

    @Override
    public boolean isClickable() {
        if (mOptions == null) {
            return false;
        }
        return mOptions.isClickable();
    }

    @Override
    public boolean equals(Object other) {
        // Only a CircleLocation can compare equal, so two CircleLocation instances with the same
        // id are equal to each other.
        if (!(other instanceof CircleLocation)) {
            return false;
        }
        if (this == other) {
            return true;
        }
        // The id is fetched from the delegate on every call. A null id makes two distinct
        // instances unequal, even when both ids are null.
        String id = getId();
        if (id == null) {
            return false;
        }
        return id.equals(((CircleLocation)other).getId());
    }

    @Override
    public int hashCode() {
        // Matches equals: instances that compare equal share a non-null id and therefore the same
        // hash, and a null id hashes to 0.
        String id = getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        List<LatLng> list = new ArrayList<>();
        // The bounds are the center alone, so the list always has one element, and that element is
        // null before setOptions.
        list.add(getCenter());
        return list;
    }

    @Override
    public Object getElement() {
        // Exposes the delegate's own element object; nothing is cached here.
        return mDelegate.getElement();
    }

    public void animationTo(float radius) {
        try {
            // The cache records the target radius, widened from float to double, only once the
            // delegate call has returned without throwing.
            mDelegate.animationTo(radius);
            if (mOptions != null) {
                mOptions.radius(radius);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }
}
