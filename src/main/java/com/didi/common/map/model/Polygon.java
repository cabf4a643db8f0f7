/*
 * Exposes a map polygon through an IPolygonDelegate and keeps a cached PolygonOptions in step with
 * it. setOptions sends the options to the delegate before caching them. Each later setter (fill
 * color, stroke color, stroke width, z-index, visibility) writes to the delegate first, then to
 * the cached object if one exists. Getters read only the cache, so before setOptions succeeds they
 * return 0, false or null. equals and hashCode both rely on the delegate id.
 */
package com.didi.common.map.model;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.internal.IMapElementOptions;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.internal.MapExceptionHandler;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.common.map.model.throwable.MapRuntimeException;

import java.util.List;

// Map polygon element
public final class Polygon implements IMapElement {
    /**
     * Starts as null and is assigned only by a successful setOptions; every getter branches on it.
     */
    private IPolygonDelegate mDelegate;
    private PolygonOptions   mOptions;

    // Auxiliary fill color setting method
    public void setFillColor(int fillColor) {
        // If the delegate throws, the cache is not updated, so the getters keep reporting the last
        // value the delegate accepted.
        try {
            mDelegate.setFillColor(fillColor);
            if (mOptions != null) {
                mOptions.fillColor(fillColor);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    // Auxiliary fill color getting method
    public int getFillColor() {
        return mOptions == null ? 0 : mOptions.getFillColor();
    }

    // Auxiliary edge color setting method
    public void setStrokeColor(int strokeColor) {
        try {
            mDelegate.setStrokeColor(strokeColor);
            if (mOptions != null) {
                mOptions.strokeColor(strokeColor);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    // Auxiliary edge color getting method
    public int getStrokeColor() {
        return mOptions == null ? 0 : mOptions.getStrokeColor();
    }

    // Auxiliary border width setting method
    public void setStrokeWidth(int strokeWidth) {
        try {
            mDelegate.setStrokeWidth(strokeWidth);
            if (mOptions != null) {
                mOptions.strokeWidth(strokeWidth);
            }
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    // Auxiliary border width getting method
    public int getStrokeWidth() {
        // Narrows the stored width to int, so any fractional part is truncated toward zero.
        return mOptions == null ? 0 : (int)mOptions.getStrokeWidth();
    }

    /**
     * Only the delegate is notified. The cached options remain, and getters keep answering from
     * them after removal.
     */
    public void remove() {
        try {
            mDelegate.remove();
        } catch (MapNotExistApiException e) {
            MapExceptionHandler.printMapNotExistApiException(e);
        }
    }

    public Polygon(IPolygonDelegate delegate) {
        mDelegate = delegate;
    }

    @Override
    public void setOptions(IMapElementOptions option) {
        // Options of any other type, including null, are ignored without error.
        if (!(option instanceof PolygonOptions)) {
            return;
        }
        try {
            mDelegate.setPolygonOptions((PolygonOptions) option);
            // The caller's object is cached by reference, so the setters above and below modify it
            // in place.
            mOptions = (PolygonOptions) option;
        } catch (MapNotExistApiException ex) {
            MapExceptionHandler.printMapNotExistApiException(ex);
        }

    }

    @Override
    public PolygonOptions getOptions(){
        return mOptions ;
    }

    @Override
    public String getId() {
        // A map-gone error surfaces as MapRuntimeException instead of being printed, and this also
        // applies inside equals and hashCode.
        try {
            return mDelegate.getId();
        } catch (MapNotExistApiException e) {
            // Rethrow as a runtime exception
            throw new MapRuntimeException(e);
        }
    }

    @Override
    public void setZIndex(int zIndex) {
        try {
            mDelegate.setZIndex(zIndex);
            if (mOptions != null) {
                mOptions.zIndex(zIndex);
            }
        } catch (MapNotExistApiException ex) {
            MapExceptionHandler.printMapNotExistApiException(ex);
        }
    }

    @Override
    public int getZIndex() {
        return mOptions == null ?  0 : mOptions.getZIndex();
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
        return mOptions == null ? false : mOptions.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mOptions == null ? false : mOptions.isClickable();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        // Returns the cached options' point list, or null before setOptions has succeeded.
        if (mOptions != null) {
            return mOptions.getPoints();
        }
        return null;
    }

    @Override
    public Object getElement() {
        return mDelegate.getElement();
    }

    @Override
    public boolean equals(Object object) {
        // Same identity rule as MaskLayer. instanceof rejects null and other types, and the same
        // reference is equal without an id lookup. Otherwise the ids must match, and a null id is
        // never equal.
        if (!(object instanceof Polygon)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        String id = getId();
        if (id == null) {
            return false;
        }
        Polygon polygonObject = (Polygon) object;
        return id.equals(polygonObject.getId());
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, which keeps hashCode consistent with equals.
        String id = getId();
        if (id == null) {
            return 0;
        }
        return id.hashCode();
    }
}
