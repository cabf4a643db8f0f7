/*
 * Resets the map while a current order exists, and runs a forced reset on every page resume. If
 * WalkNaviViewModel reports navigation, the reset lists the start and navigation marker tags.
 * Otherwise it fits the vehicle position from the order. After publishing, a forced reset also
 * posts true to the riding in-parking-area data and false to the navigating data.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.riding.RidingViewModel;
import com.didi.bike.ebike.biz.walknavi.WalkNaviViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.common.map.model.LatLng;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

/**
 * @Description: BH 进行服务中适配
 */
public class BHOnServiceResetMapPresenter extends AbsResetMapPresenter {
    private RidingViewModel ridingViewModel;
    private WalkNaviViewModel walkNaviViewModel;
    /**
     * -1 marks no event since the last forced reset.
     */
    private long lastEventTime = -1;
    // 记录最近一次事件的时间
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.Event> eventListener =
            new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
                @Override
                public void onEvent(String event, BaseEventPublisher.Event data) {
                    lastEventTime = System.currentTimeMillis();
                }
            };

    public BHOnServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        // resetMap dereferences both view models, so it must not run before onAdd.
        ridingViewModel = ViewModelHelper.getViewModel(getHost(), RidingViewModel.class);
        walkNaviViewModel = ViewModelHelper.getViewModel(getHost(), WalkNaviViewModel.class);
    }

    @Override
    protected void onPageResume() {
        super.onPageResume();
        resetMap(true);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void resetMap(boolean force) {
        if (force) {
            // The timestamp is cleared even when no order exists and the method returns early.
            lastEventTime = -1;
        }
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        mapResetState.markerIds.clear();
        mapResetState.points.clear();
        // center is nulled so an earlier vehicle point is not reused when navigating or when the
        // vehicle position is missing.
        mapResetState.center = null;
        if (walkNaviViewModel.isNavigating()) {
            mapResetState.markerIds.add("tag_marker_start_view");
            mapResetState.markerIds.add("on_service_navi_tag");
        } else if (order.vehicleLat > 0 && order.vehicleLng > 0) {
            LatLng vehicleLatLng = new LatLng(order.vehicleLat, order.vehicleLng);
            mapResetState.points.add(vehicleLatLng);
            mapResetState.center = vehicleLatLng;
        }

        publishMapResetState();
        if (force) {
            // force is always true in this branch, so true is posted.
            ridingViewModel.getInParkingArea().postValue(force);
            walkNaviViewModel.getNavigatingLiveData().postValue(false);
        }
    }

    @Override
    public void onResetClick() {
        super.onResetClick();
        EbikeTrace.create("ebike_p_riding_reset_ck").report(mContext);
    }

}
