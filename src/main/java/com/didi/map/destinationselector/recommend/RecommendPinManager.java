/*
 * Keeps the on-map markers for recommended POIs in step with a POI list. refreshPois compares the
 * list with the current markers: it removes stale markers, adds new ones, refreshes every marker,
 * marks the one at the camera target or at the selected POI, and can run label layout.
 * findNearestPoi picks a POI to snap to within a pixel radius. refreshFromStore combines the two
 * using the store's recommend data. disable clears the enabled flag and refreshFromStore sets it
 * again; findNearestPoi returns null while it is cleared, and refreshPois does not check it.
 */
package com.didi.map.destinationselector.recommend;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import com.didi.common.map.Map;
import com.didi.common.map.MapProjection;
import com.didi.common.map.model.LatLng;
import com.didi.map.destinationselector.DestinationPinLocationStore;
import com.didi.map.destinationselector.PinSelectorConfig;
import com.didi.map.destinationselector.model.DestinationPinInfo;
import com.didi.map.destinationselector.overlay.FenceOverlay;
import com.didi.map.destinationselector.recommend.layout.MarkerLayoutHelper;
import com.didi.map.destinationselector.recommend.marker.MarkerRect;
import com.didi.map.destinationselector.recommend.marker.PoiMarker;
import com.didi.map.destinationselector.util.LatLngUtils;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.util.collection.CollectionUtils;
import com.sdk.poibase.model.RpcPoi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取所有 Poi 的 maker，并管理对应的数据
 */
public class RecommendPinManager {

    private final String tag = RecommendPinManager.class.getSimpleName();

    /**
     * Snap radius as a fraction of screen width: on a screen 1080px wide, a POI within 54px of the
     * target can be snapped to.
     */
    private final float snapRatio = 0.05f;

    private List<PoiMarker> markers;

    private Context context;

    private Map map;

    private boolean enabled = true;

    private int style;

    private boolean autoLayout;

    private boolean highlight;


    public RecommendPinManager(PinSelectorConfig config) {
        // Stores the application context rather than the config's context. Style, autoLayout and
        // highlight are copied once here, so later changes to the config do not reach this
        // manager.
        context = config.context.getApplicationContext();
        map = config.map;
        style = config.style;
        autoLayout = config.autoLayout;
        highlight = config.highlight;
        markers = new ArrayList<>();
    }

