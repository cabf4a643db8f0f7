/*
 * Projection for the empty map adapter: both constructors ignore their arguments, each conversion
 * returns a fixed (0,0) screen point or LatLng, and the visible region collapses to four (0,0)
 * corners.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.internal.IProjectionDelegate;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.VisibleRegion;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class ProjectionDelegate implements IProjectionDelegate {
    public ProjectionDelegate(String map) {
    }

    public ProjectionDelegate(String map, Context applicationContext) {
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        return new PointF(0, 0);
    }

    @Override
    public LatLng fromScreenLocation(PointF point) throws MapNotExistApiException {
        return new LatLng(0, 0);
    }

    @Override
    public VisibleRegion getVisibleRegion() throws  MapNotExistApiException {
        return new VisibleRegion(new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0), new LatLng(0, 0));
    }

    @Override
    public double metersPerPixel(double latitude) throws  MapNotExistApiException {
        // Zero for every latitude, so any pixel length scaled by it comes out as zero meters.
        return 0;
    }
}
