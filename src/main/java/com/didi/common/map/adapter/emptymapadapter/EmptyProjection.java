/*
 * Implements Projection for the empty map vendor with fixed results: whatever the input, every
 * coordinate converts to the origin and every distance to zero pixels.
 */
package com.didi.common.map.adapter.emptymapadapter;

import android.content.Context;
import android.graphics.PointF;

import com.didi.common.map.delegate.Projection;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.throwable.MapNotExistApiException;

public class EmptyProjection implements Projection {
    public EmptyProjection(String mapId) {

    }

    public EmptyProjection(String mapId, Context context) {
    }

    @Override
    public PointF toScreenLocation(LatLng latLng) throws MapNotExistApiException {
        // A new PointF is returned on each call, so callers may modify it.
        return new PointF(0,0);
    }

    @Override
    public LatLng fromScreenLocation(PointF pointF) throws MapNotExistApiException {
        return new LatLng(0,0);
    }

    @Override
    public double metersToPixels(double meter) throws MapNotExistApiException {
        return 0;
    }
}
