/*
 * Copies points, color, size, z-index and visibility from PointOptions into new GLPointOptions.
 * Unlike the other adapters, the z-index is passed without an int cast.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.map.outer.model.PointOptions;

public final class PointOptionAdapter {

    public com.didi.hawaii.mapsdkv2.core.overlay.point.GLPointOptions convert(PointOptions pointOptions, MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.point.GLPointOptions options = new com.didi.hawaii.mapsdkv2.core.overlay.point.GLPointOptions();
        options.setPoints(pointOptions.getPoints());
        options.setColor(pointOptions.getColor());
        options.setSize(pointOptions.getSize());
        options.setZIndex(pointOptions.getZIndex());
        options.setVisible(pointOptions.isVisible());
        return options;
    }
}
