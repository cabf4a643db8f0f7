/*
 * Resets the map to the current order's start point when the order has one, and reports an unlock
 * reset trace on click.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.common.map.model.LatLng;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

/**
 * @Description: BH 匹配中适配
 */
public class BHWaitRspResetMapPresenter extends AbsResetMapPresenter {
    public BHWaitRspResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void resetMap(boolean force) {
        // With no current order, nothing is changed or published.
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        mapResetState.markerIds.clear();
        mapResetState.points.clear();
        // Start coordinates at or below zero count as missing. Points then stay empty, and center
        // keeps whatever an earlier reset set, because it is not cleared here.
        if (order.startLat > 0 && order.startLng > 0) {
            LatLng startLatLng = new LatLng(order.startLat, order.startLng);
            mapResetState.points.add(startLatLng);
            mapResetState.center = startLatLng;
        }
        publishMapResetState();
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
        EbikeTrace.create("ebike_p_unlock_reset_ck").report(mContext);
    }
}
