/*
 * Frames the map during a ride around the start point and the vehicle. resetMap reads the current
 * order, rebuilds the points and the center from the order's coordinates, and publishes the
 * result. Marker ids and the center are cleared first, so values from an earlier reset can't leak
 * into this frame.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

public class BikeOnServiceResetMapPresenter extends AbsResetMapPresenter {

    public BikeOnServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void resetMap(boolean isFromPause) {
        HTOrder order = OrderManager.getInstance().getCurrentOrder();
        if (order == null) return;

        mapResetState.markerIds.clear();
        mapResetState.points.clear();
        mapResetState.center = null;

        // A coordinate of zero or below counts as absent; for example, startLat 0 leaves the start
        // point out.
        if (order.startLat > 0 && order.startLng > 0) {
            LatLng startLatLng = new LatLng(order.startLat, order.startLng);
            mapResetState.points.add(startLatLng);
        }

        if (order.vehicleLat > 0 && order.vehicleLng > 0) {
            LatLng vehicleLatLng = new LatLng(order.vehicleLat, order.vehicleLng);
            mapResetState.points.add(vehicleLatLng);
            // Centering on the vehicle sends applyResetInfo through its center-based framing. With
            // only a start point, the center stays null and the points are fitted directly.
            mapResetState.center = vehicleLatLng;
        }
        publishMapResetState();
    }
}
