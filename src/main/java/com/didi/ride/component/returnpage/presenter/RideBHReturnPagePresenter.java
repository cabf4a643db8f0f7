/*
 * Return page presenter backed by a fragment-scoped RideBHReturnViewModel. When its state is
 * restored, it shows the saved check result as a lock result and keeps it so a back press can be
 * traced. The fee detail page URL is built from the app environment, city, last location and
 * current order id.
 */
package com.didi.ride.component.returnpage.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.base.ViewModelHelper;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.biz.data.lock.RideServiceEndCheckResult;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.biz.viewmodel.returnbike.AbsRideReturnViewModel;
import com.didi.ride.biz.viewmodel.returnbike.RideBHReturnViewModel;
import com.didi.ride.util.RideNavigator;

/**
 * 还车结果页 Presenter
 */
public class RideBHReturnPagePresenter extends AbsRideReturnPagePresenter {

    private RideBHReturnViewModel bhReturnViewModel;
    private RideServiceEndCheckResult lastCheckResult;

    public RideBHReturnPagePresenter(Context context) {
        super(context);
    }

    @Override
    AbsRideReturnViewModel createViewModel() {
        bhReturnViewModel = ViewModelHelper.ofFragment(getFragment(), RideBHReturnViewModel.class);
        return bhReturnViewModel;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        if (savedInstanceState != null) {
            // Restoration happens only when savedInstanceState is present. The result under this
            // key is shown with isLock true, and it is also the only place lastCheckResult is set.
            RideServiceEndCheckResult checkResult = (RideServiceEndCheckResult) savedInstanceState.getSerializable("key_ready_return_result");
            if (checkResult != null) {
                showCheckResult(checkResult, true);
                lastCheckResult = checkResult;
            }
        }
    }

    @Override
    protected boolean onBackPressed(IPresenter.BackType type) {
        // Back presses are traced, with action -1, only after a restored result; the default back
        // handling runs in either case.
        if (lastCheckResult != null) {
            trackClick(lastCheckResult, true, -1, "");
        }
        return super.onBackPressed(type);
    }

    @Override
    void openFeeDetail() {
        // The DIDI_TAB environment selects one sub-page id; every other environment uses the other
        // one.
        String subPageId = AmmoxBizService.getAppEnvService().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB ? "app_ddcck_xcz" : "app_hmck_xcz";
        String city_id = AmmoxBizService.getCityService().getCityId();
        LocationInfo locationInfo = AmmoxBizService.getLocationService().getLastLocation();
        String url = com.didi.bike.ebike.web.WebUrlHelper.buildFeeDetailUrl(city_id, locationInfo.latitude, locationInfo.longitude, RideOrderManager.getInstance().getOrderId(), subPageId);
        RideNavigator.openUrl(mContext, url);
    }
}
