/*
 * Builds the map line style shared by every walking route and connector line drawn by this
 * package, converting a fixed 10dp width to pixels using the device screen density.
 */
package com.quavinex.blackhorse.baseservice.impl.map.route;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

public class RouteLineFactory {

    public static LineOptions buildRouteOptions(Context context, List<LatLng> list) {
        LineOptions options = new LineOptions();
        options.setLineType(0);
        options.setVisible(true);
        options.setZIndex(6);
        options.setSpacing(72);
        options.setClickable(true);
        options.setWidth(dpToPx(context, 10.0f));
        options.setStyle(1);
        options.setPoints(list);
        return options;
    }

    private static float dpToPx(Context context, float dp) {
        // Adds 0.5 to the scaled value but keeps it as a float, so at density 3.0 a width of 10dp
        // becomes 30.5 rather than a rounded whole number.
        return (context.getResources().getDisplayMetrics().density * dp) + 0.5f;
    }
}
