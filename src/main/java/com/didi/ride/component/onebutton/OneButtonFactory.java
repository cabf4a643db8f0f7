/*
 * Chooses which button view and which presenter a one-button component gets, based on the host's
 * componentId and, for some ids, values in host.args. createView and createPresenter hand off to
 * two protected hooks that a subclass can override. bindView then makes the presenter the view's
 * click listener, so clicks reach the presenter's onPositiveClick, onNegativeClick and
 * onRulesClick.
 */
package com.didi.ride.component.onebutton;

import android.view.ViewGroup;

import com.didi.onecar.base.ComponentFactory;
import com.didi.onecar.base.ComponentHost;
import com.didi.onecar.base.ComponentView;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.component.onebutton.view.NewButtonView;
import com.didi.ride.component.onebutton.view.OneButtonView;
import com.didi.ride.component.onebutton.view.SingleButtonView;
import com.didi.ride.component.onebutton.presenter.AbsRideOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideBookInfoConfirmButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideBookOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideBookingOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideInfoConfirmButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideNfcGuideButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideShowVehiclesOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideUnlockEducationButtonPresenter;

public class OneButtonFactory extends ComponentFactory {

    @Override
    protected ComponentView createView(ComponentHost host, ViewGroup parent) {
        // Component ids 2011 and 2021 get a NewButtonView. Every other id gets a SingleButtonView.
        return createButtonView(host, parent);
    }

    @Override
    protected void bindView(ComponentHost host, ComponentView componentView, IPresenter presenter) {
        // These casts hold because createButtonView returns a OneButtonView and
        // createOneButtonPresenter returns an AbsRideOneButtonPresenter.
        bindButtonView(host, (OneButtonView) componentView, (AbsRideOneButtonPresenter) presenter);
    }

    @Override
    protected IPresenter createPresenter(ComponentHost host) {
        return createOneButtonPresenter(host);
    }

    protected void bindButtonView(ComponentHost host, OneButtonView view, AbsRideOneButtonPresenter presenter) {
        // When createOneButtonPresenter returned null, null is passed here. Both shown views check
        // for a null listener before calling it, so their clicks are then ignored.
        view.setListener(presenter);
    }

    protected OneButtonView createButtonView(ComponentHost host, ViewGroup parent) {
        if (host.componentId == 2011
                || host.componentId == 2021) {
            return new NewButtonView(host.owner.getContext(), parent);
        }
        return new SingleButtonView(host.owner.getContext(), parent);
    }

    protected AbsRideOneButtonPresenter createOneButtonPresenter(ComponentHost host) {
        // Each listed componentId maps to one presenter. An id not listed falls through to the
        // final return null.
        if (host.componentId == 2014) {
            return new RideBookOneButtonPresenter(host.owner.getContext());
        } else if (host.componentId == 2015) {
            return new RideBookingOneButtonPresenter(host.owner.getContext());
        } else if (host.componentId == 2016) {
            return new RideShowVehiclesOneButtonPresenter(host.owner.getContext());
        } else if (host.componentId == 2019) {
            // Bundle.getInt returns 0 for a missing key, so without key_page_type this branch
            // creates no presenter and the method returns null.
            if (host.args.getInt("key_page_type") == 1) {
                return new RideNfcGuideButtonPresenter(host.owner.getContext());
            }
        } else if (host.componentId == 2021) {
            return new RideUnlockEducationButtonPresenter(host.owner.getContext());
        } else if (host.componentId == 2011) {
            // A missing key_from_page_id reads as 0, which selects RideInfoConfirmButtonPresenter.
            // Only 2014 selects the book-confirm variant.
            return host.args.getInt("key_from_page_id") == 2014 ?
                    new RideBookInfoConfirmButtonPresenter(host.owner.getContext()) :
                    new RideInfoConfirmButtonPresenter(host.owner.getContext());
        }
        // Reached for id 2019 when key_page_type is not 1, and for any id not listed above.
        return null;
    }

}
