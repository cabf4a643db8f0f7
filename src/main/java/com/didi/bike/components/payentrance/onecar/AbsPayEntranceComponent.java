/*
 * Base component for the pay entrance. It creates a PayEntranceHolder view from the host's
 * business context. At bind time it registers the presenter as the view's location, item-click and
 * error-click listener. Subclasses supply the presenter and may override createView or
 * bindListeners.
 */
package com.didi.bike.components.payentrance.onecar;

import android.view.ViewGroup;

import com.didi.bike.components.payentrance.onecar.presenter.AbsPayEntrancePresenter;
import com.didi.bike.components.payentrance.onecar.view.BikePayEntranceView;
import com.didi.bike.components.payentrance.onecar.view.impl.PayEntranceHolder;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;

public abstract class AbsPayEntranceComponent extends BaseComponent {

    @Override
    protected ComponentView onCreateView(ComponentHost host, ViewGroup container) {
        return createView(host, container);
    }
    @Override
    protected void onBind(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The casts expect a BikePayEntranceView and an AbsPayEntrancePresenter; a view or
        // presenter of another type throws ClassCastException here.
        bindListeners(host, (BikePayEntranceView) view, (AbsPayEntrancePresenter) presenter);
    }

    protected void bindListeners(ComponentHost host, BikePayEntranceView view, AbsPayEntrancePresenter presenter) {
        view.setLocationListener(presenter);
        view.setItemClickListener(presenter);
        view.setErrorClickListener(presenter);
    }

    protected BikePayEntranceView createView(ComponentHost host, ViewGroup container) {
        return new PayEntranceHolder(host.businessContext.getContext());
    }

}
