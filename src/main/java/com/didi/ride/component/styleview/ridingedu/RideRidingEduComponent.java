/*
 * Builds the riding-education component only when the extras' key_biz_type is "ebike". In that
 * case it supplies a StyleContainer view and a RideBHRidingEduPresenter built from the business
 * context's Context. For any other or missing biz type, both factories return null. bind does
 * nothing.
 */
package com.didi.ride.component.styleview.ridingedu;

import android.view.ViewGroup;

import com.didi.onecar.base.BaseComponent;
import com.didi.onecar.base.ComponentParams;
import com.didi.ride.component.styleview.view.StyleContainer;
import com.didi.ride.component.styleview.view.StyleContract;

/**
 * @desc : 骑行教育component，仅电单车业务创建
 */
public class RideRidingEduComponent extends BaseComponent<StyleContract, AbsRideRidingEduPresenter> {

    @Override
    protected StyleContract onCreateView(ComponentParams componentParams, ViewGroup viewGroup) {
        // Calling equals on the literal lets a null bizType fall through to the null branch
        // without throwing.
        String bizType = componentParams.extras.getString("key_biz_type");
        if ("ebike".equals(bizType)) {
            return new StyleContainer(componentParams.bizCtx.getContext(), viewGroup);
        }
        return null;
    }

    @Override
    protected AbsRideRidingEduPresenter onCreatePresenter(ComponentParams componentParams) {
        String bizType = componentParams.extras.getString("key_biz_type");
        if ("ebike".equals(bizType)) {
            return new RideBHRidingEduPresenter(componentParams.bizCtx.getContext());
        }
        return null;
    }

    @Override
    protected void bind(ComponentParams componentParams, StyleContract iRideStyleView, AbsRideRidingEduPresenter absRideRidingEduPresenter) {

    }
}
