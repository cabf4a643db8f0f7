/*
 * Pairs one RideEducationInfoView with an education presenter. The presenter is picked from the
 * page ID and, for page 1010, from the business type extra. bind then makes that presenter the
 * view's listener. Every page gets the same view, and a page or type with no match gets a null
 * presenter.
 */
package com.didi.ride.component.educationinfo;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.educationinfo.presenter.AbsEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.BHEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.HTWEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.RideBookEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.RideBookingEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.RideShowVehiclesEducationInfoPresenter;
import com.didi.ride.component.educationinfo.presenter.SLEducationInfoPresenter;
import com.didi.ride.component.educationinfo.view.IEducationInfoView;
import com.didi.ride.component.educationinfo.view.RideEducationInfoView;
import com.didi.ride.util.RideBizUtil;

public class RideEducationInfoComponent extends BaseComponent<IEducationInfoView, AbsEducationInfoPresenter> {

    @Override
    protected void bind(ComponentParams componentParams, IEducationInfoView iEducationInfoView, AbsEducationInfoPresenter AbsEducationInfoPresenter) {
        iEducationInfoView.setEducationInfoViewListener(AbsEducationInfoPresenter);
    }

    @Override
    protected IEducationInfoView onCreateView(ComponentParams params, ViewGroup container) {
        return new RideEducationInfoView(params.bizCtx.getContext(), container);
    }

    @Override
    protected AbsEducationInfoPresenter onCreatePresenter(ComponentParams params) {
        if (params.pageID == 1010) {
            // The equals checks below are called on the literals, so a missing or unlisted value
            // matches none of them and page 1010 falls through to return null.
            final String bikeType = params.extras.getString("key_biz_type");
            if ("bike".equals(bikeType) || "ofo".equals(bikeType)) {
                // "bike" and "ofo" share this branch, where RideBizUtil.isCloseLockUseAppFromOrder
                // decides between the HTW and SL presenters. "ebike" always gets the BH presenter.
                if (!RideBizUtil.isCloseLockUseAppFromOrder()) {
                    return new HTWEducationInfoPresenter(params.bizCtx.getContext());
                } else {
                    return new SLEducationInfoPresenter(params.bizCtx.getContext());
                }
            } else if ("ebike".equals(bikeType)) {
                return new BHEducationInfoPresenter(params.bizCtx.getContext());
            }
        } else if (params.pageID == 2015) {
            return new RideBookingEducationInfoPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2014) {
            return new RideBookEducationInfoPresenter(params.bizCtx.getContext());
        } else if (params.pageID == 2016) {
            return new RideShowVehiclesEducationInfoPresenter(params.bizCtx.getContext());
        }
        return null;
    }

}
