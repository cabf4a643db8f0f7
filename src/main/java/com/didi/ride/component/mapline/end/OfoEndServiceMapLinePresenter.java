/*
 * Marks the start and end of the current finished order on the map. onAdd places a start marker
 * and an end marker and then fits the camera. The end marker uses the recorded end coordinates, or
 * the last GPS point of the path when those are missing. onRemove clears the markers and turns the
 * my-location display back on.
 */
package com.didi.ride.component.mapline.end;

import android.content.Context;
import android.os.Bundle;

import com.didi.common.map.model.LatLng;
import com.didi.ofo.business.model.OfoGpsPoint;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.ride.component.mapline.base.AbsMapLinePresenter;

public class OfoEndServiceMapLinePresenter extends AbsMapLinePresenter {
    private OfoOrder order;

    public OfoEndServiceMapLinePresenter(Context ctx) {
        super(ctx);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        order = OfoOrderHelper.getCurrentOrder();
        // With no current order, nothing is drawn and the camera is not adjusted.
        if (order == null) {
            return;
        }
        LatLng startPoint = new LatLng(order.getStartLat(), order.getStartLng());
        // Both end coordinates must be positive, so a zero or negative value, such as 0.0, sends
        // the order to the fallback branch.
        if (order.getEndLat() > 0 && order.getEndLng() > 0) {
            LatLng endPoint = new LatLng(order.getEndLat(), order.getEndLng());
            mapLine.addStartMarker(startPoint, "", 1, false);
            mapLine.addEndMarker(endPoint, "", 1);
        } else {
            // 没有结束点的补救措施
            mapLine.addStartMarker(startPoint, "", 1, false);
            // When the path is also null or empty, only the start marker is shown.
            if (order.getPath() != null && order.getPath().size() > 0) {
                // Uses the last recorded path point as the end, for example index 4 of a
                // five-point path.
                OfoGpsPoint p = order.getPath().get(order.getPath().size() - 1);
                LatLng endPoint = new LatLng(p.latitude, p.longitude);
                mapLine.addEndMarker(endPoint, "", 1);
            }
        }
        // Runs after the markers are added so the view can fit them.
        mapLine.bestView();
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        mapLine.removeAll();
        // Restores the my-location display when this presenter is removed.
        mapController.setMyLocationVisible(true);
    }
}
