/*
 * Draws a fence polygon and a connecting line on the map, and answers fence questions for pin
 * placement. Drawing calls use the map from the config and do nothing when it is null. The polygon
 * is addressed by the tag "fencePolygon", so each redraw replaces the previous one. The connecting
 * line is a single polyline kept in a field: it is created on the first draw and updated in place
 * until clearRouteLine drops it. The static helpers read the fence held by
 * DestinationPinLocationStore, not any instance state.
 */
package com.didi.map.destinationselector.overlay;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.didi.common.map.GeoUtil;
import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.LatLngBounds;
import com.didi.common.map.model.MapOverlayOptions;
import com.didi.common.map.model.MapPolyline;
import com.didi.common.map.model.PolylineOptions;
import com.didi.common.map.model.ScreenOffset;
import com.didi.common.map.util.ListUtils;
import com.didi.common.map.util.PolygonUtils;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.PinSelectorConfig;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didi.map.destinationselector.util.DestinationPinApollo;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.poi.FenceInfo;
import com.sdk.poibase.model.poi.FenceLatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 围栏绘制类
 * <p>
 * 1、绘制、清除围栏
 * 2、判断点是否在围栏内
 * 3、在站点列表中查找距离最近的站点
 * 4、绘制、清除连线
 * 5、获取自动吸附状态
 * 6、获取围栏完全显示的zoom
 */
public class FenceOverlay {

    private Context context;
    /**
     * 地图实例
     */
    private Map map;
    /**
     * 线条
     */
    private MapPolyline line;

    public FenceOverlay(PinSelectorConfig config) {
        context = config.context;
        map = config.map;
    }

    /**
     * 显示围栏
     *
     * @param fenceInfo
     */
    public void showFence(FenceInfo fenceInfo) {
        if (null == map) {
            return;
        }
        // A missing fence, a drawFence of 0 or an empty fenceId all mean no fence, so any earlier
        // polygon is removed instead of drawn.
        if (null == fenceInfo || fenceInfo.drawFence == 0 || TextUtils.isEmpty(fenceInfo.fenceId)) { //不绘制围栏则清除之前绘制的围栏
            map.removeByTag("fencePolygon");
            return;
        }
        MapOverlayOptions fencePolygonOptions = new MapOverlayOptions();
        for (FenceLatLng fget : fenceInfo.polygon) {
            fencePolygonOptions.add(new LatLng(fget.lat, fget.lng));
        }
        // Colors are ARGB with the same RGB; the fill uses a lower alpha than the stroke.
        fencePolygonOptions.fillColor(0x1E28A990).strokeColor(0x8028A990).strokeWidth(3.0f);
        // Removing by tag first keeps at most one fence polygon on the map.
        map.removeByTag("fencePolygon");
        map.addPolygon("fencePolygon", fencePolygonOptions);
    }

    /**
     * 输入点是否在围栏内
     *
     * @param fenceInfo
     * @param latLng
     * @return
     */
    public boolean isPointInFence(FenceInfo fenceInfo, LatLng latLng) {
        // Returns false for an empty polygon or when no map is set, since containment is computed
        // through the map.
        if (!ListUtils.isEmpty(fenceInfo.polygon) && null != map) {
            List<LatLng> latLngs = new ArrayList<>(fenceInfo.polygon.size());
            for (FenceLatLng fget : fenceInfo.polygon) {
                latLngs.add(new LatLng(fget.lat, fget.lng));
            }
            return PolygonUtils.containsLatLng(map, latLngs, latLng);
        }
        return false;
    }


    /**
     * 清除围栏
     */
    public void clearFence() {
        if (null != map) {
            map.removeByTag("fencePolygon");
        }
    }

    /**
     * 在指定的站点列表中查找距离最近的站点
     *
     * @param latLng     中心点坐标
     * @param poiClusers 要查找的站点列表
     * @return
     */
    public RpcPoi findNearestPoi(LatLng latLng, List<RpcPoi> poiClusers) {
        // Compares straight-line distance from latLng to each POI's base_info coordinates. POIs
        // without base_info are skipped, and null is returned for an empty list or when every POI
        // is skipped.
        RpcPoi result = null;
        if (ListUtils.isEmpty(poiClusers)) {
            return result;
        }
        double minDis = Double.MAX_VALUE;

        // 遍历所有站点,取距离中心点最近的一个
        for (RpcPoi station : poiClusers) {
            if (station.base_info == null) {
                continue;
            }
            double distance = LatLngUtils.distance(station.base_info.lng,
                    station.base_info.lat, latLng.longitude, latLng.latitude);
            // Because the test is >=, the later of two equally distant POIs wins.
            if (minDis >= distance) {
                minDis = distance;
                result = station;
            }
        }
        return result;
    }

