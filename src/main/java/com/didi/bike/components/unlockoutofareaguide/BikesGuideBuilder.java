/*
 * Builds the out-of-area guide component. The overridden onCreateView, onCreatePresenter and
 * onBind each hand off to a protected hook, so a subclass can swap the view or presenter. Binding
 * then links the two in both directions.
 */
package com.didi.bike.components.unlockoutofareaguide;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;

public class BikesGuideBuilder extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return createGuideView(host, container);
    }

    @Override
    protected void onBind(ComponentHost host, ComponentView view, IPresenter presenter) {
        bindPresenter(host, (BikesGuideView) view, (BikesGuidePresenter) presenter);
    }

    @Override
    protected IPresenter onCreatePresenter(ComponentHost host) {
        return createPresenter(host);
    }

    /**
     * The presenter gets the view so it can push content into it, and the view gets the presenter
     * as its listener so confirm clicks reach onConfirm. The casts in onBind assume the hooks
     * return these types.
     */
    protected void bindPresenter(ComponentHost host, BikesGuideView view, BikesGuidePresenter presenter) {
        //view和presenter双向绑定
        presenter.setIView(view);
        view.setListener(presenter);
    }

    protected BikesGuideView createGuideView(ComponentHost host, ViewGroup container) {
        return new BikesGuideLayout(host.fragment.getContext());
    }

    protected BikesGuidePresenter createPresenter(ComponentHost host) {
        return new BikesGuidePresenter(host.fragment.getContext());
    }
}
