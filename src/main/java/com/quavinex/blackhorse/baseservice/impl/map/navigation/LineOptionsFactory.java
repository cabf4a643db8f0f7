/*
 * Builds map polyline options for drawing routes. Both factories set a shared style and a 10dp
 * width converted to pixels for the device, then append the given points. The dotted variant uses
 * a different line type and has no direction arrows.
 */
package com.quavinex.blackhorse.baseservice.impl.map.navigation;

import android.content.Context;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LineOptions;

import java.util.List;

public class LineOptionsFactory {
  /**
   * 路线线路
   */
  public static LineOptions createRoutePolyLine(Context context, List<LatLng> latLngs) {
    LineOptions lineOptions = new LineOptions();
    lineOptions.type(0);

    lineOptions.directionArrow(true);
    lineOptions.color(6);
    lineOptions.zIndex(72);
    lineOptions.marker(true);
    lineOptions.width(dip2px(context, 10.0f));
    lineOptions.lineEndType(1);

    lineOptions.add(latLngs);
    return lineOptions;
  }

  /**
   * 虚线线路
   */
  public static LineOptions createDottedPolyLine(Context context, List<LatLng> latLngs) {
    LineOptions lineOptions = new LineOptions();
    lineOptions.type(2);

    lineOptions.color(6);
    lineOptions.zIndex(72);
    lineOptions.marker(true);
    lineOptions.width(dip2px(context, 10.0f));
    lineOptions.lineEndType(1);

    lineOptions.add(latLngs);
    return lineOptions;
  }

  /**
   * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
   */
  private static float dip2px(Context context, float dpValue) {
    final float scale = context.getResources().getDisplayMetrics().density;
    // With density 2.0, a 10dp width becomes 10 * 2.0 + 0.5 = 20.5, which is returned as a float
    // without truncation.
    return dpValue * scale + 0.5f;
  }

}
