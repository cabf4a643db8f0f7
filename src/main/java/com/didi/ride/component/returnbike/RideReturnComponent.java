/*
 * Builds the return-bike component. The view is always a StyleContainer, and the presenter is
 * chosen from the "key_biz_type" extra and the page ID. bind is empty, so this class adds no
 * wiring between view and presenter after they are created.
 */
package com.didi.ride.component.returnbike;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.returnbike.presenter.AbsRideReturnPresenter;
import com.didi.ride.component.returnbike.presenter.RideBHPageReturnPresenter;
import com.didi.ride.component.returnbike.presenter.RideBHRidingReturnPresenter;
import com.didi.ride.component.returnbike.presenter.RideHTReturnPresenter;
import com.didi.ride.component.styleview.view.StyleContainer;
import com.didi.ride.component.styleview.view.StyleContract;

public class RideReturnComponent extends BaseComponent<StyleContract, AbsRideReturnPresenter> {

    @Override
    protected void bind(ComponentParams params, StyleContract view, AbsRideReturnPresenter presenter) {

    }

    @Override
    protected StyleContract onCreateView(ComponentParams params, ViewGroup container) {
        return new StyleContainer(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsRideReturnPresenter onCreatePresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        // A "bike" or "ofo" type takes priority over the page check; for example, type "ofo" on
        // page 2025 still gets the HT presenter.
        if ("bike".equals(bizType) || "ofo".equals(bizType)) {
            return new RideHTReturnPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2025) {
            return new RideBHPageReturnPresenter(params.bizCtx.getContext());
        } else {
            return new RideBHRidingReturnPresenter(params.bizCtx.getContext());
        }

    }

}
