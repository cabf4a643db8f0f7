/*
 * Component with no view of its own that only supplies a red-packet presenter, chosen from the
 * host's business type. createView returns null, and bindRedPackView is an empty hook that
 * subclasses may override. createRedPackPresenter maps "bike" and "ebike" to a
 * RideRedPackPresenter that differs only in its boolean flag: true for bike, false for ebike.
 */
package com.didi.ride.component.redpack;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.redpack.presenter.AbsRideRedPackPresenter;
import com.didi.ride.component.redpack.presenter.RideRedPackPresenter;

public class RideRedPackComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        // No view is built, so the component works through its presenter alone.
        return null;
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        bindRedPackView(host, view, (AbsRideRedPackPresenter) presenter);
    }

    protected void bindRedPackView(ComponentHost host, ComponentView view, AbsRideRedPackPresenter presenter) {

    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createRedPackPresenter(host);
    }

    protected AbsRideRedPackPresenter createRedPackPresenter(ComponentHost host) {
        String bizType = host.extras.getString("key_biz_type");
        if ("bike".equals(bizType)) {
            return new RideRedPackPresenter(host.businessContext, true);
        } else if ("ebike".equals(bizType)) {
            return new RideRedPackPresenter(host.businessContext, false);
        }
        // A missing key_biz_type, or any value other than "bike" and "ebike", yields no presenter.
        return null;
    }
}
