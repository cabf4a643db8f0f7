/*
 * Builds the travel-info component: it inflates a RideTravelInfoView inside the given container,
 * creates a RideTravelInfoPresenter for the business type read from the key_biz_type extra, and in
 * bind connects the view's fee and expand clicks to that presenter.
 */
package com.didi.ride.en.component.travelinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.en.component.travelinfo.presenter.AbsRideTravelInfoPresenter;
import com.didi.ride.en.component.travelinfo.presenter.RideTravelInfoPresenter;
import com.didi.ride.en.component.travelinfo.view.IRideTravelInfoView;
import com.didi.ride.en.component.travelinfo.view.RideTravelInfoView;

public class EnRideTravelInfoComponent extends BaseComponent<IRideTravelInfoView, AbsRideTravelInfoPresenter> {
    @Override
    protected void bind(ComponentParams params, IRideTravelInfoView view, AbsRideTravelInfoPresenter presenter) {
        // The presenter is the click listener, so taps on the fee area or arrow reach it only
        // after bind has run.
        view.setRideTravelInfoViewListener(presenter);
    }

    @Override
    protected IRideTravelInfoView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideTravelInfoView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideTravelInfoPresenter onCreatePresenter(ComponentParams params) {
        String mBizType = params.extras.getString("key_biz_type");
        return new RideTravelInfoPresenter(params.bizCtx.getContext(), mBizType);
    }
}
