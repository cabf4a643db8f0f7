/*
 * Builds the panel bar component from XPanelBarViewImpl and RideXPanelBarPresenter, both created
 * with the host's context. Unlike the panel component, it chooses no presenter by host type, so
 * every host gets the same one, and bindView adds no wiring.
 */
package com.didi.ride.component.xpanelbar;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.xpanelbar.presenter.AbsRideXPanelBarPresenter;
import com.didi.ride.component.xpanelbar.presenter.RideXPanelBarPresenter;
import com.didi.ride.component.xpanelbar.view.XPanelBarView;
import com.didi.ride.component.xpanelbar.view.XPanelBarViewImpl;

public class XPanelBarComponent extends BaseComponent<XPanelBarView, AbsRideXPanelBarPresenter> {

    @Override
    protected XPanelBarView createView(ComponentHost host, ViewGroup parent) {
        return new XPanelBarViewImpl(host.businessContext.getContext(), parent);
    }

    @Override
    protected AbsRideXPanelBarPresenter createPresenter(ComponentHost host) {
        // No null case here: the same presenter type is returned for every host.
        return new RideXPanelBarPresenter(host.businessContext.getContext());
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {

    }
}
