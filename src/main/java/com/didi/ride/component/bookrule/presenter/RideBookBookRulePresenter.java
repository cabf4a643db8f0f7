/*
 * Rule presenter for page 2014. Once the popup style is ready, it also opens the rule page itself,
 * at most three times as counted in RidePrefs, and skips that when the bundle says it came from
 * page 2017.
 */
package com.didi.ride.component.bookrule.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.RidePrefs;

/**
 * 预约车辆页规则展示
 */
public class RideBookBookRulePresenter extends AbsRideBookRulePresenter {

    public RideBookBookRulePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        observeViewModel();
    }

    @Override protected void onPopupStyleReady() {
        super.onPopupStyleReady();

        if (isFromRideBookPage()) {
            return;
        }

        int count = RidePrefs.getBookVehicleRuleDialogCount();
        // The stored count gates the popup, e.g. a stored 2 opens the window and stores 3, and
        // from then on nothing opens.
        if (count >= 3) {
            // 超过限制不在弹窗
            return;
        }
        showRuleWindow();
        count++;
        RidePrefs.setBookVehicleRuleDialogCount(count);
    }

    @Override protected void traceShow() {
        RideTrace.createEvent("ride_reserve_ruleNotice_sw").addParam("page", 1).report();
    }

    private boolean isFromRideBookPage() {
        if (bundle == null) {
            return false;
        }
        int fromPage = bundle.getInt("key_from_page_id");
        return fromPage == 2017;
    }
}
