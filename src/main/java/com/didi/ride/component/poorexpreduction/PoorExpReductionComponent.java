/*
 * Assembles the poor-experience reduction UI. It builds a ReductionViewImpl and a
 * RidePoorExpReductionPresenter from the host's business context, then binds them by making the
 * presenter the view's confirm listener, so button taps reach it. The protected factory and bind
 * methods are the points a subclass can override.
 */
package com.didi.ride.component.poorexpreduction;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.poorexpreduction.presenter.AbsPoorExpReductionPresenter;
import com.didi.ride.component.poorexpreduction.presenter.RidePoorExpReductionPresenter;
import com.didi.ride.component.poorexpreduction.view.ReductionView;
import com.didi.ride.component.poorexpreduction.view.ReductionViewImpl;

public class PoorExpReductionComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup container) {
        return createReductionView(host, container);
    }

    @Override
    protected void bindViewAndPresenter(ComponentHost host, ComponentView v, IPresenter presenter) {
        // These casts require the view and presenter to come from this class's factories. If a
        // subclass overrides one factory with an incompatible type, a ClassCastException is thrown
        // here.
        bindPresenter(host, (ReductionView) v, (AbsPoorExpReductionPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createReductionPresenter(host);
    }

    protected void bindPresenter(ComponentHost host, ReductionView view, AbsPoorExpReductionPresenter presenter) {
        view.setConfirmListener(presenter);
    }

    protected ReductionView createReductionView(ComponentHost host, ViewGroup container) {
        return new ReductionViewImpl(host.businessContext.getContext(), container);
    }

    protected AbsPoorExpReductionPresenter createReductionPresenter(ComponentHost host) {
        return new RidePoorExpReductionPresenter(host.businessContext.getContext());
    }
}
