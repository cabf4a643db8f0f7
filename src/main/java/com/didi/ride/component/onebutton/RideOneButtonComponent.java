/*
 * Chooses both the button view and the button presenter from the page ID in ComponentParams, and
 * for two pages also from a value in extras. Pages 2021 and 2011 get RideNewButtonView and every
 * other page gets RideOneButtonView. bind then registers the presenter as the view's click
 * listener so that button taps reach it.
 */
package com.didi.ride.component.onebutton;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.onebutton.presenter.AbsRideOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideBookInfoConfirmButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideBookOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideBookingOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideInfoConfirmButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideNfcGuideButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideShowVehiclesOneButtonPresenter;
import com.didi.ride.component.onebutton.presenter.RideUnlockEducationButtonPresenter;
import com.didi.ride.component.onebutton.view.IRideOneButtonView;
import com.didi.ride.component.onebutton.view.RideNewButtonView;
import com.didi.ride.component.onebutton.view.RideOneButtonView;

public class RideOneButtonComponent
        extends BaseComponent<IRideOneButtonView, AbsRideOneButtonPresenter> {

    @Override
    protected IRideOneButtonView onCreateView(ComponentParams params, ViewGroup container) {
        // pages 2021 and 2011 use the new button layout
        if(params.pageID == 2021 || params.pageID == 2011){
            return new RideNewButtonView(params.bizCtx.getContext(), container);
        } else {
            return new RideOneButtonView(params.bizCtx.getContext(), container);
        }
    }

    /**
     * The presenter must be a RideOneButtonViewListener for this call, and the view forwards
     * positive, negative and rules clicks to it. If onCreatePresenter returned null, the view
     * holds a null listener and its click handlers do nothing.
     */
    @Override
    protected void bind(ComponentParams params, IRideOneButtonView view, final AbsRideOneButtonPresenter presenter) {
        view.setRideOneButtonViewListener(presenter);
    }

    @Override
    protected AbsRideOneButtonPresenter onCreatePresenter(ComponentParams params) {
        // Stays null for any page ID not listed below, and for page 2019 when key_page_type is not
        // 1.
        AbsRideOneButtonPresenter presenter = null;
        if (params.pageID == 2014) {
            presenter = new RideBookOneButtonPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2015) {
            presenter = new RideBookingOneButtonPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2016) {
            presenter = new RideShowVehiclesOneButtonPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2019) {
            int pageType = params.extras.getInt("key_page_type");
            if (pageType == 1) {
                presenter = new RideNfcGuideButtonPresenter(params.bizCtx.getContext());
            }
        } else if (params.pageID == 2021) {
            presenter = new RideUnlockEducationButtonPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2011) {
            // Page 2011 chooses by the page it was opened from. Coming from page 2014 gives the
            // book-info confirm presenter, and any other value gives the plain info-confirm one.
            int fromPageId = params.extras.getInt("key_from_page_id");
            if (fromPageId == 2014) {
                presenter = new RideBookInfoConfirmButtonPresenter(params.bizCtx.getContext());
            } else {
                presenter = new RideInfoConfirmButtonPresenter(params.bizCtx.getContext());
            }
        }

        return presenter;

    }
}
