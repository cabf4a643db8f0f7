/*
 * Builds GLCircleOptions from CircleOptions, copying visibility, colors and clickability. It also
 * fixes alpha, scales the stroke width by screen density and supplies a center when none is given.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import com.didi.hawaii.mapsdkv2.core.MapContext;
import com.didi.map.common.utils.DisplayUtils;
import com.didi.map.outer.model.CircleOptions;
import com.didi.map.outer.model.LatLng;

public final class CircleOptionAdapter {

    public com.didi.hawaii.mapsdkv2.core.overlay.circle.GLCircleOptions convert(CircleOptions circleOptions, MapContext mapContext) {
        com.didi.hawaii.mapsdkv2.core.overlay.circle.GLCircleOptions options = new com.didi.hawaii.mapsdkv2.core.overlay.circle.GLCircleOptions();
        // Alpha is always 1.0 here, whatever the input holds.
        options.setAlpha(1.0f);
        options.setVisible(circleOptions.isVisible());
        options.setZIndex(Integer.valueOf((int) circleOptions.getZIndex()));
        options.setFillColor(circleOptions.getFillColor());
        options.setStrokeColor(circleOptions.getStrokeColor());
        options.setClickable(circleOptions.isClickable());
        float scale = DisplayUtils.getDensity(mapContext.getMapHost().getAndroidContext());
        // The stroke width is divided by the display density. For example, 6 at density 3.0
        // becomes 2.
        options.setStrokeWidth(circleOptions.getStrokeWidth() / scale);
        LatLng l = circleOptions.getCenter();
        // A null center becomes (0, 0) instead of being passed on.
        options.setCenter(l != null ? l : new LatLng(0, 0));
        // The radius is narrowed from double to float.
        options.setRadius((float) circleOptions.getRadius());
        return options;
    }
}
