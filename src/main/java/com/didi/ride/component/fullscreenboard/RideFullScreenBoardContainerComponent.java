/*
 * Component that pairs a RideFullScreenBoardView with its container presenter, creating both from
 * the business context in the params.
 */
package com.didi.ride.component.fullscreenboard;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.fullscreenboard.presenter.RideFullScreenBoardContainerPresenter;
import com.didi.ride.component.fullscreenboard.view.RideFullScreenBoardView;

public class RideFullScreenBoardContainerComponent extends BaseComponent<RideFullScreenBoardView, RideFullScreenBoardContainerPresenter> {

    /**
     * Adds no wiring of its own between the view and presenter.
     */
    @Override
    protected void bind(ComponentParams componentParams, RideFullScreenBoardView rideFullScreenBoardView, RideFullScreenBoardContainerPresenter rideFullScreenBoardContainerPresenter) {

    }

    @Override
    protected RideFullScreenBoardView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // The view is inflated against the given container without being attached to it.
        return new RideFullScreenBoardView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected RideFullScreenBoardContainerPresenter onCreatePresenter(ComponentParams componentParams) {
        // Unlike the view, the presenter receives the whole business context, not just the Android
        // context.
        return new RideFullScreenBoardContainerPresenter(componentParams.bizCtx);
    }
}
