/*
 * Rebuilds the map data when the service has ended: the end point, the start point and the ridden
 * route, then draws it. The route comes from the order's own path when that is non-empty.
 * Otherwise it reuses points cached from an earlier call. Failing both, it reads them
 * asynchronously through the position recorder and draws only when the callback fires. The
 * recorder is created in onCreate and stopped in onDestroy, so updateMap must not reach the
 * reading branch before onCreate has run.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ofo.business.utils.OfoPositionRecorder;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ofo结束服务时的地图处理
 */
public class OfoEndServiceResetMapPresenter extends AbsResetMapPresenter {

    /**
     * Reassigned on every updateMap; only read inside that call.
     */
    private OfoOrder order;
    private OfoPositionRecorder positionRecorder;
    /**
     * Cache of the last converted route, kept across updateMap calls; null until a path is first
     * read, and then used when the order path is empty.
     */
    private List<LatLng> routePoints;

    public OfoEndServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before updateMap can call startReading on it.
        positionRecorder = new OfoPositionRecorder();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the reading that updateMap may have started.
        positionRecorder.stopReading();
    }

    @Override
    protected void updateMap(boolean focusOnRefresh) {
        order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        // Cleared on each call so repeated updates do not pile up duplicate points.
        mapData.points.clear();
        mapData.lines.clear();

        LatLng startPoint = new LatLng(order.getStartLat(), order.getStartLng());
        // The end point is added only when both coordinates are positive, but the start point
        // below is added unconditionally, even at 0,0.
        if (order.getEndLat() > 0 && order.getEndLng() > 0) {
            LatLng endPoint = new LatLng(order.getEndLat(), order.getEndLng());
            mapData.points.add(endPoint);
        }
        mapData.points.add(startPoint);

        if (order.getPath() != null && order.getPath().size() > 0) {
            // 订单path字段不为空，直接获取
            routePoints = toLatLngList(order.getPath());
            mapData.points.addAll(routePoints);
            drawMap();
        } else {
            if (routePoints != null && routePoints.size() > 0) {
                // 上次获取的路径点不为空，直接使用
                mapData.points.addAll(routePoints);
                drawMap();
            } else {
                // 通过positionRecorder读取
                positionRecorder.startReading(new OfoPositionRecorder.ReadPointsCallback() {
                    @Override
                    public void onPointsRead(List<OfoGpsPoint> actualPath) {
                        // Cached, so the next updateMap call with an empty order path skips
                        // reading.
                        routePoints = toLatLngList(actualPath);
                        mapData.points.addAll(routePoints);
                        drawMap();
                    }

                    @Override
                    public void onNoPoints() {
                        drawMap();
                    }
                });
            }
        }
    }

    @NonNull
    private List<LatLng> toLatLngList(List<OfoGpsPoint> actualPath) {
        List<LatLng> latLngs = new ArrayList<>();
        for (OfoGpsPoint ofoGpsPoint : actualPath) {
            LatLng latLng = new LatLng(ofoGpsPoint.latitude, ofoGpsPoint.longitude);
            latLngs.add(latLng);
        }
        return latLngs;
    }
}
