/*
 * Adapts a Polygon to the MapElement interface of the older API and keeps the old-style options
 * beside it. Every call except getOptions and setOptions goes straight to the wrapped polygon.
 * setOptions turns MapOverlayOptions into polygon options before applying them.
 */
package com.didi.common.map.model;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.internal.IMapElementOptions;

import java.util.List;

/**
 * A polygon of the older API, drawn as a {@link Polygon}.
 */
public class MapPolygon implements MapElement {

    private final Polygon mPolygon;
    /**
     * Changes only when setOptions receives MapOverlayOptions. With any other options type the
     * polygon is updated, but getOptions keeps returning the earlier value.
     */
    private MapOverlayOptions mOptions;

    public MapPolygon(Polygon polygon, MapOverlayOptions options) {
        mPolygon = polygon;
        mOptions = options;
    }

    public Polygon getPolygon() {
        return mPolygon;
    }

    public void remove() {
        // Removes only the drawn polygon; the wrapper keeps its reference and its options.
        mPolygon.remove();
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        if (options instanceof MapOverlayOptions) {
            mOptions = (MapOverlayOptions) options;
            mPolygon.setOptions(mOptions.toPolygonOptions());
        } else {
            mPolygon.setOptions(options);
        }
    }

    @Override
    public IMapElementOptions getOptions() {
        return mOptions;
    }

    @Override
    public String getId() {
        return mPolygon.getId();
    }

    @Override
    public void setZIndex(int zIndex) {
        mPolygon.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        return mPolygon.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        mPolygon.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return mPolygon.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mPolygon.isClickable();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        return mPolygon.getBounderPoints();
    }

    @Override
    public Object getElement() {
        return mPolygon.getElement();
    }
}
