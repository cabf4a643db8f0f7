/*
 * Builds the X panel component. The view is always a RideXPanelView, while the presenter is chosen
 * from the page id, and a bike flag read from the extras is passed only to the on-service
 * presenter. bind is empty, so no extra wiring happens here.
 */
package com.didi.ride.component.xpanel;

import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.xpanel.presenter.AbsRideXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideEndServiceXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideInfoConfirmXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideOnServiceXPanelPresenter;
import com.didi.ride.component.xpanel.presenter.RideUnlockEducationXPanelPresenter;
import com.didi.ride.component.xpanel.view.IRideXPanelView;
import com.didi.ride.component.xpanel.view.RideXPanelView;

public class RideXPanelComponent extends BaseComponent<IRideXPanelView, AbsRideXPanelPresenter> {

    @Override
    protected IRideXPanelView onCreateView(ComponentParams params, ViewGroup parent) {
        Context context = params.bizCtx.getContext();
        return new RideXPanelView(context, parent);
    }

    @Override
    protected AbsRideXPanelPresenter onCreatePresenter(ComponentParams params) {

        boolean isBikeService = false;

        Bundle bundle = params.extras;
        String businessType = bundle.getString("key_biz_type");

        // The flag is true only for the biz type "bike" or the one other listed value, and any
        // other or missing value leaves it false. For pageID 1010 with "bike", the result is
        // RideOnServiceXPanelPresenter(context, true).
        if ("bike".equals(businessType) || "ofo".equals(businessType)) {
            isBikeService = true;
        }

        if (params.pageID == 1015) {
            return new RideEndServiceXPanelPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 1010) {
            return new RideOnServiceXPanelPresenter(params.bizCtx.getContext(), isBikeService);
        } else if (params.pageID == 2021) {
            return new RideUnlockEducationXPanelPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2011) {
            return new RideInfoConfirmXPanelPresenter(params.bizCtx.getContext());
        }

        // Page ids other than the four above get no presenter.
        return null;
    }

    @Override
    protected void bind(ComponentParams params, IRideXPanelView view, AbsRideXPanelPresenter presenter) {
    }
}
