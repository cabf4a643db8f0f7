/*
 * Shows the route markers on the map while a ride is in service, and reports map touches to other
 * components. On create it first clears the stored departure state and turns off departure
 * selection. It then reads the current order. An order without bus data gets a single start marker
 * at its own start coordinates. An order with bus data gets a start and an end marker at the first
 * and last path points. After that it registers a gesture listener whose finger-up publishes
 * "ofo_touch_map_event", and on destroy it unregisters the listener and clears the markers.
 */
package com.didi.ride.component.mapline.onservice;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.map.flow.component.departure.DepartureDB;
import com.didi.ofo.business.model.BikeBusProtocolData;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;
import com.didi.sdk.map.mappoiselect.DepartureController;

import java.util.List;

/**
 * 服务中Ofo地图起终点标记的presenter
 */
public class OfoOnServiceMapLinePresenter extends AbsMapLinePresenter {
    public OfoOnServiceMapLinePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the order check, so departure state is reset even when there is no current
        // order and the method returns early.
        resetDepartureMode();

        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        if (order == null) {
            // With no order, no marker is placed and the gesture listener is never registered, so
            // touches publish nothing.
            return;
        }

        if (order.getBusData() == null) {
            // Both coordinates must be strictly positive; an unset 0,0 start skips the marker
            // entirely.
            if (order.getStartLat() > 0 && order.getStartLng() > 0) {
                LatLng startPosition = new LatLng(order.getStartLat(), order.getStartLng());
                // The plain order passes an empty label and 0 as the third argument, while the
                // bus-data branch passes the bike id and 1.
                markerManager.addStartMarker(startPosition, "", 0, false);
            }
        } else {
            BikeBusProtocolData data = order.getBusData();
            List<BikeBusProtocolData.OfoGpsPoint> path = data.path;
            // An empty path draws neither marker; a one-point path gives index 0 and size-1 the
            // same point, so start and end sit on the same spot.
            if (path.size() > 0) {
                LatLng startPosition = new LatLng(path.get(0).latitude, path.get(0).longitude);
                LatLng endPosition = new LatLng(path.get(path.size() - 1).latitude, path.get(path.size() - 1).longitude);
                markerManager.addStartMarker(startPosition, data.bikeId, 1, false);
                markerManager.addEndMarker(endPosition, data.url, 1);
            }
        }

        // Registered only after the markers are placed, and removed again in onDestroy using this
        // same listener instance.
        map.addOnMapGestureListener(mapGestureListener);
        // Markers are only added to the manager above; refresh is called once after all of them
        // are in place.
        markerManager.refresh();
    }

    /**
     * 重置出发点相关状态
     */
    private void resetDepartureMode() {
        DepartureDB.clear();
        DepartureController.setEnabled(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener is removed before the markers are refreshed and cleared.
        map.removeOnMapGestureListener(mapGestureListener);
        markerManager.refresh();
        markerManager.clear();
    }

    /**
     * 地图手势的监听器
     */
    private Map.OnMapGestureListener mapGestureListener = new Map.OnMapGestureListener() {

        @Override
        public boolean onUp(float v, float v1) {
            // Only finger-up publishes the touch event; the in-service reset presenter stamps the
            // time and holds back sliding redraws for 15 s.
            publishEvent("ofo_touch_map_event");
            return false;
        }

        // Every callback other than onUp does nothing and returns false, the same value onUp
        // returns.
        @Override
        public boolean onDoubleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onSingleTap(float v, float v1) {
            return false;
        }

        @Override
        public boolean onFling(float v, float v1) {
            return false;
        }

        @Override
        public boolean onScroll(float v, float v1) {
            return false;
        }

        @Override
        public boolean onLongPress(float v, float v1) {
            return false;
        }

        @Override
        public boolean onDown(float v, float v1) {
            return false;
        }

        @Override
        public void onMapStable() {
        }
    };
}
