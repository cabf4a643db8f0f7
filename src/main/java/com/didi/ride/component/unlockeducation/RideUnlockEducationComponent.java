/*
 * Builds the unlock-education component. The presenter is chosen by the host's page id, and the
 * view is always an EducationViewImpl. The presenter fills the view through
 * EducationView.showData, so bindView has nothing to connect.
 */
package com.didi.ride.component.unlockeducation;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.unlockeducation.view.EducationView;
import com.didi.ride.component.unlockeducation.view.EducationViewImpl;
import com.didi.ride.component.unlockeducation.presenter.AbsRideUnlockEducationPresenter;
import com.didi.ride.component.unlockeducation.presenter.RideBHUnlockEducationPresenter;
import com.didi.ride.component.unlockeducation.presenter.RideHTUnlockEducationPresenter;

public class RideUnlockEducationComponent extends BaseComponent<EducationView, AbsRideUnlockEducationPresenter> {

    @Override
    protected AbsRideUnlockEducationPresenter createPresenter(ComponentHost host) {
        // Page id 2021 gets the HT presenter and 2011 gets the BH presenter; any other page id
        // returns null, so no presenter is built.
        if (host.pageId == 2021) {
            // HT扫码骑行
            return new RideHTUnlockEducationPresenter(host.businessContext.getContext());
        } else if (host.pageId == 2011) {
            // BH扫码骑行
            return new RideBHUnlockEducationPresenter(host.businessContext.getContext());
        }
        return null;
    }

    @Override
    protected EducationView createView(ComponentHost host, ViewGroup container) {
        return new EducationViewImpl(host.businessContext.getContext(), container);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView educationView, IPresenter presenter) {

    }
}
