/*
 * Builds the panel bar component from a RideXPanelBarView and a RideXPanelBarPresenter, both
 * created with the business context's Context. Unlike the X panel component, the presenter does
 * not depend on the page id or the extras, and bind adds no wiring.
 */
package com.didi.ride.component.xpanelbar;

import android.content.Context;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.xpanelbar.presenter.AbsRideXPanelBarPresenter;
import com.didi.ride.component.xpanelbar.presenter.RideXPanelBarPresenter;
import com.didi.ride.component.xpanelbar.view.IRideXPanelBarView;
import com.didi.ride.component.xpanelbar.view.RideXPanelBarView;

public class RideXPanelBarComponent extends BaseComponent<IRideXPanelBarView, AbsRideXPanelBarPresenter> {

    @Override
    protected IRideXPanelBarView onCreateView(ComponentParams params, ViewGroup parent) {
        Context context = params.bizCtx.getContext();
        return new RideXPanelBarView(context, parent);
    }

    @Override
    protected AbsRideXPanelBarPresenter onCreatePresenter(ComponentParams params) {
        // Every page gets the same presenter type.
        return new RideXPanelBarPresenter(params.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams params, IRideXPanelBarView view, AbsRideXPanelBarPresenter presenter) {
    }
}
