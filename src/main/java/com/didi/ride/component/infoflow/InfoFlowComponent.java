/*
 * Plugs the info-flow card into the component framework, where createView, createPresenter and
 * bindView each hand off to a protected factory method that a subclass can override. The view is
 * always an InfoFlowViewImpl built on the host's business context. A presenter is made only for
 * page id 2015; any other page gets null.
 */
package com.didi.ride.component.infoflow;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.infoflow.presenter.AbsRideInfoFlowPresenter;
import com.didi.ride.component.infoflow.presenter.RideInfoFlowPresenter;
import com.didi.ride.component.infoflow.view.InfoFlowView;
import com.didi.ride.component.infoflow.view.InfoFlowViewImpl;

public class InfoFlowComponent extends BaseComponent {
    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return newInfoFlowView(host, parent);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        // Both casts assume the objects came from the factories below. Casting a null presenter is
        // legal in Java and passes null through.
        bindFlowView(host, (InfoFlowView) view, (AbsRideInfoFlowPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return newFlowPresenter(host);
    }

    /**
     * 创建InfoFlow View
     */
    protected InfoFlowView newInfoFlowView(ComponentHost host, ViewGroup parent) {
        return new InfoFlowViewImpl(host.businessContext.getContext(), parent);
    }

    /**
     * 仅为业务线 2015 创建Presenter，其余返回null
     */
    protected AbsRideInfoFlowPresenter newFlowPresenter(ComponentHost host) {
        // With any other page id this returns null, so no RideInfoFlowPresenter fills or shows the
        // card.
        if (host.pageId == 2015) {
            return new RideInfoFlowPresenter(host.businessContext.getContext());
        } else {
            return null;
        }
    }

    protected void bindFlowView(ComponentHost host, InfoFlowView view, AbsRideInfoFlowPresenter presenter) {
        // 绑定View和Presenter
        // 暂无需要做的东西
    }
}
