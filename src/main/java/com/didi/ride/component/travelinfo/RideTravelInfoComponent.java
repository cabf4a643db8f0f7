/*
 * Wires the travel info feature into the component framework. It builds the default view and a
 * presenter keyed by the host's business type, then registers the presenter as the view's click
 * listener.
 */
package com.didi.ride.component.travelinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.travelinfo.presenter.AbsRideTravelInfoPresenter;
import com.didi.ride.component.travelinfo.presenter.RideTravelInfoPresenter;
import com.didi.ride.component.travelinfo.view.DefaultTravelInfoView;
import com.didi.ride.component.travelinfo.view.TravelInfoView;

public class RideTravelInfoComponent extends BaseComponent {
    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup viewGroup) {
        return createView(componentHost, viewGroup);
    }

    @Override
    protected void onBindViewWithPresenter(ComponentHost componentHost, ComponentView componentView, IPresenter iPresenter) {
        // These casts require any createView and createPresenter overrides to return these types.
        bindView(componentHost, (TravelInfoView)componentView, (AbsRideTravelInfoPresenter)iPresenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost componentHost) {
        return createPresenter(componentHost);
    }

    protected void bindView(ComponentHost componentHost, TravelInfoView contractView, AbsRideTravelInfoPresenter presenter) {
        // Without this, the view's fee and expand clicks reach no presenter.
        contractView.setListener(presenter);
    }

    protected TravelInfoView createView(ComponentHost componentHost, ViewGroup viewGroup) {
        return new DefaultTravelInfoView(componentHost.fragment.getContext(), viewGroup);
    }

    protected AbsRideTravelInfoPresenter createPresenter(ComponentHost componentHost) {
        // Bundle.getString yields null when the host sets no key_biz_type, and the presenter then
        // sends no trade-id request.
        String bizType = componentHost.extras.getString("key_biz_type");
        return new RideTravelInfoPresenter(componentHost.fragment.getContext(), bizType);
    }
}
