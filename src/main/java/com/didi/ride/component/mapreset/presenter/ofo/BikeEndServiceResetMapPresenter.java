/*
 * Frames the map for a finished ride by marker groups instead of coordinates. resetMap checks that
 * OrderManager has a current order, empties the focus points, lists four marker group tags and
 * publishes the state, so DefaultMapWidgetView.applyResetInfo will take its marker-group branch.
 */
package com.didi.ride.component.mapreset.presenter.ofo;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

public class BikeEndServiceResetMapPresenter extends AbsResetMapPresenter {

    private HTOrder order;

    public BikeEndServiceResetMapPresenter(Context context) {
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
        order = OrderManager.getInstance().getCurrentOrder();
        // Without a current order nothing is cleared or published.
        if (order == null) {
            return;
        }
        //设置地图聚焦的点
        mapResetState.points.clear();
        //设置地图Mark
        mapResetState.markerIds.clear();
        // Points must stay empty, because applyResetInfo prefers points over marker ids when
        // choosing how to frame the map.
        mapResetState.markerIds.add("tag_marker_start_view");//开始点
        mapResetState.markerIds.add("tag_marker_end_view");//结尾点
        mapResetState.markerIds.add("TAG_BIKE");//车辆
        mapResetState.markerIds.add("tag_park");//停车区
        publishMapResetState();
    }
}
