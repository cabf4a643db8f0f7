/*
 * Wraps a map-engine delegate so callers can move or remove a Bezier curve on the map. update and
 * remove forward to the delegate only when one was supplied, and a MapNotExistApiException thrown
 * by the delegate is handed to MapExceptionHandler for printing instead of reaching the caller.
 * The nested BezierCurveOption holds the curve's endpoints, colour, width and curvature.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IBezierCurveDelegate;
import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;

import java.util.List;

public class BezierCurve implements IMapElement {

    /**
     * May be null. Every delegate call checks it first, so a curve built without a delegate
     * silently ignores update and remove.
     */
    private IBezierCurveDelegate bezierCurveDelegate;
    private BezierCurveOption bezierCurveOption;

    public BezierCurve(IBezierCurveDelegate delegate, BezierCurveOption option) {
        this.bezierCurveDelegate = delegate;
        this.bezierCurveOption = option;
    }

    /**
     * positionOffset is passed through unchanged, so its meaning is decided by the delegate.
     */
    public void update (float positionOffset) {
        if (bezierCurveDelegate != null) {
            try {
                bezierCurveDelegate.update(positionOffset);
            } catch (MapNotExistApiException e) {
                // The exception is printed and not rethrown, so update returns normally even when
                // the delegate fails this way.
                MapExceptionHandler.printMapNotExistApiException(e);
            }
        }
    }

    public void remove() {
        if (bezierCurveDelegate != null) {
            try {
                bezierCurveDelegate.remove();
            } catch (MapNotExistApiException e) {
                MapExceptionHandler.printMapNotExistApiException(e);
            }
        }
    }

    @Override
    public void setOptions(IMapElementOptions options) {

    }

    @Override
    public IMapElementOptions getOptions() {
        return null;
    }

    @Override
    public Object getElement() {
        return null;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public void setZIndex(int i) {

    }

    @Override
    public int getZIndex() {
        return 0;
    }

    @Override
    public void setVisible(boolean b) {

    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public List<LatLng> getBounderPoints() {
        return null;
    }

    /**
     * A curve from start to end, bent by curvature (0 is a straight line), with its colour and
     * width in pixels.
     */
    public static class BezierCurveOption {
        /**
         * start and end have no default and stay null until set. The fields are protected because
         * the class offers only getters, so a subclass must fill them.
         */
        protected LatLng start;
        protected LatLng end;
        protected int color = 0xFF3F8EFC;
        protected float width = 4;
        protected float curvature;

        public LatLng getStart() {
            return start;
        }

        public LatLng getEnd() {
            return end;
        }

        public int getColor() {
            return color;
        }

        public float getWidth() {
            return width;
        }

        public float getCurvature() {
            return curvature;
        }
    }
}
