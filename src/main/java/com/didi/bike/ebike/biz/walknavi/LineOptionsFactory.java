/*
 * Builds map line styles for a walking route from a list of points: a solid line with direction
 * arrows, and a second style of type 2 with markers. Both share colour 6, z index 65, end type 1
 * and a 10 dp width converted to pixels with the context's screen density. Both return null when
 * CollectionUtil reports the list empty, so callers must check the result before drawing it.
 */
package com.didi.bike.ebike.biz.walknavi;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.List;

public class LineOptionsFactory {

    /**
     * 画Route的PolyLine，箭头向前进方向
     * @param latLngs 坐标点集合
     */
    public static final LineOptions createRoutePolyLine(Context context, List<LatLng> latLngs) {
        if (CollectionUtil.isEmpty(latLngs)) {
            return null;
        }

        LineOptions options = new LineOptions();
        options.type(0); //坐标点间的连线类型。根据路径具体情况调整。
        options.directionArrow(true);
        options.color(6);
        options.zIndex(65);
        options.width(dip2px(context, 10));
        options.lineEndType(1);
        options.add(latLngs);
        return options;
    }

    public static LineOptions createDottedPolyLine(Context context, List<LatLng> latLngs) {
        if (CollectionUtil.isEmpty(latLngs)) {
            return null;
        }

        LineOptions options = new LineOptions();
        options.type(2);
        options.color(6);
        options.zIndex(65);
        options.marker(true);
        options.width(dip2px(context, 10));
        options.lineEndType(1);
        options.add(latLngs);
        return options;
    }

    private static float dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Multiplies by screen density and adds 0.5, so 10 dp at density 3.0 yields 30.5 rather
        // than 30.
        return dpValue * scale + 0.5f;
    }
}
