/*
 * Builds the parking-spot card as a view and presenter pair. The view is inflated into the host's
 * container, and the presenter is picked from the host's business-type extra. Binding then hands
 * the presenter to the view as its click listener.
 */
package com.didi.ride.component.parkingspotinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import com.didi.ride.component.parkingspotinfo.presenter.AbsParkingSpotInfoPresenter;
import com.didi.ride.component.parkingspotinfo.presenter.RideBHParkingSpotInfoPresenter;
import com.didi.ride.component.parkingspotinfo.presenter.RideHTWParkingSpotInfoPresenter;
import com.didi.ride.component.parkingspotinfo.view.ParkingSpotInfoView;
import com.didi.ride.component.parkingspotinfo.view.ParkingSpotInfoViewImpl;

public class ParkingSpotInfoComponent extends BaseComponent<ParkingSpotInfoView, AbsParkingSpotInfoPresenter> {

    @Override
    protected ParkingSpotInfoView onCreateView(ComponentHost componentHost, ViewGroup container) {
        return createView(componentHost, container);
    }

    @Override
    protected AbsParkingSpotInfoPresenter onCreatePresenter(ComponentHost componentHost) {
        return createPresenter(componentHost);
    }

    @Override
    protected void onBindViewWithPresenter(ComponentHost componentHost, ComponentView view, IPresenter presenter) {
        bindPresenter(componentHost, (ParkingSpotInfoView) view, (AbsParkingSpotInfoPresenter) presenter);
    }

    protected void bindPresenter(ComponentHost componentHost, ParkingSpotInfoView view, AbsParkingSpotInfoPresenter presenter) {
        // The view forwards close, details and return clicks to this presenter; until this runs,
        // the view's null check drops its clicks.
        view.setListener(presenter);
    }

    protected ParkingSpotInfoView createView(ComponentHost componentHost, ViewGroup container) {
        return new ParkingSpotInfoViewImpl(componentHost.owner.getContext(), container);
    }

    protected AbsParkingSpotInfoPresenter createPresenter(ComponentHost componentHost) {
        // Maps the "key_biz_type" extra to a presenter: "bike" or "ofo" gives
        // RideHTWParkingSpotInfoPresenter and "ebike" gives RideBHParkingSpotInfoPresenter, while
        // any other value, or a missing key, falls through to null.
        String productType = componentHost.extras.getString("key_biz_type");
        if ("bike".equals(productType) || "ofo".equals(productType)) {
            return new RideHTWParkingSpotInfoPresenter(componentHost.owner.getContext());
        }
        if ("ebike".equals(productType)) {
            return new RideBHParkingSpotInfoPresenter(componentHost.owner.getContext());
        }

        return null;
    }
}
