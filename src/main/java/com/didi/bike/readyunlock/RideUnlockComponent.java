package com.didi.bike.readyunlock;

import android.view.ViewGroup;

import com.didi.bike.readyunlock.presenter.RideUnlockPresenter;
import com.didi.bike.readyunlock.view.RideUnlockView;
import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;

/**
 * Wires RideUnlockView and RideUnlockPresenter into the component framework.
 */
public class RideUnlockComponent extends BaseComponent<RideUnlockPresenter, RideUnlockView> {
    @Override
    protected RideUnlockView createView(ComponentParams params, ViewGroup container) {
        // The view gets the component extras; the presenter gets only the context.
        return new RideUnlockView(params.context, container, params.extras);
    }

    @Override
    protected RideUnlockPresenter createPresenter(ComponentParams params) {
        return new RideUnlockPresenter(params.context);
    }

    /**
     * Left empty: the view and presenter are not linked here.
     */
    @Override
    protected void bind(ComponentParams params, RideUnlockView view, RideUnlockPresenter presenter) {
    }
}
