/*
 * Builds the unlock root component: an UnlockView over the host's business context and arguments,
 * and a presenter chosen by the unlock_mode argument, each made through a protected factory a
 * subclass can override.
 */
package com.didi.ride.component.unlock;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.unlock.presenter.RideScanUnlockPresenter;
import com.didi.ride.component.unlock.presenter.RideUnlockPresenter;
import com.didi.ride.component.unlock.view.UnlockView;

/**
 * 解锁根组件
 */
public class RideUnlockComponent extends BaseComponent {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return createUnlockView(host, parent);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The casts match the types the two factories return; onUnlockBound is empty and left for
        // subclasses.
        onUnlockBound(host, (UnlockView) view, (RideUnlockPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createUnlockPresenter(host);
    }

    /**
     * The view and the presenter choice both read host.arguments.
     */
    protected UnlockView createUnlockView(ComponentHost host, ViewGroup parent) {
        return new UnlockView(host.businessContext, parent, host.arguments);
    }

    protected RideUnlockPresenter createUnlockPresenter(ComponentHost host) {
        // unlock_mode 1 picks RideScanUnlockPresenter; any other value, including a missing key,
        // which reads as 0, picks the plain RideUnlockPresenter. host.arguments must not be null
        // here.
        int unlockMode = host.arguments.getInt("unlock_mode");
        if (unlockMode == 1) {
            return new RideScanUnlockPresenter(host.businessContext);
        } else {
            return new RideUnlockPresenter(host.businessContext);
        }
    }

    protected void onUnlockBound(ComponentHost host, UnlockView view, RideUnlockPresenter presenter) {

    }
}
