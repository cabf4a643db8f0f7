/*
 * Builds a draggable panel component by pairing one XPanelViewImpl view with a presenter picked by
 * the host's numeric type. The host's "key_biz_type" argument feeds a flag that only the
 * on-service presenter receives. Each presenter subclasses AbsRideXPanelPresenter, which sizes the
 * panel and reacts to drags once it is added.
 */
package com.didi.ride.component.xpanel;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.xpanel.presenter.AbsRideXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideEndServiceXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideInfoConfirmXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideOnServiceXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideUnlockEducationXPanelPresenter;
import com.didi.ride.component.xpanel.view.XPanelView2;
import com.didi.ride.component.xpanel.view.XPanelViewImpl;

/**
 * 可拖拽面板组件
 */
public class XPanelComponent extends BaseComponent<XPanelView2, AbsRideXPanelPresenter> {

    @Override
    protected XPanelView2 createView(ComponentHost host, ViewGroup parent) {
        return new XPanelViewImpl(host.businessContext.getContext(), parent);
    }

    @Override
    protected AbsRideXPanelPresenter createPresenter(ComponentHost host) {
        // The biz type may be absent; equals on the literal then gives false rather than failing.
        String bizType = host.arguments.getString("key_biz_type");
        boolean isBikeOrOfo = "bike".equals(bizType) || "ofo".equals(bizType);

        // Four host types each map to one presenter; the checks are independent, so their order
        // does not matter.
        if (host.type == 1015) {
            return new RideEndServiceXPanelPresenter(host.businessContext.getContext());
        }
        if (host.type == 1010) {
            return new RideOnServiceXPanelPresenter(host.businessContext.getContext(), isBikeOrOfo);
        }
        if (host.type == 2021) {
            return new RideUnlockEducationXPanelPresenter(host.businessContext.getContext());
        }
        if (host.type == 2011) {
            return new RideInfoConfirmXPanelPresenter(host.businessContext.getContext());
        }
        // Any other host type gets no presenter, so callers must cope with a null result.
        return null;
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
    }
}
