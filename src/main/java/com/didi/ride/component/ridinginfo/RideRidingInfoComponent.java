/*
 * Picks a presenter by page and biz type and pairs it with a RideRidingInfoView inflated against
 * the container. Binding registers the presenter as the view's listener, so taps on the view's
 * rows go back to the presenter.
 */
package com.didi.ride.component.ridinginfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.ridinginfo.presenter.AbsRidingInfoPresenter;
import com.didi.ride.component.ridinginfo.presenter.BHRidingInfoPresenter;
import com.didi.ride.component.ridinginfo.presenter.HTWRidingInfoPresenter;
import com.didi.ride.component.ridinginfo.view.RidingInfoView;
import com.didi.ride.component.ridinginfo.view.RideRidingInfoView;

@Deprecated
public class RideRidingInfoComponent extends BaseComponent<RidingInfoView, AbsRidingInfoPresenter> {
    @Override
    protected void bind(ComponentParams params, RidingInfoView view, AbsRidingInfoPresenter presenter) {
        view.setListener(presenter);
    }

    @Override
    protected RidingInfoView onCreateView(ComponentParams params, ViewGroup container) {
        RidingInfoView view = new RideRidingInfoView(params.bizCtx.getContext(), container);
        return view;
    }

    @Override
    protected AbsRidingInfoPresenter onCreatePresenter(ComponentParams params) {
        // Only page 1010 gets a presenter. Any other page, or a biz type other than bike, ofo or
        // ebike, returns null. For example, page 1010 with "ebike" gets BHRidingInfoPresenter, and
        // with "bike" it gets HTWRidingInfoPresenter.
        if (params.pageID == 1010) {
            String bizType = params.extras.getString("key_biz_type");
            if ("bike".equals(bizType) || "ofo".equals(bizType)) {
                return new HTWRidingInfoPresenter(params.bizCtx.getContext());
            }
            if ("ebike".equals(bizType)) {
                return new BHRidingInfoPresenter(params.bizCtx.getContext());
            }
        }
        return null;
    }
}
