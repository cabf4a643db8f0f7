/*
 * Plugs the study-reduction feature into the component framework. It supplies a
 * RideStudyReductionView and a RideStudyReductionPresenter, each built from the business context's
 * Context. bind is empty, so this class adds no wiring between them.
 */
package com.didi.ride.component.studyreduction;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.studyreduction.presenter.AbsRideStudyReductionPresenter;
import com.didi.ride.component.studyreduction.presenter.RideStudyReductionPresenter;
import com.didi.ride.component.studyreduction.view.IRideStudyReductionView;
import com.didi.ride.component.studyreduction.view.RideStudyReductionView;

/**
 * @desc : 学习减时component
 */
public class RideStudyReductionComponent extends BaseComponent<IRideStudyReductionView, AbsRideStudyReductionPresenter> {

    @Override
    protected IRideStudyReductionView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // The view is inflated against viewGroup but starts hidden; only showView makes it
        // visible.
        return new RideStudyReductionView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsRideStudyReductionPresenter onCreatePresenter(ComponentParams componentParams) {
        return new RideStudyReductionPresenter(componentParams.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams componentParams, IRideStudyReductionView iRideStudyReductionView, AbsRideStudyReductionPresenter absRideStudyReductionPresenter) {

    }
}
