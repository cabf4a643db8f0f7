/*
 * Focuses the map on the current order's start point while the ride waits. resetMap rebuilds the
 * points with that single point, makes it the center and publishes; with no current order it does
 * nothing.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.common.map.model.LatLng;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

public class BikeWaitRspResetMapPresenter extends AbsResetMapPresenter {

    public BikeWaitRspResetMapPresenter(Context context) {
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

        // There is no range check here, so whatever startLat and startLng hold becomes both the
        // only point and the center.
        LatLng startLatLng = new LatLng(order.startLat, order.startLng);
        mapResetState.points.add(startLatLng);
        mapResetState.center = startLatLng;
        publishMapResetState();
    }

}
