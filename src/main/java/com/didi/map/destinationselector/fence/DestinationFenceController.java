/*
 * Manages fence overlays for destination selection on the map. It draws or removes the fence
 * polygon under a single tag, tests whether a point lies inside a fence, picks the recommended
 * point nearest a centre, keeps one connecting line whose width shrinks with distance, and
 * computes a zoom level that fits the fence. The static helpers and showFence read the current
 * fence from the DestinationPinLocationStore singleton, so their results change whenever that
 * store changes. Methods that touch the map do nothing or return false when no map was configured.
 */
package com.didi.map.destinationselector.fence;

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
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.DestinationPinSelectorConfig;
import com.didi.map.destinationselector.util.DestinationPinApollo;
import com.didi.map.destinationselector.util.DestinationPoiSelectUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

public class DestinationFenceController {
    private Context context;
    private Map map;
    /**
     * Every draw first removes this tag's group, so at most one fence polygon is on the map at a
     * time.
     */
    private final static String FENCEPOLYGON_TAG = "fencePolygon";
    private static final float MAX_ZOOM_LEVEL_IN_FENCE = 18.0f;// 围栏内地图最大缩放级别
    private Line line;

    public DestinationFenceController(DestinationPinSelectorConfig config) {
        this.context = config.context;
        this.map = config.map;
    }

