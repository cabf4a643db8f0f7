/*
 * Maps between geographic coordinates and screen pixels using the engine map's Projection. Points,
 * LatLngs and the visible region are converted through Converter on the way in and out. The
 * projection is taken once at construction; with a null map it stays null, and each method then
 * returns null or 0.
 */
package com.didi.common.map.adapter.didiadapter;

import android.graphics.PointF;

import com.didi.common.map.adapter.didiadapter.converter.Converter;
import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;
import com.didi.map.outer.map.DidiMap;
import com.didi.map.outer.map.Projection;

public class ProjectionDelegate implements IProjectionDelegate {
    /**
     * Fetched once from map.getProjection() and never refreshed, so every later call uses this
     * same object.
     */
    private Projection mProjection;

    public ProjectionDelegate(DidiMap map) {
        if (map != null) {
            mProjection = map.getProjection();
        }
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        return mProjection == null ? null : Converter.convertToPointF(
                mProjection.toScreenLocation(Converter.convertToDidiLatLng(latLng)));
    }

    @Override
    public LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        return mProjection == null ? null : Converter.convertFromDidiLatLng(
                mProjection.fromScreenLocation(Converter.convertToPoint(point)));
    }

    @Override
    public VisibleRegion getVisibleRegion() {
        return mProjection == null ? null : Converter.convertFromDidiVisibleRegion(
                mProjection.getVisibleRegion());
    }

    @Override
    public double metersPerPixel(double latitude) {
        // Latitude is passed through unchanged; 0 is returned when there is no projection.
        return mProjection == null ? 0 : mProjection.metersPerPixel(latitude);
    }
}
