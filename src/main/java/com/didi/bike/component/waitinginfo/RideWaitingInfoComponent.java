/*
 * Builds the waiting-info component. The framework hooks onCreateView and onCreatePresenter
 * delegate to protected factories that create a RideWaitingInfoView and a RideWaitingInfoPresenter
 * from the business context. onBind then casts both and registers the presenter as the view's
 * question-click listener.
 */
package com.didi.bike.component.waitinginfo;

import android.view.ViewGroup;

import com.didi.bike.component.waitinginfo.presenter.AbsWaitingInfoPresenter;
import com.didi.bike.component.waitinginfo.presenter.RideWaitingInfoPresenter;
import com.didi.bike.component.waitinginfo.view.IWaitingInfoView;
import com.didi.bike.component.waitinginfo.view.RideWaitingInfoView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.IView;

/**
 * 字符串资源
 * {@link com.didi.bike.R.string#comp_ride_time_format} 等待时长 format
 */
public class RideWaitingInfoComponent extends BaseComponent {

    @Override
    protected void onBind(ComponentParams params, IView view, IPresenter presenter) {
        // The casts expect what the factories return; a subclass factory returning another type
        // fails here with ClassCastException.
        IWaitingInfoView checkView = (IWaitingInfoView) view;
        AbsWaitingInfoPresenter checkPresenter = (AbsWaitingInfoPresenter) presenter;
        bindPresenter(params, checkView, checkPresenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentParams params) {
        return createPresenter(params);
    }

    @Override
    protected IView onCreateView(ComponentParams params, ViewGroup container) {
        return createView(params, container);
    }


    /**
     * Overridable wiring step; here it only routes question clicks to the presenter.
     */
    protected void bindPresenter(ComponentParams params, IWaitingInfoView waitingInfoView, AbsWaitingInfoPresenter presenter) {
        waitingInfoView.setListener(presenter);
    }

    /**
     * Protected factories, so a subclass can supply another view or presenter as long as the types
     * match the casts in onBind.
     */
    protected IWaitingInfoView createView(ComponentParams params, ViewGroup container) {
        return new RideWaitingInfoView(params.bizCtx.getContext(), container);
    }

    protected AbsWaitingInfoPresenter createPresenter(ComponentParams params) {
        return new RideWaitingInfoPresenter(params.bizCtx.getContext());
    }
}
