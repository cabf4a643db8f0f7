/*
 * Pairs one RideEBikeInfoView with a presenter chosen by page ID. In bind, it makes that presenter
 * the view's listener so fee-rule taps reach it. The view is created the same way for every page;
 * only the presenter differs.
 */
package com.didi.ride.component.ebikeinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.ebikeinfo.presenter.AbsRideEBikeInfoPresenter;
import com.didi.ride.component.ebikeinfo.presenter.RideBookEBikeInfoPresenter;
import com.didi.ride.component.ebikeinfo.presenter.RideBookingEBikeInfoPresenter;
import com.didi.ride.component.ebikeinfo.presenter.RideShowVehiclesInfoPresenter;
import com.didi.ride.component.ebikeinfo.view.IRideEBikeInfoView;
import com.didi.ride.component.ebikeinfo.view.RideEBikeInfoView;

public class RideEBikeInfoComponent extends BaseComponent<IRideEBikeInfoView, AbsRideEBikeInfoPresenter> {

    @Override
    protected void bind(ComponentParams componentParams, IRideEBikeInfoView iRideEBikeInfoView, AbsRideEBikeInfoPresenter presenter) {
        // AbsRideEBikeInfoPresenter is passed as the listener, so whichever presenter was created
        // receives onClickFeeRule from the view.
        iRideEBikeInfoView.setRideEBikeInfoViewListener(presenter);
    }

    @Override
    protected IRideEBikeInfoView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideEBikeInfoView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideEBikeInfoPresenter onCreatePresenter(ComponentParams params) {
        // Page 2014 gets the book presenter, 2016 the show-vehicles presenter and 2015 the booking
        // presenter. Any other page ID returns null.
        if (params.pageID == 2014) {
            return new RideBookEBikeInfoPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2016) {
            return new RideShowVehiclesInfoPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2015) {
            return new RideBookingEBikeInfoPresenter(params.bizCtx.getContext());
        }
        return null;
    }
}
