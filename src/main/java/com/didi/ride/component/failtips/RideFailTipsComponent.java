/*
 * Component that creates the failure tip view and its presenter, both from the Android context
 * held by the params' business context.
 */
package com.didi.ride.component.failtips;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.failtips.presenter.AbsRideFailTipsPresenter;
import com.didi.ride.component.failtips.presenter.RideFailTipsPresenter;
import com.didi.ride.component.failtips.view.IRideFailTipsView;
import com.didi.ride.component.failtips.view.RideFailTipsView;

public class RideFailTipsComponent extends BaseComponent<IRideFailTipsView, AbsRideFailTipsPresenter> {

    /**
     * Adds no wiring of its own between the created view and presenter.
     */
    @Override
    protected void bind(ComponentParams params, IRideFailTipsView iRideFailTipsView, AbsRideFailTipsPresenter absRideFailTipsPresenter) {

    }

    @Override
    protected IRideFailTipsView onCreateView(ComponentParams params, ViewGroup container) {
        // The container supplies only layout params; RideFailTipsView inflates against it without
        // attaching to it.
        return new RideFailTipsView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideFailTipsPresenter onCreatePresenter(ComponentParams params) {
        return new RideFailTipsPresenter(params.bizCtx.getContext());
    }
}
