/*
 * Draws a fence polygon on the map under one tag, styled from FenceInfo fields with per-field
 * fallbacks to static defaults. It also keeps a single adsorb line, created on the first addLine
 * call and later moved and thinned as it lengthens. It answers fence queries: whether a point is
 * inside, which recommended POI is nearest, whether the current fence forces absorption, and which
 * zoom level fits the fence around a center. fenceDrawOrRemove takes its FenceInfo as an argument.
 * showFence, addLine and the static helpers read the current fence from the
 * PoiConfirmLocationStore singleton.
 */
package com.didi.map.poiconfirm.fence;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.MapUtils;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.Line;
import com.didi.common.map.model.LineOptions;
import com.didi.common.map.model.Padding;
import com.didi.common.map.model.PolygonOptions;
import com.didi.common.map.util.CollectionUtil;
import com.didi.common.map.util.PolygonUtil;
import com.didi.map.poiconfirm.PoiConfirmLocationStore;
import com.didi.map.poiconfirm.PoiConfirmSelectorConfig;
import com.didi.map.poiconfirm.util.PoiConfirmApollo;
import com.didi.map.poiconfirm.util.PoiConfirmCommonUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 1.电子围栏样式默认渲染 控制自定义吸附线绘制
 * 2.支持围栏最佳层级自适应
 */
public class FenceController {

    /**
     * Every fence polygon is added under this tag, so removing the tag group before adding clears
     * the previous fence.
     */
    private static final String FENCEPOLYGON_TAG = "fencePolygon";
    /**
     * Upper bound on the zoom level returned by getBestLevelInFenceController.
     */
    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18f;

    /**
     * Public and mutable. These strings go to Color.parseColor or Integer.parseInt, and the width
     * is in dp.
     */
    public static String defaultFenceFillColor = "#26ED837B";
    public static String defaultFenceStrokeColor = "#ED837B";
    public static String defaultFenceWidth = "1";
    public static String defaultAbsorbLineColor = "#FC9153";

    private Context context;
    private Map map;
    /**
     * The one adsorb line. It is null until the first drawn addLine and again after removeLine.
     */
    private Line line;
    /**
     * When false, addLine does nothing, but an existing line is left in place.
     */
    private boolean enableAddAdsorbLine = true; //是否允许添加吸附线
    private boolean isAbsorbLineControlByFence = false;//是否是围栏下发的吸附线

    public FenceController(PoiConfirmSelectorConfig config) {
        context = config.context;
        map = config.map;
    }

    public void fenceDrawOrRemove(FenceInfo fenceInfo) {
        if (map == null) {
            return;
        }
        // A missing FenceInfo, drawFence of 0 or an empty fenceId clears any drawn fence instead
        // of drawing.
        if (fenceInfo == null || fenceInfo.drawFence == 0 || TextUtils.isEmpty(fenceInfo.fenceId)) {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            return;
        }
        PolygonOptions polygonOptions = new PolygonOptions();
        // polygon is iterated without a null check, so it must be non-null here.
        for (FenceLatLng fll : fenceInfo.polygon) {
            LatLng latLng = new LatLng(fll.lat, fll.lng);
            polygonOptions.add(latLng);
        }
        setFenceStyle(polygonOptions, fenceInfo);
        map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        map.addPolygon(FENCEPOLYGON_TAG, polygonOptions);
    }

