/*
 * Builds GLPolyline.Options for plain, non-road polylines. It copies points, visibility, width and
 * color index, converts the color to GL form and truncates the z-index to int.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.common.ColorConverter;
import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.hawaii.mapsdkv2.core.overlay.GLPolyline;
import com.didi.map.outer.model.PolylineOptions;

public final class PolylineOptionAdapter {

    public GLPolyline.Options convert(PolylineOptions polylineOptions, MapContext mapContext) {

        // Road polylines are refused, so this adapter only produces plain line options.
        if (polylineOptions.isRoad()) {
            throw new IllegalArgumentException("PolylineOptions.isRoad() can't be true, use GLRouteOptionAdapter instead.");
        }

        GLPolyline.Options options = new GLPolyline.Options();
        options.setPoints(polylineOptions.getPoints());
        options.setVisible(polylineOptions.isVisible());
        options.setZIndex(Integer.valueOf((int) polylineOptions.getZIndex()));
        options.setColor(ColorConverter.toGLColor(polylineOptions.getColor()));
        options.setWidth(polylineOptions.getWidth());
        options.setColorIndex(polylineOptions.getColorIndex());
        return options;
    }
}
