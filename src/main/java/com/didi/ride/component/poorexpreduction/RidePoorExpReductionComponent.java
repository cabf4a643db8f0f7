/*
 * Assembles the poor-experience reduction card from a RidePoorExpReductionView and a
 * RidePoorExpReductionPresenter, both built from the business context's Context, and connects the
 * view's confirm callback to the presenter.
 */
package com.didi.ride.component.poorexpreduction;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.poorexpreduction.presenter.AbsPoorExpReductionPresenter;
import com.didi.ride.component.poorexpreduction.presenter.RidePoorExpReductionPresenter;
import com.didi.ride.component.poorexpreduction.view.IPoorExpReductionView;
import com.didi.ride.component.poorexpreduction.view.RidePoorExpReductionView;

public class RidePoorExpReductionComponent extends BaseComponent<IPoorExpReductionView,AbsPoorExpReductionPresenter> {
    @Override
    protected void bind(ComponentParams params, IPoorExpReductionView view, AbsPoorExpReductionPresenter presenter) {
        // This compiles only because the presenter type implements PoorExpReductionViewListener,
        // so confirm taps on the view go straight to the presenter.
        view.setPoorExpReductionViewListener(presenter);
    }

    @Override
    protected IPoorExpReductionView onCreateView(ComponentParams params, ViewGroup container) {
        return new RidePoorExpReductionView(params.bizCtx.getContext(),container);
    }

    @Override
    protected AbsPoorExpReductionPresenter onCreatePresenter(ComponentParams params) {
        return new RidePoorExpReductionPresenter(params.bizCtx.getContext());
    }
}
