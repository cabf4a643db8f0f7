/*
 * Adapts an engine Polygon to the common polygon delegate API, forwarding style, geometry,
 * z-order, visibility and removal calls. Full options and point lists are translated through
 * Converter before they reach the engine. The wrapped polygon is fixed at construction. When it is
 * null, setters and remove do nothing, and getters return a null id, z-index 0, or false.
 */
package com.didi.common.map.adapter.didiadapter;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IPolygonDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.model.Polygon;

import java.util.List;

public class PolygonDelegate implements IPolygonDelegate {
    /**
     * Null when the constructor receives null; every forwarding method checks it first.
     */
    private Polygon mPolygon;

    public PolygonDelegate(Polygon polygon) {
        if (polygon == null) {
            return;
        }
        mPolygon = polygon;
    }

    @Override
    public Object getElement() {
        // Returns null regardless of the wrapped polygon, so the engine object is not exposed
        // here.
        return null;
    }

    @Override
    public void setPolygonOptions(PolygonOptions opts) throws MapNotExistApiException {
        if (mPolygon != null) {
            // The whole common options object is converted to the engine's type and applied in one
            // call.
            mPolygon.setOptions(Converter.convertToDidiPolygonOptions(opts));
        }
    }

    @Override
    public void setFillColor(int color) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setFillColor(color);
        }
    }

    @Override
    public void setStrokeColor(int color) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setStrokeColor(color);
        }
    }

    @Override
    public void setStrokeWidth(int width) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setStrokeWidth(width);
        }
    }

    @Override
    public String getId() throws MapNotExistApiException {
        return mPolygon == null ? null : mPolygon.getId();
    }

    @Override
    public void remove() throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.remove();
        }
    }

    @Override
    public void setZIndex(int zIndex) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setZIndex(zIndex);
        }
    }

    @Override
    public int getZIndex() throws MapNotExistApiException {
        // The engine value is narrowed to int by the cast, so any part an int cannot hold is lost.
        // 0 doubles as the fallback when nothing is wrapped.
        return mPolygon == null ? 0 : (int) mPolygon.getZIndex();
    }

    @Override
    public void setVisible(boolean visibility) throws MapNotExistApiException {
        if (mPolygon != null) {
            mPolygon.setVisible(visibility);
        }
    }

    @Override
    public boolean isVisible() throws MapNotExistApiException {
        return mPolygon == null ? false : mPolygon.isVisible();
    }

    @Override
    public boolean isClickable() throws MapNotExistApiException {
        // Always reports false without consulting the engine, even when a polygon is wrapped.
        return false;
    }

    @Override
    public void setPoints(List<LatLng> points) throws MapNotExistApiException {
        if (mPolygon != null) {
            // The list is converted as a whole and handed to the engine polygon, which receives
            // the entire converted point list in a single call.
            mPolygon.setPoints(Converter.convertToDidiLatLngs(points));
        }
    }
}
