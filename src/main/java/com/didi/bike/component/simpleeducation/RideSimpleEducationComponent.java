/*
 * Assembles the simple education component from a RideSimpleEducationView and a
 * RideSimpleEducationPresenter, both built from the business context. createView and
 * createPresenter are protected factories that subclasses can override. bind casts the generic
 * view and presenter to the education types, so overrides must return those types. It then calls
 * onPresenterBound, an empty hook where subclasses can add wiring.
 */
package com.didi.bike.component.simpleeducation;

import android.view.ViewGroup;

import com.didi.bike.component.simpleeducation.presenter.AbsSimpleEducationPresenter;
import com.didi.bike.component.simpleeducation.presenter.RideSimpleEducationPresenter;
import com.didi.bike.component.simpleeducation.view.ISimpleEducationView;
import com.didi.bike.component.simpleeducation.view.RideSimpleEducationView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

public class RideSimpleEducationComponent extends BaseComponent {

    @Override
    protected IPresenter onCreatePresenter(ComponentParams componentParams) {
        return createPresenter(componentParams);
    }

    @Override
    protected IView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return createView(componentParams, viewGroup);
    }

    @Override
    protected void bind(ComponentParams componentParams, IView view, IPresenter presenter) {
        // A ClassCastException here means an override returned a view or presenter outside the
        // education hierarchy.
        onPresenterBound(componentParams, (ISimpleEducationView) view, (AbsSimpleEducationPresenter) presenter);
    }

    protected ISimpleEducationView createView(ComponentParams componentParams, ViewGroup parent) {
        return new RideSimpleEducationView(componentParams.bizCtx.getContext(), parent);
    }

    protected AbsSimpleEducationPresenter createPresenter(ComponentParams componentParams) {
        return new RideSimpleEducationPresenter(componentParams.bizCtx.getContext());
    }

    protected void onPresenterBound(ComponentParams componentParams, ISimpleEducationView view, AbsSimpleEducationPresenter presenter) {

    }
}
