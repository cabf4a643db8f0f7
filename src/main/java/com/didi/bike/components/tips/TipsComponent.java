/*
 * Builds the tip component from a TipContainerView and one of two tip presenters, chosen by the
 * host's page id. Each presenter gets the host activity and the biz type read from the host
 * extras. onBind casts the created view back to TipView and passes it to bindView, which
 * subclasses may override and which does nothing here.
 */
package com.didi.bike.components.tips;

import android.view.ViewGroup;

import com.didi.bike.components.tips.presenter.RideOnServiceTipPresenter;
import com.didi.bike.components.tips.presenter.RideUnlockTipPresenter;
import com.didi.bike.components.tips.view.TipContainerView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public class TipsComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup componentContainer) {
        return createView(host, componentContainer);
    }

    @Override
    protected void onBind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The cast holds for views made by createView, which returns a TipView.
        bindView(host, (TipView) view, presenter);
    }

    protected TipView createView(ComponentHost host, ViewGroup componentContainer) {
        return new TipContainerView(host.getActivity(), componentContainer);
    }

    /**
     * Picks the tip presenter for the host's page; other pages get none.
     */
    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        String bizType = host.extras.getString("key_biz_type");
        if (host.pageId == 1010) {
            return new RideOnServiceTipPresenter(host.getActivity(), bizType);
        } else if (host.pageId == 1005) {
            return new RideUnlockTipPresenter(host.getActivity(), bizType);
        }
        return null;
    }

    /**
     * Empty hook; an overriding subclass gets the typed view and the presenter.
     */
    protected void bindView(ComponentHost host, TipView view, IPresenter presenter) {
    }

}
