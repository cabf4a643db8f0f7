/*
 * Builds a component that pairs a FusionHomeWebView, declared as a HomeWebView, with a
 * HomeWebPresenter. Both are constructed from the business context's Android Context. The
 * container passed to onCreateView is not used.
 */
package com.didi.ride.component.ofohomeweb;

import android.view.ViewGroup;

import com.didi.bike.components.ofohomeweb.presenter.AbsOfoHomeWebPresenter;
import com.didi.bike.components.ofohomeweb.presenter.HomeWebPresenter;
import com.didi.bike.components.ofohomeweb.view.FusionHomeWebView;
import com.didi.bike.components.ofohomeweb.view.HomeWebView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideHomeWebComponent extends BaseComponent<HomeWebView, AbsOfoHomeWebPresenter> {

    @Override
    protected HomeWebView onCreateView(ComponentParams params, ViewGroup container) {
        return new FusionHomeWebView(params.bizCtx.getContext());
    }

    /**
     * Left empty, so nothing in this component links the view to the presenter.
     */
    @Override
    protected void bind(ComponentParams params, HomeWebView webView, AbsOfoHomeWebPresenter presenter) {
    }

    @Override
    protected AbsOfoHomeWebPresenter onCreatePresenter(ComponentParams params) {
        AbsOfoHomeWebPresenter presenter = new HomeWebPresenter(params.bizCtx.getContext());
        return presenter;
    }
}
