/*
 * Wires the unlock-failure guide component. The base component asks for a view, then a presenter,
 * then a binding, and each generic hook forwards to a typed method that subclasses can override.
 * The default view is FailTipsViewImpl and the default presenter is RideFailTipsPresenter, both
 * built from the host's business context.
 */
package com.didi.ride.component.failtips;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.failtips.presenter.AbsRideFailTipsPresenter;
import com.didi.ride.component.failtips.presenter.RideFailTipsPresenter;
import com.didi.ride.component.failtips.view.FailTipsView;
import com.didi.ride.component.failtips.view.FailTipsViewImpl;

/**
 * 开锁失败 - 引导信息组件
 */
public class FailTipsComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost componentHost, ViewGroup container) {
        return buildView(componentHost, container);
    }

    @Override
    protected void bindView(ComponentHost componentHost, ComponentView view, IPresenter presenter) {
        // The casts assume the view and presenter came from buildView and buildPresenter; an
        // override returning other types would fail here with ClassCastException.
        bindView(componentHost, (FailTipsView) view, (AbsRideFailTipsPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost componentHost) {
        return buildPresenter(componentHost);
    }

    protected FailTipsView buildView(ComponentHost componentHost, ViewGroup container) {
        return new FailTipsViewImpl(componentHost.businessContext.getContext(), container);
    }

    protected AbsRideFailTipsPresenter buildPresenter(ComponentHost componentHost) {
        return new RideFailTipsPresenter(componentHost.businessContext.getContext());
    }

    protected void bindView(ComponentHost componentHost, FailTipsView view, AbsRideFailTipsPresenter presenter) {

    }

}
