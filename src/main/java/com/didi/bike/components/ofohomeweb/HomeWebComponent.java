/*
 * Component that supplies a FusionHomeWebView as its view and a HomeWebPresenter as its presenter,
 * both built from the Android context held by the business context in the params. The base class
 * calls the two factory methods. bind adds no wiring of its own between the view and the
 * presenter.
 */
package com.didi.bike.components.ofohomeweb;

import android.view.ViewGroup;

import com.didi.bike.components.ofohomeweb.presenter.AbsOfoHomeWebPresenter;
import com.didi.bike.components.ofohomeweb.presenter.HomeWebPresenter;
import com.didi.bike.components.ofohomeweb.view.FusionHomeWebView;
import com.didi.bike.components.ofohomeweb.view.HomeWebView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class HomeWebComponent extends BaseComponent<HomeWebView, AbsOfoHomeWebPresenter> {
    @Override
    protected HomeWebView onCreateView(ComponentParams params, ViewGroup parentViewGroup) {
        // The concrete FusionHomeWebView is handed back under the HomeWebView type the base class
        // expects.
        return new FusionHomeWebView(params.bizCtx.getContext());
    }

    @Override
    protected AbsOfoHomeWebPresenter onCreatePresenter(ComponentParams params) {
        return new HomeWebPresenter(params.bizCtx.getContext());
    }

    @Override
    protected void bind(ComponentParams params, HomeWebView homeWebView, AbsOfoHomeWebPresenter absOfoHomeWebPresenter) {

    }
}
