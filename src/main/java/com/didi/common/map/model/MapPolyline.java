/*
 * Adapts a Line to the MapElement interface of the older API by forwarding every method to the
 * wrapped line, options included. Unlike MapPolygon it stores no options of its own, so getOptions
 * reports whatever the line holds.
 */
package com.didi.common.map.model;

import com.didi.common.map.element.MapElement;
import com.didi.common.map.internal.IMapElementOptions;

import java.util.List;

/**
 * A polyline of the older API, drawn as a {@link Line}.
 */
public class MapPolyline implements MapElement {

    private final Line mLine;

    /**
     * The line must not be null, because every method dereferences it without a check.
     */
    public MapPolyline(Line line) {
        mLine = line;
    }

    public Line getLine() {
        return mLine;
    }

    public List<LatLng> getPoints() {
        return mLine.getPoints();
    }

    public void setPoints(List<LatLng> points) {
        mLine.setPoints(points);
    }

    /**
     * Takes a whole number, while MapPolylineOptions and PolylineOptions keep the width as a
     * double.
     */
    public void setWidth(int width) {
        mLine.setWidth(width);
    }

    public void remove() {
        mLine.remove();
    }

    @Override
    public void setOptions(IMapElementOptions options) {
        // Passed on unchecked, without the conversion that MapPolygon performs.
        mLine.setOptions(options);
    }

    @Override
    public IMapElementOptions getOptions() {
        return mLine.getOptions();
    }

    @Override
    public String getId() {
        return mLine.getId();
    }

    @Override
    public void setZIndex(int zIndex) {
        mLine.setZIndex(zIndex);
    }

    @Override
    public int getZIndex() {
        return mLine.getZIndex();
    }

    @Override
    public void setVisible(boolean visible) {
        mLine.setVisible(visible);
    }

    @Override
    public boolean isVisible() {
        return mLine.isVisible();
    }

    @Override
    public boolean isClickable() {
        return mLine.isClickable();
    }

    @Override
    public List<LatLng> getBounderPoints() {
        return mLine.getBounderPoints();
    }

    @Override
    public Object getElement() {
        return mLine.getElement();
    }
}
