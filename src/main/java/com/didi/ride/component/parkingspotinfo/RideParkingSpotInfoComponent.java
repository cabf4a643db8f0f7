/*
 * Wires the parking spot info panel into the component framework: onCreateView inflates the panel
 * for the given parent, onCreatePresenter picks a presenter from the biz type extra, and bind
 * registers that presenter as the panel's click listener.
 */
package com.didi.ride.component.parkingspotinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.parkingspotinfo.presenter.AbsParkingSpotInfoPresenter;
import com.didi.ride.component.parkingspotinfo.presenter.RideBHParkingSpotInfoPresenter;
import com.didi.ride.component.parkingspotinfo.presenter.RideHTWParkingSpotInfoPresenter;
import com.didi.ride.component.parkingspotinfo.view.IParkingSpotInfoView;
import com.didi.ride.component.parkingspotinfo.view.RideParkingSpotInfoView;

public class RideParkingSpotInfoComponent extends BaseComponent<IParkingSpotInfoView, AbsParkingSpotInfoPresenter> {
    @Override
    protected void bind(ComponentParams componentParams, IParkingSpotInfoView iParkingSpotInfoView,
                        AbsParkingSpotInfoPresenter absParkingSpotInfoPresenter) {
        // The presenter receives the panel's return, details and close clicks, so it must
        // implement the view's listener interface; until this runs, the panel's buttons do
        // nothing.
        iParkingSpotInfoView.setParkingSpotInfoListener(absParkingSpotInfoPresenter);
    }

    @Override
    protected IParkingSpotInfoView onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        return new RideParkingSpotInfoView(componentParams.bizCtx.getContext(), viewGroup);
    }

    @Override
    protected AbsParkingSpotInfoPresenter onCreatePresenter(ComponentParams componentParams) {
        String bizType = componentParams.extras.getString("key_biz_type");
        // Calling equals on the literal keeps a missing extra from throwing; "bike" and "ofo"
        // share one presenter and "ebike" gets the other.
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            return new RideHTWParkingSpotInfoPresenter(componentParams.bizCtx.getContext());
        } else if ("ebike".equals(bizType)) {
            return new RideBHParkingSpotInfoPresenter(componentParams.bizCtx.getContext());
        }

        // Any other biz type, including an absent one, yields no presenter.
        return null;
    }
}
