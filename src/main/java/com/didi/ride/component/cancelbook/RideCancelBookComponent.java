/*
 * Creates the booking-cancel component by building its view and its presenter from the host's
 * business context. The bind step is empty, so all wiring happens when the presenter loads: it
 * registers the view listener and the view-model observers itself.
 */
package com.didi.ride.component.cancelbook;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.cancelbook.view.CancelBookView;
import com.didi.ride.component.cancelbook.view.CancelBookViewImpl;
import com.didi.ride.component.cancelbook.presenter.AbsRideCancelBookPresenter;
import com.didi.ride.component.cancelbook.presenter.RideCancelBookPresenter;

/**
 * 预约取消组件
 */
public class RideCancelBookComponent extends BaseComponent<CancelBookView, AbsRideCancelBookPresenter> {

    @Override
    protected CancelBookView onCreateView(ComponentHost host, final ViewGroup container) {
        // The view inflates without attaching to the container and starts hidden; it appears only
        // when the presenter calls show.
        return new CancelBookViewImpl(host.businessContext.getContext(), container);
    }

    @Override
    protected AbsRideCancelBookPresenter onCreatePresenter(ComponentHost host) {
        return new RideCancelBookPresenter(host.businessContext.getContext());
    }

    /**
     * Left empty on purpose, because RideCancelBookPresenter connects itself to the view during
     * onLoad.
     */
    @Override
    protected void bind(ComponentHost host, ComponentView view, IPresenter presenter) {
    }

}
