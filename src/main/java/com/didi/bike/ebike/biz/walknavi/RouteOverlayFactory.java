/*
 * Builds map line options for a route path, either a solid line with arrows or a dotted walking
 * line. Both are ten dp wide, with z-index 6, alpha 65 and level 1. Both return null for a null or
 * empty point list, so callers must check the result before adding the line to the map.
 */
package com.didi.bike.ebike.biz.walknavi;

import android.content.Context;
import android.util.DisplayMetrics;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class RouteOverlayFactory {
    public static final LineOptions createPolyline(Context context, List<LatLng> pointList) {
        if (CollectionUtil.isEmpty(pointList)) {
            return null;
        }
        LineOptions polyLineOptions = new LineOptions();
        // Style 0 with arrows is what sets this line apart from the walking line's style 2 and
        // dotted flag.
        polyLineOptions.setLineStyle(0);
        polyLineOptions.setArrow(true);
        polyLineOptions.setZIndex(6);
        polyLineOptions.setAlpha(65);
        polyLineOptions.setWidth(dpToPx(context, 10));
        polyLineOptions.setLevel(1);
        polyLineOptions.setPoints(pointList);
        return polyLineOptions;
    }

    public static LineOptions createWalkPolyline(Context context, List<LatLng> pointList) {
        if (CollectionUtil.isEmpty(pointList)) {
            return null;
        }
        LineOptions polyLineOptions = new LineOptions();
        polyLineOptions.setLineStyle(2);
        polyLineOptions.setZIndex(6);
        polyLineOptions.setAlpha(65);
        polyLineOptions.setDotted(true);
        polyLineOptions.setWidth(dpToPx(context, 10));
        polyLineOptions.setLevel(1);
        polyLineOptions.setPoints(pointList);
        return polyLineOptions;
    }

    /**
     * Converts using the screen density and adds half a pixel; 10 dp at density 2.0 gives 20.5.
     */
    private static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * metrics.density + 0.5f;
    }
}
