/*
 * Draws and queries the drop-off fence on the map. The fence is a polygon under one tag, so at
 * most one exists at a time, and a single guide polyline links the pin and a POI, thinning with
 * distance. Styles come from the fence info, with the static defaults as fallbacks. The fence info
 * used by drawLine and isAbsorbFence is read from the shared location store, not from this
 * instance.
 */
package com.didi.map.poiconfirm.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.MapPolylineOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtils;
import com.didi.map.poiconfirm.PoiConfirmConfig;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.util.DensityUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class FenceOverlay {
    public static String DEFAULT_FILL_COLOR = "#26ED837B";//填充颜色
    public static String DEFAULT_STROKE_COLOR = "#ED837B";//围栏颜色
    public static String DEFAULT_STROKE_WIDTH = "1";//围栏线宽
    public static String DEFAULT_LINE_COLOR = "#FC9153";//辅助线颜色
    private Context context;
    private Map map;
    /**
     * When false, drawLine does nothing, and an existing line stays on the map.
     */
    private boolean enabled = true;
    private MapPolyline line;
    private boolean locked = false;

    public FenceOverlay(final PoiConfirmConfig config) {
        context=config.context;
        map = config.map;
    }

    public void drawFence(final FenceInfo fenceInfo) {
        if (map == null) {
            return;
        }
        // Missing info, drawFence equal to 0 or an empty fence id removes any drawn fence instead
        // of drawing one.
        if (fenceInfo == null || fenceInfo.drawFence == 0 || TextUtils.isEmpty(fenceInfo.fenceId)) {
            map.removeByTag("fencePolygon");
            return;
        }

        MapOverlayOptions options = new MapOverlayOptions();
        List<FenceLatLng> fencePoints = fenceInfo.polygon;
        for (FenceLatLng latlng : fencePoints) {
            options.add(new LatLng(latlng.lat, latlng.lng));
        }
        applyStyle(options, fenceInfo);
        // The old polygon is removed before the new one is added, so the tag never names two
        // polygons.
        map.removeByTag("fencePolygon");
        map.addPolygon("fencePolygon", options);
    }

    /**
     * Fill, stroke and width each fall back to their default when empty. With no style at all, the
     * options are left untouched. Colors must suit Color.parseColor, which throws on bad input,
     * and the width must be an integer dp string, which is converted to pixels.
     */
    public void applyStyle(final MapOverlayOptions options, final FenceInfo fenceInfo) {
        if (fenceInfo == null||fenceInfo.fenceStyle==null) {
            return;
        }
        String fill = DEFAULT_FILL_COLOR;
        String stroke = DEFAULT_STROKE_COLOR;
        String strokeWidth = DEFAULT_STROKE_WIDTH;
        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
            fill = fenceInfo.fenceStyle.fenceFillColor;
        }
        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
            stroke = fenceInfo.fenceStyle.fenceStrokeColor;
        }
        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
            strokeWidth = fenceInfo.fenceStyle.fenceStrokeWidth;
        }
        options.fillColor(Color.parseColor(fill)).strokeColor(Color.parseColor(stroke)).strokeWidth(DensityUtil.dip2px(context, Integer.parseInt(strokeWidth)));
    }

    /**
     * Converts the polygon to LatLng points and lets PolygonUtils test containment. An empty
     * polygon or a missing map gives false. fenceInfo itself must not be null.
     */
    public boolean isInFence(FenceInfo fenceInfo, LatLng latLng) {
        if (CollectionUtil.isEmpty(fenceInfo.polygon) || map == null) {
            return false;
        }
        final List<LatLng> list = new ArrayList<>(fenceInfo.polygon.size());
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            list.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        return PolygonUtils.containsLatLng(map, list, latLng);
    }

    public void clearFence() {
        if (map != null) {
            map.removeByTag("fencePolygon");
        }
    }

    /**
     * Scans by DensityUtil.getDistance and skips POIs without base_info. Because the comparison is
     * >=, ties go to the later POI. Returns null when the list is empty or no entry has base_info.
     */
    public RpcPoi findNearest(final LatLng target,final List<RpcPoi> list) {
        if (!CollectionUtil.isEmpty(list)) {
            double min = Double.MAX_VALUE;
            RpcPoi poi = null;
            for (final RpcPoi rpcPoi : list) {
                if (rpcPoi.base_info != null) {
                    final double tmpMin = DensityUtil.getDistance(rpcPoi.base_info.lng, rpcPoi.base_info.lat, target.longitude, target.latitude);
                    if (min >= tmpMin) {
                        min = tmpMin;
                        poi = rpcPoi;
                    }
                }
            }
            return poi;
        }
        return null;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLocked() {
        return locked;
    }
    /**
     * Uses the store's fence stroke color, else the default line color. The first call creates the
     * line at 1.5 dp and returns. Later calls only update the points and width, so the color stays
     * as it was at creation.
     */
    public void drawLine(final LatLng pin, final LatLng poi) {
        if (map == null || !enabled) {
            return;
        }

        FenceInfo fenceInfo=PoiConfirmLocationStore.getInstance().getFenceInfo();
        String color = DEFAULT_LINE_COLOR;
        if (fenceInfo!=null&&fenceInfo.fenceStyle!=null&&!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
            color = fenceInfo.fenceStyle.fenceStrokeColor;
        }
        ArrayList<LatLng> lineData = new ArrayList<>();
        lineData.add(pin);
        lineData.add(poi);
        if (line == null) {
            MapPolylineOptions lineOptions = new MapPolylineOptions();
            lineOptions.setLineType(4);
            lineOptions.setColor(Color.parseColor(color));
            lineOptions.setPoints(lineData);
            lineOptions.setWidth((double)DensityUtil.dip2px(context, 1.5f));
            line = map.addPolyline(lineOptions);
            return;
        }
        // Width is 1.5 dp under 80, 0.5 dp over 120, and linear between. For example, a distance
        // of 100 gives 1.5 - 20/40 = 1.0 dp.
        double distance = DensityUtil.getDistance(pin.longitude, pin.latitude, poi.longitude, poi.latitude);
        if (distance > 120.0) {
            line.setWidth(DensityUtil.dip2px(context, 0.5f));
        } else if (distance < 80.0) {
            line.setWidth(DensityUtil.dip2px(context, 1.5f));
        } else {
            line.setWidth(DensityUtil.dip2px(context, 1.5f - (float) ((distance - 80.0) * 1.0 / 40.0)));
        }
        line.setPoints(lineData);
    }

    /**
     * The reference is cleared even without a map, so the next drawLine creates a fresh line.
     */
    public void clearLine() {
        if (line != null) {
            if (map != null) {
                map.remove(line);
            }
            line = null;
        }
    }

    /**
     * True only when store fence info exists, its infenceAbsorb equals 2 and its fence id is
     * non-empty. AbsorbTask uses this to gate local snapping.
     */
    public static boolean isAbsorbFence() {
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getFenceInfo();
        return fenceInfo != null && fenceInfo.infenceAbsorb == 2 && !TextUtils.isEmpty(fenceInfo.fenceId);
    }
}