    public void fenceDrawOrRemove(FenceInfo currentFenceInfo) {
        if (null == map) {
            return;
        }
        // A fence is drawn only when drawFence is non-zero and fenceId is non-empty; any other
        // input, including null, removes the polygon. The polygon list must be non-null, because
        // it is iterated directly.
        if (currentFenceInfo != null && currentFenceInfo.drawFence != 0 && !TextUtils.isEmpty(currentFenceInfo.fenceId)) {
            PolygonOptions polygonOptions = new PolygonOptions();
            for (FenceLatLng ll : currentFenceInfo.polygon) {
                LatLng latLng = new LatLng(ll.lat, ll.lng);
                polygonOptions.add(latLng);
            }
            // Fill and stroke share the same RGB with different alpha bytes, so the fill is
            // fainter than the outline.
            polygonOptions.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3);
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            map.addPolygon(FENCEPOLYGON_TAG, polygonOptions);
        } else {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        }
    }

    /**
     * 某点是否在围栏内部
     *
     * @param currentFenceInfo
     * @param position
     * @return
     */
    public boolean positionIsInFence(FenceInfo currentFenceInfo, LatLng position) {
        // currentFenceInfo must be non-null. An empty polygon or a missing map gives false.
        if (!CollectionUtil.isEmpty(currentFenceInfo.polygon) && null != map) {

            List<LatLng> preloadPoints = new ArrayList<>(currentFenceInfo.polygon.size());
            for (FenceLatLng fenceLatLng : currentFenceInfo.polygon) {
                preloadPoints.add(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
            }
            if (PolygonUtil.contains(map, preloadPoints, position)) {
                return true;
            }
        }

        return false;
    }

    public void showFence() {
        if (null == map) {
            return;
        }

        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        // Unlike fenceDrawOrRemove, this does not require a fenceId, and it leaves any existing
        // polygon in place when drawFence is 0.
        if (currentFenceInfo != null && currentFenceInfo.drawFence != 0 ) {
            PolygonOptions polygonOptions = new PolygonOptions();
            for (FenceLatLng ll : currentFenceInfo.polygon) {
                LatLng latLng = new LatLng(ll.lat, ll.lng);
                polygonOptions.add(latLng);
            }
            polygonOptions.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3);
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
            map.addPolygon(FENCEPOLYGON_TAG, polygonOptions);
        }
    }

    public void removeFence() {
        if (null != map) {
            map.removeElementGroupByTag(FENCEPOLYGON_TAG);
        }
    }

    /**
     * 找出距离中心点最近的推荐点
     *
     * @param center
     * @param recommends
     */
    public RpcPoi findTargetRecommend(LatLng center, List<RpcPoi> recommends) {
        RpcPoi target = null;
        if (!CollectionUtil.isEmpty(recommends)) {
            // Entries without base_info are skipped, and null is returned if none qualify. Because
            // the comparison is >=, a tie goes to the later entry. center must be non-null.
            double min = Double.MAX_VALUE;
            for (RpcPoi recommend : recommends) {
                if (recommend.base_info != null) {
                    double distance = DestinationPoiSelectUtil.getDistance(recommend.base_info.lng, recommend.base_info.lat,
                            center.longitude, center.latitude);
                    if (min >= distance) {
                        min = distance;
                        target = recommend;
                    }
                }
            }
        }
        return target;
    }

    /**
     * 画一条线
     *
     * @param from
     * @param to
     */
    public void addLine(LatLng from, LatLng to) {
        if (map == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>();
        points.add(from);
        points.add(to);
        // The first call creates the line at a fixed 2dp whatever the distance; later calls reuse
        // it and only change its width and points.
        if (line == null) {
            LineOptions lineOptions = new LineOptions();
            lineOptions.type(4);
            lineOptions.color(Color.parseColor("#3CBCA3"));
            lineOptions.add(points);
            lineOptions.width(dip2px(context, 2));
            line = map.addLine(lineOptions);
        } else {
            //距离越远线越细：<80为2dp，>120为0.5dp，中间线性过渡
            double distance = DestinationPoiSelectUtil.getDistance(from.longitude, from.latitude,
                    to.longitude, to.latitude);
            float width;
            if (distance > 120) {
                width = (float) 0.5;
                line.setWidth(dip2px(context, width));
            } else if (distance < 80) {
                width = (float) 2.0;
                line.setWidth(dip2px(context, width));
            } else {
                // For example, a distance of 100 gives 2 - (20 × 1.5 / 40) = 1.25dp; the formula
                // meets 2dp at 80 and 0.5dp at 120.
                width = 2.0f - (float) ((distance - 80.0) * 1.5 / 40.0);
                line.setWidth(dip2px(context, width));
            }
            line.setPoints(points);
        }
    }

    public void removeLine() {
        if (line != null) {
            if (map != null) {
                map.remove(line);
            }
            // Clearing the field makes the next addLine create a fresh line.
            line = null;
        }
    }

    /**
     * dp转px
     *
     * @param context
     * @param dpValue
     * @return
     */
    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 2dp at density 2.75 gives
        // 5.5 + 0.5 = 6px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static boolean isFenceMustAbsorb() {
        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        // True only for a current fence whose infenceAbsorb equals 2 and whose fenceId is
        // non-empty.
        return currentFenceInfo != null && currentFenceInfo.infenceAbsorb == 2 && !TextUtils.isEmpty(currentFenceInfo.fenceId);
    }

    public static boolean isinFenceCondition() {
        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        return currentFenceInfo != null && !TextUtils.isEmpty(currentFenceInfo.fenceId);
    }


    /**
     * 吸附点围栏展示期间的合适的地图级别
     *
     * @param map
     * @param center
     * @param paddingConfig
     * @return
     */
    public static float getBestLevelInFenceController(Map map, LatLng center, Padding paddingConfig) {
        // Returns -1 when there is no current fence with an id, so callers can tell that no level
        // applies.
        if (!isinFenceCondition()) {
            return -1;
        }
        if (paddingConfig == null) {
            paddingConfig = new Padding();
        }
        FenceInfo currentFenceInfo = DestinationPinLocationStore.getInstance().getCurrentFenceInfo();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng ll : currentFenceInfo.polygon) {
            builder.include(new LatLng(ll.lat, ll.lng));
        }
        // The bounds span every fence vertex and are then passed with the centre through
        // MapUtils.recalculateBounds before the corners are taken.
        LatLngBounds bounds = MapUtils.recalculateBounds(builder.build(), center);
        // The top-left corner combines the north latitude with the west longitude, and the
        // bottom-right corner combines south with east.
        LatLng leftTop = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng rightDown = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);

        float bestLevel = map.calculateZoomToSpanLevel(paddingConfig.left, paddingConfig.right, paddingConfig.top, paddingConfig.bottom, leftTop, rightDown);
        float newBestLevel = DestinationPinApollo.getMinLevelVal();
        // A positive level below the configured minimum is raised to it, and a level above 18 is
        // capped; for example, 12 with a minimum of 15 becomes 15, and 19 becomes 18. A level of 0
        // or below is returned unchanged.
        if (bestLevel > 0 && bestLevel < newBestLevel) {
            bestLevel = newBestLevel;
        } else if (bestLevel > MAX_ZOOM_LEVEL_IN_FENCE) {
            bestLevel = MAX_ZOOM_LEVEL_IN_FENCE;
        }

        return bestLevel;
    }

}
