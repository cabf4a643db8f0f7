/*
 * Assembles the task-info card by creating its view and presenter through protected factory
 * methods, then binding them. The host's business context supplies the Android context for both,
 * and binding only registers the presenter as the view's confirm listener. Subclasses can swap in
 * another view or presenter by overriding the create or attach methods.
 */
package com.didi.bike.component.taskinfo;

import android.view.ViewGroup;

import com.didi.bike.component.taskinfo.presenter.AbsRideTaskInfoPresenter;
import com.didi.bike.component.taskinfo.presenter.RideTaskInfoPresenter;
import com.didi.bike.component.taskinfo.view.TaskInfoView;
import com.didi.bike.component.taskinfo.view.TaskInfoViewImpl;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class TaskInfoComponent extends BaseComponent {
    @Override
    protected ComponentView createView(ComponentHost componentHost, ViewGroup viewGroup) {
        return createTaskInfoView(componentHost, viewGroup);
    }

    @Override
    protected void bind(ComponentHost componentHost, ComponentView componentView, IPresenter iPresenter) {
        // The casts assume the view and presenter came from this component's factories, so an
        // override returning other types needs a matching bind.
        attachTaskInfoPresenter(componentHost, (TaskInfoView) componentView, (AbsRideTaskInfoPresenter) iPresenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost componentHost) {
        return createTaskInfoPresenter(componentHost);
    }

    protected void attachTaskInfoPresenter(ComponentHost componentHost, TaskInfoView taskInfoView, AbsRideTaskInfoPresenter absRideTaskInfoPresenter) {
        taskInfoView.setListener(absRideTaskInfoPresenter);
    }

    protected TaskInfoView createTaskInfoView(ComponentHost componentHost, ViewGroup viewGroup) {
        return new TaskInfoViewImpl(componentHost.businessContext.getContext(), viewGroup);
    }

    protected AbsRideTaskInfoPresenter createTaskInfoPresenter(ComponentHost componentHost) {
        return new RideTaskInfoPresenter(componentHost.businessContext.getContext());
    }
}
