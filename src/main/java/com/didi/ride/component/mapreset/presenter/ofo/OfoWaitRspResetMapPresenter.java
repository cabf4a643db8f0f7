/*
 * Draws the map while waiting for a response. An order with bus data shows all of its path points
 * and sets no focus point. An order without bus data shows its start point and focuses on it.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ofo等待响应时的地图处理
 */
public class OfoWaitRspResetMapPresenter extends AbsResetMapPresenter {

    public OfoWaitRspResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void updateMap(boolean focusOnRefresh) {
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            return;
        }

        // Both lists are cleared each time, so redraws replace the points rather than appending to
        // them.
        mapData.lines.clear();
        mapData.points.clear();

        if (order.getBusData() != null) {
            List<BikeBusProtocolData.OfoGpsPoint> path = order.getBusData().path;
            // With bus data but a null or empty path, no point is added and drawMap runs with
            // empty data.
            if (path != null && path.size() > 0) {
                List<LatLng> latLngs = new ArrayList<>();
                for (BikeBusProtocolData.OfoGpsPoint ofoGpsPoint : path) {
                    LatLng latLng = new LatLng(ofoGpsPoint.latitude, ofoGpsPoint.longitude);
                    latLngs.add(latLng);
                }
                mapData.points.addAll(latLngs);
            }
        } else {
            LatLng startPoint = new LatLng(order.getStartLat(), order.getStartLng());
            mapData.points.add(startPoint);
            // Only this branch sets a focus point.
            mapData.focusPoint = startPoint;
        }

        drawMap();
    }
}
