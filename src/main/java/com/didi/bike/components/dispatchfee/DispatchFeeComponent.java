/*
 * Assembles the dispatch-fee component by routing the base component's onCreateView,
 * onCreatePresenter and onBind hooks to protected factory and binding methods that subclasses can
 * override. The view and the presenter are both built from the host owner's context, and binding
 * registers the presenter as the view's pay-click listener, so pay taps reach the presenter.
 */
package com.didi.bike.components.dispatchfee;

import android.view.ViewGroup;

import com.didi.bike.components.dispatchfee.presenter.HTWDispatchFeePresenter;
import com.didi.bike.components.dispatchfee.view.DispatchFeeContract;
import com.didi.bike.components.dispatchfee.view.DispatchFeeView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

/**
 * 调度费组件
 */
public class DispatchFeeComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return createView(host, container);
    }

    @Override
    protected void onBind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The casts hold because onCreateView and onCreatePresenter return whatever createView and
        // createPresenter build, and their return types fix those objects as a DispatchFeeContract
        // and an HTWDispatchFeePresenter.
        bindPresenter(host, (DispatchFeeContract) view, (HTWDispatchFeePresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    protected void bindPresenter(ComponentHost host, DispatchFeeContract dispatchFeeContract, HTWDispatchFeePresenter htwDispatchFeePresenter) {
        // presenter 处理支付点击
        dispatchFeeContract.setListener(htwDispatchFeePresenter);

    }

    protected DispatchFeeContract createView(ComponentHost host, ViewGroup container) {
        return new DispatchFeeView(host.owner.getContext(), container);
    }

    protected HTWDispatchFeePresenter createPresenter(ComponentHost host) {
        return new HTWDispatchFeePresenter(host.owner.getContext());
    }


}
