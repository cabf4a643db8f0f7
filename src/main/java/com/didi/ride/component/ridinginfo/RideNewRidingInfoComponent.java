/*
 * Builds the riding-info card from a RideNewRidingInfoView made with the business context and a
 * presenter told at creation whether the ride counts as a bike. Binding gives the view to the
 * presenter, so the presenter pushes data into the view.
 */
package com.didi.ride.component.ridinginfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.ridinginfo.presenter.RideNewRidingInfoPresenter;
import com.didi.ride.component.ridinginfo.view.IRidingNewInfoView;
import com.didi.ride.component.ridinginfo.view.RideNewRidingInfoView;

/**
 * 小卡骑行信息
 *
 */
public class RideNewRidingInfoComponent extends BaseComponent<IRidingNewInfoView, RideNewRidingInfoPresenter> {
    @Override
    protected void bind(ComponentParams params, IRidingNewInfoView view, RideNewRidingInfoPresenter presenter) {
        presenter.setIView(view);
    }

    @Override
    protected IRidingNewInfoView onCreateView(ComponentParams params, ViewGroup container) {
        RideNewRidingInfoView view = new RideNewRidingInfoView(params.bizCtx.getContext());
        return view;
    }

    @Override
    protected RideNewRidingInfoPresenter onCreatePresenter(ComponentParams params) {
        String bizType = params.extras.getString("key_biz_type");
        // True for "bike" or "ofo"; false for "ebike" or any other value. Calling equals on the
        // literal keeps a missing key (null) from throwing and makes it count as not a bike.
        boolean isBike = "bike".equals(bizType) || "ofo".equals(bizType);
        return new RideNewRidingInfoPresenter(params.bizCtx.getContext(), isBike);
    }
}