    /**
     * Each of color, stroke color and width falls back to its default on its own. Malformed values
     * make Color.parseColor throw IllegalArgumentException or Integer.parseInt throw
     * NumberFormatException. A null fenceStyle leaves the options unstyled.
     */
    public void setFenceStyle(PolygonOptions polygonOptions, FenceInfo fenceInfo) {
        if (fenceInfo == null || fenceInfo.fenceStyle == null) {
            return;
        }
        String fillColor = defaultFenceFillColor;
        String strokeColor = defaultFenceStrokeColor;
        String strokeWidth = defaultFenceWidth;

        //下发样式未生效则降级 走默认
        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
            fillColor = fenceInfo.fenceStyle.fenceFillColor;
        }
        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
            strokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
        }
        if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
            strokeWidth = fenceInfo.fenceStyle.fenceStrokeWidth;
        }
        polygonOptions.fillColor(Color.parseColor(fillColor)).strokeColor(Color.parseColor(strokeColor))
                .strokeWidth(PoiConfirmCommonUtil.dip2px(context, Integer.parseInt(strokeWidth)));
    }

    /**
     * fenceInfo must be non-null. An empty polygon or a null map returns false. Otherwise the
     * points are converted and PolygonUtil.contains decides, using the map.
     */
    public boolean positionIsInFence(FenceInfo fenceInfo, LatLng position) {
        if (CollectionUtil.isEmpty(fenceInfo.polygon) || map == null) {
            return false;
        }
        List<LatLng> points = new ArrayList<>(fenceInfo.polygon.size());
        for (FenceLatLng point : fenceInfo.polygon) {
            points.add(new LatLng(point.lat, point.lng));
        }
        return PolygonUtil.contains(map, points, position);
    }

    public void showFence() {
        if (map == null) {
            return;
        }
        // Unlike fenceDrawOrRemove, this does not require a fenceId and does not remove a drawn
        // fence when drawFence is 0.
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        if (fenceInfo != null && fenceInfo.drawFence != 0) {
            PolygonOptions polygonOptions = new PolygonOptions();
            for (FenceLatLng fll : fenceInfo.polygon) {
                LatLng latLng = new LatLng(fll.lat, fll.lng);
                polygonOptions.add(latLng);
            }
            setFenceStyle(polygonOptions, fenceInfo);
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            map.addPolygon(FENCEPOLYGON_TAG, polygonOptions);
        }
    }

    public void removeFence() {
        if (map != null) {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        }
    }

    /**
     * Returns the POI whose base_info is closest to position. Because of the >= test, ties go to
     * the later entry. Entries without base_info are skipped, and if all are skipped the result is
     * null.
     */
    public RpcPoi findTargetRecommend(LatLng position, List<RpcPoi> recommendPois) {
        if (CollectionUtil.isEmpty(recommendPois)) {
            return null;
        }
        RpcPoi targetPoi = null;
        double minDistance = Double.MAX_VALUE;
        for (RpcPoi recommendPoi : recommendPois) {
            if (recommendPoi.base_info == null) {
                continue;
            }
            double distance = PoiConfirmCommonUtil.getDistance(recommendPoi.base_info.lng, recommendPoi.base_info.lat,
                    position.longitude, position.latitude);
            if (minDistance >= distance) {
                minDistance = distance;
                targetPoi = recommendPoi;
            }
        }
        return targetPoi;
    }

    public void setEnableAddAdsorbLine(boolean enableAddAdsorbLine) {
        this.enableAddAdsorbLine = enableAddAdsorbLine;
    }

    public boolean isAbsorbControlByFence() {
        return isAbsorbLineControlByFence;
    }

    public void setAbsorbLineControlByFence(boolean absorbLineControlByFence) {
        isAbsorbLineControlByFence = absorbLineControlByFence;
    }

    public void addLine(LatLng start, LatLng end) {
        if (map == null || !enableAddAdsorbLine) {
            return;
        }
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        // Falls back to the default line color unless the current fence gives a stroke color. The
        // color is applied only when the line is created.
        String strokeColor = defaultAbsorbLineColor;
        if (fenceInfo != null && fenceInfo.fenceStyle != null
                && !TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
            strokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
        }
        ArrayList<LatLng> pointList = new ArrayList<>();
        pointList.add(start);
        pointList.add(end);

        // The first call always creates the line at 1.5 dp. Later calls only move its endpoints
        // and adjust its width.
        if (line == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.type(4);
            lineOptions.color(Color.parseColor(strokeColor));
            lineOptions.add(pointList);
            lineOptions.width(PoiConfirmCommonUtil.dip2px(context, 1.5f));
            line = map.addLine(lineOptions);
        } else {
            double length = PoiConfirmCommonUtil.getDistance(start.longitude, start.latitude, end.longitude, end.latitude);
            // Width by length: above 120 it is 0.5 dp, below 80 it is 1.5 dp, and in between it
            // falls linearly as 1.5 - (length-80)/40. For example, length 100 gives 1.0 dp and
            // length 120 gives 0.5 dp.
            if (length > 120) {
                line.setWidth(PoiConfirmCommonUtil.dip2px(context, 0.5f));
            } else {
                if (length < 80) {
                    line.setWidth(PoiConfirmCommonUtil.dip2px(context, 1.5f));
                } else {
                    float width = (float) (1.5f - (((length - 80) * 1.0) / 40));
                    line.setWidth(PoiConfirmCommonUtil.dip2px(context, width));
                }
            }
            line.setPoints(pointList);
        }
    }

    public void removeLine() {
        if (line != null) {
            if (map != null) {
                map.remove(line);
            }
            // The reference is cleared even without a map, so the next addLine creates a new line.
            line = null;
        }
    }

    public static boolean isFenceMustAbsorb() {
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        return fenceInfo != null && fenceInfo.infenceAbsorb == 2 && !TextUtils.isEmpty(fenceInfo.fenceId);
    }

    /**
     * True when the store holds a fence with a non-empty fenceId, whether or not it is drawn.
     */
    public static boolean isinFenceCondition() {
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        return fenceInfo != null && !TextUtils.isEmpty(fenceInfo.fenceId);
    }

    /**
     * Returns -1 when there is no current fence. A null padding is replaced by a new Padding.
     */
    public static float getBestLevelInFenceController(Map map, LatLng latlngCenter, Padding padding) {
        if (!isinFenceCondition()) {
            return -1.0f;
        }
        if (padding == null) {
            padding = new Padding();
        }
        FenceInfo fenceInfo = PoiConfirmLocationStore.getInstance().getCurrentFenceInfo();
        LatLngBounds.Builder latlngBuilder = new LatLngBounds.Builder();
        for (FenceLatLng point : fenceInfo.polygon) {
            latlngBuilder.include(new LatLng(point.lat, point.lng));
        }
        // The fence bounds are built from every polygon point and recalculated around latlngCenter
        // before the zoom is fitted.
        LatLngBounds symmetryBounds = MapUtils.recalculateBounds(latlngBuilder.build(), latlngCenter);
        // The top-left corner is the northeast latitude with the southwest longitude. The
        // bottom-right corner is the southwest latitude with the northeast longitude.
        LatLng latlngLeftUp = new LatLng(symmetryBounds.northeast.latitude, symmetryBounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(symmetryBounds.southwest.latitude, symmetryBounds.northeast.longitude);

        float zoomLevel = map.calculateZoomToSpanLevel(padding.left, padding.right,
                padding.top, padding.bottom, latlngLeftUp, latlngRightDown);

        float minLevel = PoiConfirmApollo.getMinLevelVal();
        // Only positive levels are raised to the configured minimum, and levels above 18 are cut
        // to 18. With a minimum of 15, 12 becomes 15, 19.5 becomes 18, and 0 stays 0.
        if (zoomLevel > 0 && zoomLevel < minLevel) {
            zoomLevel = minLevel;
        } else if (zoomLevel > MAX_ZOOM_LEVEL_IN_FENCE) {
            zoomLevel = MAX_ZOOM_LEVEL_IN_FENCE;
        }
        return zoomLevel;
    }
}
