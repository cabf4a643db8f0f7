/*
 * Wires the personalized guide popup into the component framework. It creates the view in the
 * given parent and a presenter that always has the same type, whatever the extras hold.
 */
package com.didi.ride.component.personalizedguide;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.personalizedguide.presenter.AbsRidePersonalizedGuidePresenter;
import com.didi.ride.component.personalizedguide.presenter.RidePersonalizedGuidePresenter;
import com.didi.ride.component.personalizedguide.view.IRidePersonalizedGuideView;
import com.didi.ride.component.personalizedguide.view.RidePersonalizedGuideView;

public class RidePersonalizedGuideComponent extends BaseComponent<IRidePersonalizedGuideView, AbsRidePersonalizedGuidePresenter> {

    /**
     * Nothing is wired here; button taps reach code only through the listener carried inside the
     * RideStyleModel passed to showView.
     */
    @Override
    protected void bind(ComponentParams componentParams, IRidePersonalizedGuideView iRidePersonalizedGuideView, AbsRidePersonalizedGuidePresenter absRidePersonalizedGuidePresenter) {

    }

    @Override
    protected IRidePersonalizedGuideView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new RidePersonalizedGuideView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsRidePersonalizedGuidePresenter onCreatePresenter(ComponentParams componentParams) {
        return new RidePersonalizedGuidePresenter(componentParams.bizCtx.getContext());
    }
}
