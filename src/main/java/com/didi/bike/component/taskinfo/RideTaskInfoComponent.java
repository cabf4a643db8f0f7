/*
 * Assembles a task-info card. The base class gets a view and a presenter from the two factory
 * methods, both built on the business context's Android Context, and then calls bind to connect
 * them.
 */
package com.didi.bike.component.taskinfo;

import android.view.ViewGroup;

import com.didi.bike.component.taskinfo.presenter.AbsRideTaskInfoPresenter;
import com.didi.bike.component.taskinfo.presenter.RideTaskInfoPresenter;
import com.didi.bike.component.taskinfo.view.IRideTaskInfoView;
import com.didi.bike.component.taskinfo.view.RideTaskInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideTaskInfoComponent extends BaseComponent<IRideTaskInfoView, AbsRideTaskInfoPresenter> {
    @Override
    protected void bind(ComponentParams params, IRideTaskInfoView view, AbsRideTaskInfoPresenter presenter) {
        // The presenter is passed as the view's listener, which is how confirm taps reach it.
        view.setRideTaskInfoViewListener(presenter);
    }

    @Override
    protected IRideTaskInfoView onCreateView(ComponentParams params, ViewGroup parent) {
        return new RideTaskInfoView(params.bizCtx.getContext(), parent);
    }

    @Override
    protected AbsRideTaskInfoPresenter onCreatePresenter(ComponentParams params) {
        return new RideTaskInfoPresenter(params.bizCtx.getContext());
    }
}
