/*
 * Builds the riding-info panel and its presenter and links them. createView makes a
 * RidingInfoPanel, createPresenter makes a RideNewRidingInfoPresenter with a bike flag taken from
 * the host extras, and bindComponent hands the view to the presenter.
 */
package com.didi.ride.component.ridinginfo;

import com.didi.onecar.base.IPresenter;
import com.didi.onecar.base.ComponentView;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentHost;
import com.didi.ride.component.ridinginfo.presenter.RideNewRidingInfoPresenter;
import com.didi.ride.component.ridinginfo.view.RidingInfoPanel;
import com.didi.ride.component.ridinginfo.view.RidingInfoView2;

public class RidingInfoComponent extends BaseComponent<RidingInfoView2, RideNewRidingInfoPresenter> {

    @Override
    protected void bindComponent(ComponentHost params, ComponentView view, IPresenter presenter) {
        ((RideNewRidingInfoPresenter) presenter).setIView((RidingInfoView2) view);
    }

    @Override
    protected RidingInfoView2 createView(ComponentHost params, ViewGroup container) {
        return new RidingInfoPanel(params.fragment.getContext());
    }

    @Override
    protected RideNewRidingInfoPresenter createPresenter(ComponentHost params) {
        final String bizType = params.extras.getString("key_biz_type");
        // The flag is true only for "bike" or "ofo". A missing extra gives null and yields false,
        // because equals is called on the literal.
        boolean isBike = "bike".equals(bizType) || "ofo".equals(bizType);
        return new RideNewRidingInfoPresenter(params.fragment.getContext(), isBike);
    }

}
