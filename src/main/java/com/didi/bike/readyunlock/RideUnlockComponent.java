/*
 * Builds the unlock screen's view and presenter from the component params for the base component
 * framework.
 */
package com.didi.bike.readyunlock;

import android.view.ViewGroup;

import com.didi.bike.readyunlock.presenter.RideUnlockPresenter;
import com.didi.bike.readyunlock.view.RideUnlockView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

public class RideUnlockComponent extends BaseComponent<RideUnlockView, RideUnlockPresenter> {
    @Override
    protected RideUnlockView onCreateView(ComponentParams params, ViewGroup container) {
        // The view gets the page's sid as its scene; the presenter gets only the business context.
        return new RideUnlockView(params.bizCtx, container, params.psid);
    }

    @Override
    protected RideUnlockPresenter onCreatePresenter(ComponentParams params) {
        return new RideUnlockPresenter(params.bizCtx);
    }

    /**
     * Does nothing here, so any link between the view and the presenter has to come from
     * BaseComponent or from those classes themselves.
     */
    @Override
    protected void bind(ComponentParams params, RideUnlockView view, RideUnlockPresenter presenter) {
    }
}
