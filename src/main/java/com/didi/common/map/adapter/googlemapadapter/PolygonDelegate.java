/*
 * Wraps one Google Maps Polygon for the common IPolygonDelegate interface, forwarding colour,
 * stroke width, z-index and visibility calls straight to it. Every method checks the polygon
 * first, so a delegate built with null returns a null id, z-index 0 and false flags, and ignores
 * setters. remove() keeps the reference, so the getters go on reading the removed polygon.
 */
package com.didi.common.map.adapter.googlemapadapter;

import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.google.android.gms.maps.model.Polygon;

public class PolygonDelegate implements IPolygonDelegate {

    /**
     * Null only when the constructor received null.
     */
    private Polygon polygon;

    public PolygonDelegate(Polygon polygon) {
        if (polygon == null) {
            return;
        }
        this.polygon = polygon;
    }

    @Override
    public String getId() throws MapNotExistApiException {
        if (polygon == null) {
            return null;
        }
        return polygon.getId();
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
        if (polygon != null) {
            polygon.setFillColor(color);
        }
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if (polygon != null) {
            polygon.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(int width) throws MapNotExistApiException {
        if (polygon != null) {
            polygon.setStrokeWidth(width);
        }
    }

    @Override
    public void setPolygonOptions(PolygonOptions polygonOptions) throws MapNotExistApiException {
        // Returns at once without touching the polygon; properties change only through the
        // individual setters.
        return;
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (polygon != null) {
            polygon.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        if (polygon == null) {
            return 0;
        }
        // Google stores the z-index as a float and the cast truncates it, so 1.9 reads back as 1.
        return (int) polygon.getZIndex();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (polygon != null) {
            polygon.remove();
        }
    }

    @Override
    public void setVisible(boolean visible) throws MapNotExistApiException {
        if (polygon != null) {
            polygon.setVisible(visible);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        if (polygon == null) {
            return false;
        }
        return polygon.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        if (polygon == null) {
            return false;
        }
        return polygon.isClickable();
    }

    @Override
    public Object getElement() {
        // The raw Google Polygon, or null if none was given.
        return polygon;
    }
}