    /**
     * 刷新 Pin 上面的 POI Pin
     *
     * @param pois 当前 Pin 周边的 POI
     */
    public void refreshPois(List<RpcPoi> pois, PoiMarker.ResetListener listener, RpcPoi selectedPoi) {
        // A null or empty list removes all markers; a missing camera position leaves the markers
        // untouched.
        if (CollectionUtils.isEmpty(pois)) {
            clearMarkers();
            return;
        }
        if (map.getCameraPosition() == null) {
            return;
        }
        // 缩放级别小于15时只保留缓存中手动选择的 POI
        if (map.getCameraPosition().zoom < 15.0 && !FenceOverlay.isAbsorbed() && autoLayout) {
            pois.clear();
            DestinationPinInfo destinationPin = DestinationPinLocationStore.getInstance().getDeparturePinInfo();
            // 如果缓存中的是手动选择的 POI
            if (destinationPin != null && destinationPin.isManual()) {
                if (destinationPin.getPoi() != null) {
                    pois.add(destinationPin.getPoi());
                }
            }
        }

        // 移除已经不在 POI 列表中的站点
        Iterator<PoiMarker> markerIterator = markers.iterator();
        // Iterator.remove lets stale markers be dropped during iteration. Null entries are kept,
        // and each dropped marker is also removed from the map.
        while (markerIterator.hasNext()) {
            PoiMarker marker = markerIterator.next();
            if (marker == null || LatLngUtils.containsPoi(pois, marker.getPoi())) {
                continue;
            } else {
                markerIterator.remove();
                marker.remove();
            }
        }

        LatLng selectedPoi2;
        if (map != null) {
            // The camera target is used below to mark the marker the map is centered on as
            // selected.
            selectedPoi2 = map.getCameraPosition().target;
        } else {
            selectedPoi2 = null;
        }
        findMarkerAt(map.getCameraPosition().target);

        // 添加 POI
        for (RpcPoi poi : pois) {
            // POIs that already have a marker are skipped, so a POI from the previous refresh is
            // neither recreated nor duplicated.
            if (LatLngUtils.hasMarkerFor(markers, poi)) {
                continue;
            }
            PoiMarker marker = new PoiMarker(context, map);
            marker.setPoi(poi);
            // Each new POI needs base_info for its name and coordinates.
            marker.setName(poi.base_info.displayname);
            marker.setListener(listener);
            marker.setHidden(false);
            marker.setHighlightEnabled(highlight);
            marker.setStyle(style);
            marker.addToMap(poi.base_info.lat, poi.base_info.lng);
            markers.add(marker);
        }

        if (CollectionUtils.isEmpty(markers)) {
            return;
        }
        // 刷新所有 Marker 的状态
        List<MarkerRect> rects = new ArrayList<>();
        for (PoiMarker marker : markers) {
            // Markers not currently on the map are re-added at their stored coordinates before
            // they are updated.
            if (!marker.isAdded()) {
                marker.setHidden(false);
                marker.addToMap(marker.getLatitude(), marker.getLongitude());
            }
            marker.update();
            marker.refreshLabel();
            boolean highlight = false;
            if (selectedPoi != null && selectedPoi.base_info != null) {
                highlight = LatLngUtils.isSameLocation(
                        new LatLng(selectedPoi.base_info.lat, selectedPoi.base_info.lng),
                        new LatLng(marker.getLatitude(), marker.getLongitude()));
            }
            // A marker is selected if it lies at the camera target or at selectedPoi's
            // coordinates; every other marker is deselected on each refresh.
            marker.setSelected(LatLngUtils.isSameLocation(selectedPoi2, new LatLng(marker.getLatitude(), marker.getLongitude())) || highlight);
            rects.add(marker);
        }

        if (autoLayout) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            // Each PoiMarker is handled as a MarkerRect, and the layout works against the screen
            // width in pixels.
            MarkerLayoutHelper.layout(rects, metrics.widthPixels);
        }
    }

    /**
     * 清空所有的 Marker
     */
    public void clearMarkers() {
        if (CollectionUtils.isEmpty(markers)) {
            return;
        }
        for (PoiMarker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        // The same list object is emptied rather than replaced, so callers that got it from
        // getMarkers see the change.
        markers.clear();
    }

    /**
     * 禁止添加 POI Marker
     */
    public void disable() {
        enabled = false;
        clearMarkers();
    }

    public void refreshFromStore(RecommendClickListener listener) {
        enabled = true;
        List<RpcPoi> datas = DestinationPinLocationStore.getInstance().getRecommendData();
        if (CollectionUtils.isEmpty(datas)) {
            return;
        }
        RpcPoi selectedPoi = null;
        if (map != null && map.getCameraPosition() != null && map.getCameraPosition().target != null) {
            // selectedPoi is looked up only when the camera has a target; otherwise only the
            // camera target decides selection.
            selectedPoi = findNearestPoi(map.getCameraPosition().target, datas);
        }
        refreshPois(datas, listener, selectedPoi);
    }

    /**
     * 寻找最近的 POI
     *
     * @param lastPosition 地图中心点
     * @param pois         POI 列表
     * @return
     */
    public RpcPoi findNearestPoi(LatLng lastPosition, List<RpcPoi> pois) {
        if (!enabled || CollectionUtils.isEmpty(pois)) {
            return null;
        }
        // There is no snapping without a camera position or below zoom 15.
        if (map.getCameraPosition() == null || map.getCameraPosition().zoom < 15.0) {
            return null;
        }


        double distance = Double.MAX_VALUE;
        RpcPoi result = null;
        for (RpcPoi poi : pois) {
            LatLng current = new LatLng(poi.base_info.lat, poi.base_info.lng);
            double value = distanceInPixels(current, lastPosition);
            // Strict < keeps the first of equally distant POIs. Candidates beyond the snap radius
            // are ignored, so null means none is close enough.
            if (isWithinSnap(value) && value < distance) {
                distance = value;
                result = poi;
            }
        }

        return result;
    }

    /**
     * 获取所有点位
     *
     * @return
     */
    public List<PoiMarker> getMarkers() {
        return markers;
    }

    /**
     * check is enable
     *
     * @return
     */
    public boolean isEnabled() {
        return enabled;
    }

    private double distanceInPixels(LatLng from, LatLng to) {
        MapProjection projection = map.getProjection();
        if (projection == null) {
            // -1 signals that there is no projection; isWithinSnap rejects negative distances.
            return -1;
        }
        PointF pointA = projection.toScreenLocation(from);
        PointF pointB = projection.toScreenLocation(to);

        // Euclidean distance between the two screen points; for example, (0,0) and (30,40) are
        // 50px apart.
        return Math.sqrt(Math.pow(Math.abs(pointA.x - pointB.x), 2) + Math.pow(Math.abs(pointA.y - pointB.y), 2));
    }

    private boolean isWithinSnap(double distance) {
        if (distance < 0) {
            return false;
        }
        int screenWidth = WindowUtil.getScreenWidth(context);
        // Example: 50px on a 1080px screen is a ratio of about 0.046, within 0.05; 60px gives
        // about 0.056 and is rejected.
        if (distance / screenWidth > snapRatio) {
            return false;
        }
        return true;
    }

    public void showSelected() {
        if (CollectionUtils.isEmpty(markers)) {
            return;
        }
        for (PoiMarker marker : markers) {
            // Only markers currently on the map get their labels refreshed.
            if (marker.isAdded()) {
                marker.refreshLabel();
            }
        }
    }


    /**
     * find marker by specified location
     *
     * @param selectedPoi
     * @return
     */
    public PoiMarker findMarkerAt(LatLng selectedPoi) {
        if (selectedPoi == null || CollectionUtils.isEmpty(markers)) {
            return null;
        }
        for (PoiMarker marker : markers) {
            // Returns the first marker whose stored coordinates match according to
            // LatLngUtils.isSameLocation.
            if (LatLngUtils.isSameLocation(selectedPoi, new LatLng(marker.getLatitude(), marker.getLongitude()))) {
                return marker;
            }
        }
        return null;
    }

    /**
     * select the marker at specified location
     *
     * @param selectedPoi
     */
    public void selectMarkerAt(LatLng selectedPoi) {
        PoiMarker marker = findMarkerAt(selectedPoi);
        // Selection is skipped when no marker matches or the match is not on the map.
        if (marker != null && marker.isAdded()) {
            marker.select();
        }
    }

}
