/*
 * Wires a RideUnlockBenefitView and a RideUnlockBenefitPresenter into the base component, sending
 * each BaseComponent factory hook to a typed, overridable method so subclasses can replace the
 * view or presenter.
 */
package com.didi.ride.component.unlock;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.unlock.presenter.RideUnlockBenefitPresenter;
import com.didi.ride.component.unlock.view.RideUnlockBenefitView;

public class RideUnlockBenefitComponent extends BaseComponent {
    
    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        return createBenefitView(host, parent);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView view, IPresenter presenter) {
        // The casts match the types the two typed factories return; onViewBound is empty and is
        // the hook for subclasses to connect view and presenter.
        onViewBound(host, (RideUnlockBenefitView) view, (RideUnlockBenefitPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createBenefitPresenter(host);
    }

    protected RideUnlockBenefitView createBenefitView(ComponentHost host, ViewGroup parent) {
        return new RideUnlockBenefitView(parent.getContext());
    }

    protected RideUnlockBenefitPresenter createBenefitPresenter(ComponentHost host) {
        return new RideUnlockBenefitPresenter(host.businessContext.getContext());
    }

    protected void onViewBound(ComponentHost host, RideUnlockBenefitView view, RideUnlockBenefitPresenter presenter) {

    }
}
