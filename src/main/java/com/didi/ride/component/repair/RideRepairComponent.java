/*
 * Component that builds the repair view and picks its presenter from the host's state code and
 * business type. createRepairView creates a RepairViewImpl, and createRepairPresenter returns an
 * HTWRepairPresenter only for state 1010 with type "bike" or "ofo". bindRepairView then registers
 * the presenter as the view's item listener, so item taps reach it.
 */
package com.didi.ride.component.repair;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.repair.view.RepairView;
import com.didi.ride.component.repair.view.RepairViewImpl;
import com.didi.ride.component.repair.presenter.AbsRideRepairPresenter;
import com.didi.ride.component.repair.presenter.HTWRepairPresenter;

public class RideRepairComponent extends BaseComponent {
    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return createRepairView(host, parent);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The casts assume the view and presenter came from createRepairView and
        // createRepairPresenter, so subclasses overriding those must return compatible types.
        bindRepairView(host, (RepairView) view, (AbsRideRepairPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createRepairPresenter(host);
    }

    protected void bindRepairView(ComponentHost host, RepairView view, AbsRideRepairPresenter presenter) {
        // If presenter is null, the view's listener becomes null and its null checks drop every
        // item tap.
        view.setSelectListener(presenter);
    }

    protected RepairView createRepairView(ComponentHost host, ViewGroup parent) {
        return new RepairViewImpl(host.businessContext.getContext(), parent);
    }

    protected AbsRideRepairPresenter createRepairPresenter(ComponentHost host) {
        // For example, state 1010 with "ofo" gives an HTWRepairPresenter built with true. "ebike",
        // any other type, or any other state code gives null.
        if (host.stateCode == 1010) {
            String bizType = host.extras.getString("key_biz_type");
            if ("bike".equals(bizType) || "ofo".equals(bizType)) {
                return new HTWRepairPresenter(host.businessContext.getContext(), true);
            } else if ("ebike".equals(bizType)) {
                return null;
            }
        }
        return null;
    }
}
