/*
 * Draws and removes a geofence polygon on the map and keeps a connector line toward an attracted
 * point. It also picks the nearest recommended point and computes a zoom level that fits the
 * fence. Fence data is read from the DepartureLocationStore singleton, and every polygon is added
 * under one tag, so each redraw first removes the previous one. currentFenceId remembers the fence
 * drawn by fenceDrawOrRemove so an unchanged fence is skipped; removeFence and disabling reset it.
 * Methods that touch the map do nothing when it is null.
 */
package com.didi.sdk.map.mappoiselect.fence;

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
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didi.sdk.map.mappoiselect.util.LatLngUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class FenceController {
    private static final String FENCEPOLYGON_TAG = "fencePolygon";
    private Context context;
    /**
     * Colors go through Color.parseColor, so they must be #RRGGBB or #AARRGGBB; the width is a
     * whole dp count. These fields are public and non-final, so a change affects every controller.
     */
    public static String DEFAULT_FENCE_COLOR = "#1e28a990";
    public static String DEFAULT_FENCE_STROKE_COLOR = "#8028a990";
    public static String DEFAULT_FENCE_WIDTH = "1";

    //电子围栏
    private String currentFenceId = "";
    /**
     * The single connector line reused by addLine; it is null until the first addLine and again
     * after removeLine.
     */
    private Line line;

    private Map map;
    private boolean fenceEnable = true;

    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18;

    public boolean isFenceEnable() {
        return fenceEnable;
    }

    /**
     * Enabling redraws the stored fence without checking or updating currentFenceId. Disabling
     * also clears the stored fence info, so showFence and the static checks below then see no
     * fence. With a null map only the flag changes.
     */
    public void setFenceEnable(boolean enable) {
        this.fenceEnable = enable;
        if (map != null) {
            if (enable) {
                FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
                if (fenceInfo != null && fenceInfo.drawFence != 0) {
                    PolygonOptions options = new PolygonOptions();
                    for (FenceLatLng fll : fenceInfo.polygon) {
                        LatLng latLng = new LatLng(fll.lat, fll.lng);
                        options.add(latLng);
                    }
                    setFenceStyle(options, fenceInfo);
                    map.removeElementGroupByTag(FENCEPOLYGON_TAG);
                    map.addPolygon(FENCEPOLYGON_TAG, options);
                }
            } else {
                DepartureLocationStore.getInstance().setCurrentFenceInfo(null);
                map.removeElementGroupByTag(FENCEPOLYGON_TAG);
                currentFenceId = "";
            }
        }
    }

    public FenceController(IDepartureParamModel paramModel) {
        this.context = paramModel.getContext();
        this.map = paramModel.getMap();
    }

    /**
     * 绘制围栏
     * @param fenceInfo
     */
    public void fenceDrawOrRemove(FenceInfo fenceInfo) {
        if (map == null) {
            return;
        }
        //电子围栏
        if (fenceInfo != null
                && fenceInfo.drawFence != 0
                && !TextUtils.isEmpty(fenceInfo.fenceId)) {
            // When the remote switch allows repeat drawing, the empty branch falls through and the
            // fence is redrawn even with the same id. Otherwise a fence whose id matches the drawn
            // one, ignoring case, is left as is; for example "F1" after "f1" returns early.
            if (DepartureApollo.isEnableRepeatDrawFence()) {

            }else if (!TextUtils.isEmpty(currentFenceId) && currentFenceId.equalsIgnoreCase(fenceInfo.fenceId)) {
                return;
            }
            PolygonOptions options = new PolygonOptions();
            for(FenceLatLng fll : fenceInfo.polygon){
                LatLng latLng = new LatLng(fll.lat, fll.lng);
                options.add(latLng);
            }
            setFenceStyle(options, fenceInfo);
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            map.addPolygon(FENCEPOLYGON_TAG, options);
            currentFenceId = fenceInfo.fenceId;
        } else {
            // A null fence, one with drawFence 0 or one without an id clears the drawing and the
            // remembered id.
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            currentFenceId = "";
        }
    }

    /**
     * fenceInfo must be non-null. The method returns false when the polygon is empty or the map is
     * null, and otherwise leaves the containment test to PolygonUtil.
     */
    public boolean positionIsInFence(final FenceInfo fenceInfo, LatLng center) {
        if (!CollectionUtil.isEmpty(fenceInfo.polygon) && map != null) {
            List<LatLng> latLngs = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
                latLngs.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            return PolygonUtil.contains(map, latLngs, center);
        }
        return false;
    }

    public void showFence() {
        if (map != null && fenceEnable) {
            FenceInfo fenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
            if (fenceInfo != null && fenceInfo.drawFence != 0) {
                PolygonOptions options = new PolygonOptions();
                for(FenceLatLng fll : fenceInfo.polygon){
                    LatLng latLng = new LatLng(fll.lat, fll.lng);
                    options.add(latLng);
                }
                setFenceStyle(options, fenceInfo);
                map.removeElementGroupByTag(FENCEPOLYGON_TAG);
                map.addPolygon(FENCEPOLYGON_TAG, options);
            }
        }
    }

    /**
     * Each style field falls back to its default when null or empty. The width is the integer
     * value times DepartureUtil.getDensity, so "2" with a density of 3 gives 6. A width such as
     * "1.5" makes Integer.parseInt throw, and a malformed color makes parseColor throw.
     */
    public void setFenceStyle(PolygonOptions options, FenceInfo fenceInfo) {
        String fillColor = DEFAULT_FENCE_COLOR;
        String strokeColor = DEFAULT_FENCE_STROKE_COLOR;
        String strokeWidth = DEFAULT_FENCE_WIDTH;
        if (fenceInfo != null && fenceInfo.fenceStyle != null) {
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceFillColor)) {
                fillColor = fenceInfo.fenceStyle.fenceFillColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeColor)) {
                strokeColor = fenceInfo.fenceStyle.fenceStrokeColor;
            }
            if (!TextUtils.isEmpty(fenceInfo.fenceStyle.fenceStrokeWidth)) {
                strokeWidth = fenceInfo.fenceStyle.fenceStrokeWidth;
            }
        }
        options.fillColor(Color.parseColor(fillColor))
                .strokeColor(Color.parseColor(strokeColor))
                .strokeWidth(Integer.parseInt(strokeWidth) * DepartureUtil.getDensity(context));
    }

    /**
     * Unlike setFenceEnable(false), this keeps the stored fence info, so showFence can draw it
     * again.
     */
    public void removeFence() {
        if (map != null) {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            currentFenceId = "";
        }
    }

    /**
     * 吸附到推荐点
     * @param centerAddress
     * @param recommendList
     */
    public RpcPoi findTargetRecommend(LatLng centerAddress, List<RpcPoi> recommendList) {
        // Stays null for an empty list or when no entry has base_info.
        RpcPoi rpcPoi = null;
        if (!CollectionUtil.isEmpty(recommendList)) {
            double distance = Double.MAX_VALUE;
            for (RpcPoi temp : recommendList) {
                if (temp.base_info != null) {
                    double targetDistance = LatLngUtil.getDistance(temp.base_info.lng, temp.base_info.lat,
                            centerAddress.longitude, centerAddress.latitude);
                    // With >=, a later entry at the same distance replaces an earlier one, so ties
                    // go to the last in list order.
                    if (distance >= targetDistance) {
                        rpcPoi = temp;
                        distance = targetDistance;
                    }
                }
            }
        }
        return rpcPoi;
    }

    //吸附直线
    public void addLine(LatLng start, LatLng end) {
        if (map == null) {
            return;
        }
        ArrayList<LatLng> latLngList = new ArrayList<>();
        latLngList.add(start);
        latLngList.add(end);
        // The first call creates the line at 2 dp; later calls reuse it and change only its width
        // and points.
        if (line == null) {
            LineOptions options = new LineOptions();
            options.type(4);
            options.color(Color.parseColor("#3CBCA3"));
            options.add(latLngList);
            options.width(dip2px(context, 2));
            line = map.addLine(options);
        } else {
            // Width shrinks as the gap grows: 2 dp below 80, 0.5 dp above 120 and linear in
            // between. For example, 100 gives 2 - 20 * 1.5 / 40 = 1.25 dp.
            double distance = LatLngUtil.getDistance(start.longitude, start.latitude, end.longitude, end.latitude);
            if (distance > 120) {
                line.setWidth(dip2px(context, 0.5f));
            } else if (distance < 80) {
                line.setWidth(dip2px(context, 2));
            } else {
                float width = 2 - (float) ((distance - 80) * (2 - 0.5f) / (120 - 80));
                line.setWidth(dip2px(context, width));
            }
            line.setPoints(latLngList);
        }
    }

    /**
     * The line is forgotten even when the map is null, so the next addLine creates a new one.
     */
    public void removeLine() {
        if (line != null && map != null) {
            map.remove(line);
        }
        line = null;
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example, 2 dp at density
        // 2.75 gives (int) 6.0 = 6.
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * 是否必须吸附在围栏内
     * @return
     */
    public static boolean isFenceMustAbsorb() {
        // True only when the stored fence has an id and its infenceAbsorb is exactly 2.
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        return  currentFenceInfo != null
                && (currentFenceInfo.infenceAbsorb == 2)
                && (!TextUtils.isEmpty(currentFenceInfo.fenceId));
    }


    public static boolean isinFenceCondition(){
        // A fence counts as present when the store holds one with a non-empty id, whether or not
        // drawFence is set.
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        return currentFenceInfo != null
                && (!TextUtils.isEmpty(currentFenceInfo.fenceId));
    }

    public static float getBestLevelInFenceController(Map map, LatLng target, Padding padding) {
        //无围栏，返回-1
        if (!isinFenceCondition()) {
            return -1;
        }
        // A null padding becomes a default Padding, so the zoom calculation still gets four
        // values.
        if (padding == null) {
            padding = new Padding();
        }
        FenceInfo currentFenceInfo = DepartureLocationStore.getInstance().getCurrentFenceInfo();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        // The bounds of all fence vertices are recalculated around target by MapUtils. Their
        // north-west and south-east corners and the padding are then passed to the map to get a
        // zoom level that spans them.
        for (FenceLatLng temp : currentFenceInfo.polygon) {
            builder.include(new LatLng(temp.lat, temp.lng));
        }
        LatLngBounds symmetryBounds = MapUtils.recalculateBounds(builder.build(), target);
        LatLng latlngLeftUp = new LatLng(symmetryBounds.northeast.latitude, symmetryBounds.southwest.longitude);
        LatLng latlngRightDown = new LatLng(symmetryBounds.southwest.latitude, symmetryBounds.northeast.longitude);
        float level = map.calculateZoomToSpanLevel(
                padding.left, padding.right,
                padding.top, padding.bottom,
                latlngLeftUp, latlngRightDown);
        // A positive level below the remote minimum is raised to it, and anything above 18 is
        // capped; a level of zero or below is returned unchanged. With a minimum of 14, a level of
        // 12 becomes 14 and 19.5 becomes 18.
        float minLevel = DepartureApollo.getMinLevelVal();
        if (level > 0 && level < minLevel) {
            level = minLevel;
        } else if (level > MAX_ZOOM_LEVEL_IN_FENCE) {
            level = MAX_ZOOM_LEVEL_IN_FENCE;
        }
        return level;
    }
}
