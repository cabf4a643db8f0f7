/*
 * Wires the study reduction feature into the component framework. The framework's create hooks
 * delegate to createView and createPresenter, which build StudyReductionViewImpl and
 * RideStudyReductionPresenter from the host's business context. Subclasses can override these two
 * factories and onViewPresenterBound, which receives the view and presenter already cast to their
 * study reduction types.
 */
package com.didi.ride.component.studyreduction;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.studyreduction.presenter.AbsRideStudyReductionPresenter;
import com.didi.ride.component.studyreduction.presenter.RideStudyReductionPresenter;
import com.didi.ride.component.studyreduction.view.StudyReductionView;
import com.didi.ride.component.studyreduction.view.StudyReductionViewImpl;

public class StudyReductionComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentHost componentHost) {
        return createPresenter(componentHost);
    }

    @Override
    protected ComponentView onCreateView(ComponentHost componentHost, ViewGroup viewGroup) {
        return createView(componentHost, viewGroup);
    }

    @Override
    protected void onBindViewWithPresenter(ComponentHost componentHost, ComponentView componentView, IPresenter iPresenter) {
        // The casts hold as long as the objects come from createView and createPresenter, whose
        // return types match them.
        onViewPresenterBound(componentHost, (StudyReductionView) componentView, (AbsRideStudyReductionPresenter) iPresenter);
    }

    protected StudyReductionView createView(ComponentHost componentHost, ViewGroup viewGroup) {
        return new StudyReductionViewImpl(componentHost.businessContext.getContext(), viewGroup);
    }

    protected AbsRideStudyReductionPresenter createPresenter(ComponentHost componentHost) {
        return new RideStudyReductionPresenter(componentHost.businessContext.getContext());
    }

    /**
     * Empty by default; it is called from onBindViewWithPresenter so subclasses can connect view
     * and presenter.
     */
    protected void onViewPresenterBound(ComponentHost componentHost, StudyReductionView studyReductionView, AbsRideStudyReductionPresenter studyReductionPresenter) {
    }
}