    /**
     * 绘制初始点和实时点的连线
     *
     * @param old
     * @param current
     */
    public void drawRouteLine(LatLng old, LatLng current) {
        if (null == map) {
            return;
        }
        ArrayList<LatLng> raw = new ArrayList<>();
        raw.add(old);
        raw.add(current);
        // The first call creates the polyline at 2dp whatever the distance. Later calls keep its
        // color and zIndex and change only its width and points.
        if (null == line) {
            PolylineOptions polylineOptions = new PolylineOptions();
            polylineOptions.zIndex(4);
            polylineOptions.color(Color.parseColor("#3CBCA3"));
            polylineOptions.addAll(raw);
            polylineOptions.width(dpToPx(context, 2));
            line = map.addPolyline(polylineOptions);
        } else {
            double meters = LatLngUtils.distance(old.longitude,old.latitude,current.longitude,current.latitude);
            // 距离在80到120之间时线宽随距离变细
            if (meters > 120) {
                line.setWidth(dpToPx(context, 0.5f));
            }else if(meters<80){
                line.setWidth(dpToPx(context, 2f));
            }else {
                line.setWidth(dpToPx(context, 2f - (float) ((meters - 80) * 1.5 / 40)));
            }
            line.setPoints(raw);
        }
    }

    /**
     * 清除连线
     */
    public void clearRouteLine() {
        if (null != line) {
            if (null != map) {
                map.removePolyline(line);
            }
            // Nulling the field makes the next drawRouteLine create a new polyline.
            line = null;
        }
    }

    private int dpToPx(Context context, float dpVal) {
        // Rounds to the nearest pixel by adding 0.5 before truncation: 2dp at density 2.75 gives
        // 5.5 + 0.5 = 6px.
        return (int) (dpVal * context.getResources().getDisplayMetrics().density + 0.5F);
    }

    /**
     * 自动吸附状态
     *
     * @return
     */
    public static boolean isAbsorbed() {
        FenceInfo info = DestinationPinLocationStore.getInstance().getFenceInfo();
        // Absorbed only when the stored fence has infenceAbsorb equal to 2 and a non-empty
        // fenceId.
        if (info != null && info.infenceAbsorb == 2 && !TextUtils.isEmpty(info.fenceId)) {
            return true;
        }
        return false;
    }

    /**
     * 当前是否在围栏内
     *
     * @return
     */
    public static boolean isInFence() {
        // Checks only that the store holds a fence with an id, not where the pin lies against the
        // polygon.
        FenceInfo info = DestinationPinLocationStore.getInstance().getFenceInfo();
        if (null != info && !TextUtils.isEmpty(info.fenceId)) {
            return true;
        }
        return false;
    }

    /**
     * 计算保证围栏完全显示的zoom
     *
     * @param latLng
     * @param screenOffset
     * @return
     */
    public static float getZoomForFence(Map map, LatLng latLng, ScreenOffset screenOffset) {
        // -1 signals that there is no fence to fit.
        if (!isInFence()) {
            return -1f;
        }
        if (null == screenOffset) {
            screenOffset = new ScreenOffset();
        }
        FenceInfo fenceInfo = DestinationPinLocationStore.getInstance().getFenceInfo();

        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (FenceLatLng fenceLatLng : fenceInfo.polygon) {
            builder.include(new LatLng(fenceLatLng.lat, fenceLatLng.lng));
        }
        // The bounding box is built from every polygon vertex and then handed to
        // GeoUtil.expandBounds together with latLng.
        LatLngBounds bounds = GeoUtil.expandBounds(builder.build(), latLng);
        // 由于bounds的计算方式,需要构造左上和右下点来计算zoom
        LatLng leftTop = new LatLng(bounds.northeast.latitude, bounds.southwest.longitude);
        LatLng rightBottom = new LatLng(bounds.southwest.latitude, bounds.northeast.longitude);
        float zoom = map.calculateZoomToSpan(screenOffset.left, screenOffset.right, screenOffset.top, screenOffset.bottom, leftTop, rightBottom);
        float safeZoom = DestinationPinApollo.getMinLevelVal();
        // A positive zoom below the configured minimum is raised to that minimum, and anything
        // above 18 is capped at 18. Zero or negative results pass through unchanged.
        if (zoom > 0 && zoom < safeZoom) {
            zoom = safeZoom;
        } else if (zoom > 18) {
            zoom = 18;
        }
        return zoom;
    }
}
