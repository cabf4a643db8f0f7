/*
 * Assembles the dispatch-fee component for the base framework. onCreateView makes a
 * RideDispatchFeeView and onCreatePresenter makes a RideDispatchFeePresenter, both from the
 * business context's Context. bind receives both once they exist and registers the presenter as
 * the view's listener, so a go-to-pay tap in the view reaches the presenter.
 */
package com.didi.bike.component.dispatchfee;

import android.view.ViewGroup;

import com.didi.bike.component.dispatchfee.presenter.AbsDispatchFeePresenter;
import com.didi.bike.component.dispatchfee.presenter.RideDispatchFeePresenter;
import com.didi.bike.component.dispatchfee.view.IDispatchFeeView;
import com.didi.bike.component.dispatchfee.view.RideDispatchFeeView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * 调度费组件
 */
public class RideDispatchFeeComponent extends BaseComponent<IDispatchFeeView, AbsDispatchFeePresenter> {
    @Override
    protected void bind(ComponentParams componentParams, IDispatchFeeView view, AbsDispatchFeePresenter absDispatchFeePresenter) {
        // Without this, the view's click handler finds no listener, and a go-to-pay tap does
        // nothing.
        view.setDispatchFeeViewListener(absDispatchFeePresenter);
    }

    @Override
    protected IDispatchFeeView onCreateView(ComponentParams
                                                    componentParams, ViewGroup viewGroup) {
        return new RideDispatchFeeView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsDispatchFeePresenter onCreatePresenter(ComponentParams componentParams) {
        return new RideDispatchFeePresenter(componentParams.bizCtx.getContext());
    }
}
