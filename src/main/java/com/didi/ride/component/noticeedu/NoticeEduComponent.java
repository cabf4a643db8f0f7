/*
 * Builds the riding notice banner component. createView and createPresenter delegate to the
 * overridable buildView and buildPresenter, and bindView casts both objects and passes them to the
 * empty attachView hook.
 */
package com.didi.ride.component.noticeedu;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.noticeedu.view.NoticeEduView;
import com.didi.ride.component.noticeedu.view.NoticeEduViewImpl;
import com.didi.ride.component.noticeedu.presenter.AbsRideNoticeEduPresenter;
import com.didi.ride.component.noticeedu.presenter.RideNoticeEduPresenter;

public class NoticeEduComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup viewGroup) {
        return buildView(host, viewGroup);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter iPresenter) {
        // Casting to the abstract presenter type lets a subclass return any
        // AbsRideNoticeEduPresenter from buildPresenter without breaking this bind step.
        attachView(host, (NoticeEduView)componentView, (AbsRideNoticeEduPresenter)iPresenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return buildPresenter(host);
    }

    protected NoticeEduView buildView(ComponentHost host, ViewGroup viewGroup) {
        return new NoticeEduViewImpl(host.container.getContext(), viewGroup);
    }

    protected AbsRideNoticeEduPresenter buildPresenter(ComponentHost host) {
        // Declared with the abstract return type so overrides may supply a different presenter
        // implementation.
        return new RideNoticeEduPresenter(host.container.getContext());
    }

    protected void attachView(ComponentHost host, NoticeEduView componentView, AbsRideNoticeEduPresenter iPresenter) {

    }
}
