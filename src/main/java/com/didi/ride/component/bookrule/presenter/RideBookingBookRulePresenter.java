/*
 * Rule presenter for page 2015. It runs the base flow unchanged and only tags the show event with
 * page 2.
 */
package com.didi.ride.component.bookrule.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.biz.RideTrace;

/**
 * 预约中页规则展示
 */
public class RideBookingBookRulePresenter extends AbsRideBookRulePresenter {

    public RideBookingBookRulePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        observeViewModel();
    }

    @Override protected void traceShow() {
        RideTrace.createEvent("ride_reserve_ruleNotice_sw").addParam("page", 2).report();
    }
}
