/*
 * Wraps a map-engine line behind ILineDelegate and keeps a LineOptions with its last requested
 * state, which the getters read. Setters for points, width, colour, z-index and visibility write
 * mOptions first and then call the delegate. A MapNotExistApiException is passed to
 * MapExceptionHandler and swallowed, so the stored value stays even when the engine call fails.
 * The click listener, animation and animation listener go only to the delegate and are not kept.
 * setOptions replaces mOptions only once the delegate has accepted the new set.
 */
package com.didi.common.map.model;

import com.didi.common.map.Map;
import com.didi.common.map.internal.ILineDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.animation.Animation;
import com.didi.common.map.model.animation.AnimationListener;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.ArrayList;
import java.util.List;

/**
 * A line on the map; keeps its options so that they can be read back.
 */
public final class Line implements IMapElement {

    private final ILineDelegate mDelegate;
    private LineOptions mOptions;

    public Line(ILineDelegate delegate, LineOptions options) {
        mDelegate = delegate;
        // A null argument is replaced by fresh defaults, so mOptions is never null.
        mOptions = options == null ? new LineOptions() : options;
    }

    public List<LatLng> getPoints() {
        // Returns the options' own point list, so changes to it alter the stored points without
        // reaching the delegate.
        return mOptions.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        // LineOptions.points copies the list and drops null entries, while the delegate receives
        // the caller's list as given.
        mOptions.points(points);
        try {
            mDelegate.setPoints(points);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setWidth(double width) {
        mOptions.width(width);
        try {
            mDelegate.setWidth(width);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setColor(int color) {
        mOptions.color(color);
        try {
            mDelegate.setColor(color);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setOnLineClickListener(Map.OnLineClickListener listener) {
        try {
            // This Line is passed to the delegate together with the listener.
            mDelegate.setOnLineClickListener(listener, this);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void startAnimation(Animation animation) {
        try {
            mDelegate.startAnimation(animation);
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public void setAnimationListener(AnimationListener listener) {
        try {
            mDelegate.setAnimationListener(listener);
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
        // Null, or options of another element type, are ignored and nothing changes.
        if (!(options instanceof LineOptions)) {
            return;
        }
        try {
            mDelegate.setLineOptions((LineOptions) options);
            // Assigned only after the delegate accepts the options, so a failure keeps the
            // previous ones.
            mOptions = (LineOptions) options;
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    @Override
    public LineOptions getOptions() {
        return mOptions;
    }

    @Override
    public String getId() {
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
        // Reached only when the delegate throws, so the id can be null.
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

    @Override
    public List<LatLng> getBounderPoints() {
        // Returns a new list, so callers can change it without touching the stored points.
        return new ArrayList<>(mOptions.getPoints());
    }

    @Override
    public Object getElement() {
        return mDelegate.getElement();
    }
}
