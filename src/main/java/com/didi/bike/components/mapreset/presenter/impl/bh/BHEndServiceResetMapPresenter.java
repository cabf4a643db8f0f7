/*
 * Resets the map by listing the current order's start and end marker tags in mapResetState and
 * publishing it. Any region target posted to the ResetMapViewModel triggers a forced reset, and
 * the target's contents are not read.
 */
package com.didi.bike.components.mapreset.presenter.impl.bh;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.Observer;

import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.biz.home.MapRegionTarget;
import com.didi.bike.ebike.biz.home.ResetMapViewModel;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.ride.component.mapreset.base.AbsResetMapPresenter;

/**
 * @Description: BH 结束服务中适配
 */
public class BHEndServiceResetMapPresenter extends AbsResetMapPresenter {
    /**
     * Holds the order read by the last reset; it is null when no order was current.
     */
    private BHOrder order;

    public BHEndServiceResetMapPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        ViewModelHelper.getViewModel(getHost(), ResetMapViewModel.class)
                .getRegionTarget().observeData(getLifecycleOwner(), new Observer<MapRegionTarget>() {
                    @Override
                    public void onChanged(MapRegionTarget target) {
                        onRegionTargetChanged(target);
                    }

                    public void onRegionTargetChanged(MapRegionTarget target) {
                        resetMap(true);
                    }
                });
    }

    @Override
    protected void onRemove() {
        super.onRemove();
    }

    @Override
    protected void resetMap(boolean force) {
        // With no current order, nothing is changed or published, so the map keeps its previous
        // state.
        order = BHOrderManager.getInstance().getCurrentOrder();
        if (order == null) {
            return;
        }
        // Points are cleared and only the two marker tags remain. Center, zoom and showAll are
        // left as earlier state set them.
        mapResetState.points.clear();
        mapResetState.markerIds.clear();
        mapResetState.markerIds.add("tag_marker_start_view");
        mapResetState.markerIds.add("tag_marker_end_view");
        publishMapResetState();
    }
}
