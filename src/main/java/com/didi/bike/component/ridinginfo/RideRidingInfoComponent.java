/*
 * Builds the riding-info panel. It creates a RideRidingInfoView and a RideRidingInfoPresenter from
 * the business context, then binds them by making the presenter the view's listener, so view
 * events reach the presenter. The generic create and bind hooks delegate to typed helpers that
 * subclasses can override.
 */
package com.didi.bike.component.ridinginfo;

import android.view.ViewGroup;

import com.didi.bike.component.ridinginfo.presenter.AbsRidingInfoPresenter;
import com.didi.bike.component.ridinginfo.presenter.RideRidingInfoPresenter;
import com.didi.bike.component.ridinginfo.view.IRidingInfoView;
import com.didi.bike.component.ridinginfo.view.RideRidingInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideRidingInfoComponent extends BaseComponent {

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected void bind(ComponentParams componentParams, IView baseView, IPresenter baseComponentPresenter) {
        // The casts throw ClassCastException unless the view is an IRidingInfoView and the
        // presenter an AbsRidingInfoPresenter, so overridden createView and createPresenter must
        // return those types.
        bindView(componentParams, (IRidingInfoView) baseView, (AbsRidingInfoPresenter) baseComponentPresenter);
    }

    protected void bindView(ComponentParams componentParams, IRidingInfoView baseView,
                            AbsRidingInfoPresenter baseComponentPresenter) {
        // Registers the presenter for view callbacks such as the fee click.
        baseView.setListener(baseComponentPresenter);
    }

    protected IRidingInfoView createView(ComponentParams componentParams, ViewGroup parentView) {
        return new RideRidingInfoView(componentParams.bizCtx.getContext(), parentView);
    }

    protected AbsRidingInfoPresenter createPresenter(ComponentParams componentParams) {
        return new RideRidingInfoPresenter(componentParams.bizCtx.getContext());
    }
}
