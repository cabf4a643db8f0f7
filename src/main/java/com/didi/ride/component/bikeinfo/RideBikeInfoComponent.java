/*
 * Builds the bike info card component, which always creates a RideBikeInfoView and picks a
 * presenter from the page id. For page 1010 it also reads the business type from the extras. When
 * no case matches, it returns null as the presenter. bind does nothing, so any wiring between view
 * and presenter happens elsewhere.
 */
package com.didi.ride.component.bikeinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.bikeinfo.presenter.AbsBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.BHBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.HTWBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.RideBookBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.presenter.RideBookingBikeInfoPresenter;
import com.didi.ride.component.bikeinfo.view.IBikeInfoView;
import com.didi.ride.component.bikeinfo.view.RideBikeInfoView;

public class RideBikeInfoComponent extends BaseComponent<IBikeInfoView, AbsBikeInfoPresenter> {

    @Override
    protected void bind(ComponentParams params, IBikeInfoView view, AbsBikeInfoPresenter presenter) {

    }

    @Override
    protected IBikeInfoView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideBikeInfoView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsBikeInfoPresenter onCreatePresenter(ComponentParams params) {
        // For example, page 1010 with type "ebike" gives BHBikeInfoPresenter, while "bike" or
        // "ofo" gives HTWBikeInfoPresenter. Any other type on page 1010 falls through to the null
        // return.
        if (params.pageID == 1010) {
            String bizType = params.extras.getString("key_biz_type");

            // Comparing from the literal keeps a missing key, where getString yields null, from
            // throwing; it just matches no branch.
            if ("bike".equals(bizType) || "ofo".equals(bizType)) {
                return new HTWBikeInfoPresenter(params.bizCtx.getContext());
            } else if ("ebike".equals(bizType)) {
                return new BHBikeInfoPresenter(params.bizCtx.getContext());
            }
        } else if (params.pageID == 2014) {
            // Pages 2014 and 2015 ignore the business type entirely.
            return new RideBookBikeInfoPresenter(params.bizCtx.getContext());
        } else if(params.pageID == 2015){
            return new RideBookingBikeInfoPresenter(params.bizCtx.getContext());
        }
        // Reached for an unknown page id or an unmatched type on page 1010.
        return null;
    }
}
