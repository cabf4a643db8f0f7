/*
 * Supplies the return-bike component's view and presenter. The base class calls onCreateView,
 * onCreatePresenter and bind, which forward to the overridable hooks newView, selectPresenter and
 * onBindView. By default the view is a StyleContainer built on the host fragment's context, and
 * the presenter is picked from the host's biz-type argument and host type. onBindView is empty, so
 * subclasses can add their own wiring.
 */
package com.didi.ride.component.returnbike;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.returnbike.presenter.AbsRideReturnPresenter;
import com.didi.ride.component.returnbike.presenter.RideBHPageReturnPresenter;
import com.didi.ride.component.returnbike.presenter.RideBHRidingReturnPresenter;
import com.didi.ride.component.returnbike.presenter.RideHTReturnPresenter;
import com.didi.ride.component.styleview.view.StyleContainer;
import com.didi.ride.component.styleview.view.StyleContract;

public class RideReturnBikeComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(final ComponentHost host, final ViewGroup parent) {
        return newView(host, parent);
    }


    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // These casts hold only while newView returns a StyleContract and selectPresenter returns
        // an AbsRideReturnPresenter; an override returning another type fails here with a
        // ClassCastException.
        onBindView(host, (StyleContract) view, (AbsRideReturnPresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return selectPresenter(host);
    }

    protected StyleContract newView(ComponentHost host, ViewGroup parent) {
        return new StyleContainer(host.fragment.getContext(), parent);
    }

    protected void onBindView(ComponentHost host, StyleContract view, AbsRideReturnPresenter presenter) {

    }

    protected AbsRideReturnPresenter selectPresenter(ComponentHost host) {
        AbsRideReturnPresenter presenter;
        String bizType = host.arguments.getString("key_biz_type");
        // The biz type is checked before host.type. For example, "ofo" with type 2025 still gets
        // RideHTReturnPresenter, while a null biz type with type 2025 gets
        // RideBHPageReturnPresenter.
        if ("bike".equals(bizType) ||
                "ofo".equals(bizType)) {
            presenter = new RideHTReturnPresenter(host.fragment.getContext());
        } else if (host.type == 2025) {
            presenter = new RideBHPageReturnPresenter(host.fragment.getContext());
        } else {
            // Any other combination, including a missing biz-type argument with a type other than
            // 2025, falls through to the riding presenter.
            presenter = new RideBHRidingReturnPresenter(host.fragment.getContext());
        }
        return presenter;
    }
}
