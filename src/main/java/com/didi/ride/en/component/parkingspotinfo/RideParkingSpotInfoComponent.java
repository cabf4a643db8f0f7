/*
 * Builds the parking spot info card. The view is always the same class, inflated against the
 * parent container, while the presenter depends on the "key_biz_type" extra: "bike" and "ofo" get
 * the HTW presenter, "ebike" gets the BH one, and anything else gets none. bind then makes the
 * presenter the view's listener for the details and return-bike taps.
 */
package com.didi.ride.en.component.parkingspotinfo;

import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.en.component.parkingspotinfo.presenter.AbsParkingSpotInfoPresenter;
import com.didi.ride.en.component.parkingspotinfo.presenter.RideBHParkingSpotInfoPresenter;
import com.didi.ride.en.component.parkingspotinfo.presenter.RideHTWParkingSpotInfoPresenter;
import com.didi.ride.en.component.parkingspotinfo.view.AbsParkingSpotInfoView;
import com.didi.ride.en.component.parkingspotinfo.view.RideParkingSpotInfoView;

public class RideParkingSpotInfoComponent extends BaseComponent<AbsParkingSpotInfoView, AbsParkingSpotInfoPresenter> {

    @Override
    protected void bind(ComponentParams params, AbsParkingSpotInfoView view, AbsParkingSpotInfoPresenter presenter) {
        // The view is never null here because onCreateView always creates one; a null presenter
        // just leaves both buttons without a handler, since the view checks its listener before
        // each call.
        view.setParkingSpotInfoViewListener(presenter);
    }

    @Override
    protected AbsParkingSpotInfoView onCreateView(ComponentParams params, ViewGroup parent) {
        // The parent is passed so that inflation can use its layout parameters.
        return new RideParkingSpotInfoView(params.bizCtx.getContext(), parent);
    }

    @Override
    protected AbsParkingSpotInfoPresenter onCreatePresenter(ComponentParams params) {
        Bundle bundle = params.extras;
        //当前业务线
        String lineType = bundle.getString("key_biz_type");
        // Stays null for unrecognised or missing line types.
        AbsParkingSpotInfoPresenter presenter = null;

        if ("bike".equals(lineType) || "ofo".equals(lineType)) {
            presenter = new RideHTWParkingSpotInfoPresenter(params.bizCtx.getContext());
        } else if ("ebike".equals(lineType)) {
            presenter = new RideBHParkingSpotInfoPresenter(params.bizCtx.getContext());
        }
        return presenter;
    }
}
