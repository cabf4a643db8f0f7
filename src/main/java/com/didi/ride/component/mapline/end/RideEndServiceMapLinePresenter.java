/*
 * Shows the finished-ride map. In onCreate, after base setup, it resolves the order end point,
 * shows order markers, draws the order's coordinate area as a polygon for non-bike orders, and
 * then frames the camera. The framing step gathers the start point, the end point and the order
 * coordinates so they all fit in view. Both order steps read the same order from RideOrderManager,
 * so they agree on whether coordinates exist.
 */
package com.didi.ride.component.mapline.end;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.ride.base.map.RideLatLng;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.component.mapline.RideBaseMapLinePresenter;
import com.didi.ride.util.MapUtil2;
import com.didi.sdk.util.collection.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 结束行程地图
 */
public class RideEndServiceMapLinePresenter extends RideBaseMapLinePresenter {

    public RideEndServiceMapLinePresenter(Context context, Map map, boolean isBike) {
        super(context, map, isBike);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initOrderEndPoint();
        showOrderMarkers();
        showNoParkingSpotToast();
        selectParkingSpot();
    }

    /**
     * 在地图上绘制订单坐标区域
     */
    private void showNoParkingSpotToast() {
        // Only for non-bike orders that exist and have coordinates.
        if (!isBike && (RideOrderManager.getInstance().getEbikeOrder() != null
                && !CollectionUtils.isEmpty(RideOrderManager.getInstance().getEbikeOrder().coordinates))) {
            // Each RideLatLng is converted to the map library's LatLng because drawPolygon takes
            // LatLng. The order is kept, so the polygon vertices follow the order's coordinate
            // order.
            final List<LatLng> latLngs = new ArrayList<>();
            for (RideLatLng latLng :
                    RideOrderManager.getInstance().getEbikeOrder().coordinates) {
                final LatLng latLng2 = new LatLng(latLng.latitude, latLng.longitude);
                latLngs.add(latLng2);
            }
            // Drawn only when an order exists with non-empty coordinates.
            mapLineController.drawPolygon(false, latLngs);
        }
    }

    /**
     * 汇总起终点和订单坐标，更新地图显示范围
     */
    private void selectParkingSpot() {
        // Each point is checked on its own, so an invalid start is dropped while a valid end is
        // kept. For example, a valid start, an invalid end and three order coordinates give a list
        // of four points.
        List<RideLatLng> spotList = new ArrayList<>();
        if (!MapUtil2.hasInvalidLatLng(new RideLatLng[]{mStartLatLng})) {
            spotList.add(new RideLatLng(mStartLatLng.latitude, mStartLatLng.longitude));
        }
        if (!MapUtil2.hasInvalidLatLng(new RideLatLng[]{mEndLatLng})) {
            spotList.add(new RideLatLng(mEndLatLng.latitude, mEndLatLng.longitude));
        }
        // As in showNoParkingSpotToast, order coordinates are added only when an order exists.
        if (!isBike && RideOrderManager.getInstance().getEbikeOrder() != null
                && !(CollectionUtils.isEmpty(RideOrderManager.getInstance().getEbikeOrder().coordinates))) {
            spotList.addAll(RideOrderManager.getInstance().getEbikeOrder().coordinates);
        }
        // Frames the camera on the collected points. The list can be empty when both points are
        // invalid and there are no order coordinates.
        mapViewModel.updateMapReset(false, null, spotList, null);
    }
}
