/*
 * Builds an info-flow component. onCreateView always creates an InfoFlowViewImpl in the given
 * container. onCreatePresenter creates a RideInfoFlowPresenter only when the page id is 2015 and
 * returns null otherwise. bind adds no further wiring between the view and the presenter.
 */
package com.didi.ride.component.infoflow;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.infoflow.presenter.AbsRideInfoFlowPresenter;
import com.didi.ride.component.infoflow.presenter.RideInfoFlowPresenter;
import com.didi.ride.component.infoflow.view.InfoFlowView;
import com.didi.ride.component.infoflow.view.InfoFlowViewImpl;

public class RideInfoFlowComponent extends BaseComponent<InfoFlowView, AbsRideInfoFlowPresenter> {
    @Override
    protected InfoFlowView onCreateView(ComponentParams params, ViewGroup container) {
        return new InfoFlowViewImpl(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideInfoFlowPresenter onCreatePresenter(final ComponentParams params) {
        // Every other page id yields no presenter.
        if (params.pageID == 2015) {
            return new RideInfoFlowPresenter(params.bizCtx.getContext());
        }
        return null;
    }

    @Override
    protected void bind(ComponentParams componentParams, InfoFlowView iView, AbsRideInfoFlowPresenter absPresenter) {

    }
}
