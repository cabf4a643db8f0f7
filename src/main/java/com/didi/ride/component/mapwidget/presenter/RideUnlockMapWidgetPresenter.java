/*
 * Turns the unlock status held in UnlockStatusViewModel into tracking events for homing and
 * customer-service clicks, and opens the help page for the current ebike order. The view model is
 * fetched in onAdd, so both trace methods rely on that having run.
 */
package com.didi.ride.component.mapwidget.presenter;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.viewmodel.UnlockStatusViewModel;

/**
 * 开锁业务地图控制
 */
public class RideUnlockMapWidgetPresenter extends AbsMapWidgetPresenter {
    private UnlockStatusViewModel unlockStatusViewModel;
    private boolean isHtwOrder;

    public RideUnlockMapWidgetPresenter(Context context, boolean isHtwOrder) {
        super(context);
        this.isHtwOrder = isHtwOrder;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        unlockStatusViewModel = ViewModelHelper.getViewModel(getFragment(), UnlockStatusViewModel.class);
    }

    @Override
    public void traceHomingClick() {
        // A null status, or any status other than the three handled below, sends no homing event.
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        String eventId;
        switch (unlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_homing_ck";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_homing_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_homing_ck";
                break;
            default:
                return;
        }
        RideTrace.createEvent(eventId).send();
    }

    @Override
    public void onCustomServiceClick() {
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        // Tracking is skipped when there is no order or no state; a Timeout state is tracked as an
        // unlock failure, and any other state as a plain unlock click.
        if (order != null && order.getState() != null) {
            if (order.getState() == BHState.Timeout) {
                EbikeTrace.create("ebike_p_unlockfail_customService_ck").report(context);
            } else {
                EbikeTrace.create("ebike_p_unlock_customService_ck").report(context);
            }
        }

        String currentUid = BizServices.getShare().getUid();
        LocationInfo location = BizServices.getLocation().getLastLocation();

        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        String from = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB ?
                "app_ddcck_xcz" : "app_hmck_xcz";
        // Without a current order the help page still opens, with order id 0.
        params.url = EbikeUrls.helpUrl(currentUid, location.latitude, location.longitude, order != null ? order.orderId : 0L, from);
        params.showRefresh = false;
        params.showClose = false;
        BizServices.getWebView().open(context, params);

        // Status-based tracking runs after the page has been opened.
        traceCustomServiceClick();
    }

    @Override
    public void onRepairClick() {

    }

    private void traceCustomServiceClick() {
        UnlockStatusViewModel.UnlockStatus unlockStatus = unlockStatusViewModel.getUnlockStatusData().getValue();
        if (unlockStatus == null) {
            return;
        }

        String eventId;
        // act and type stay zero unless the status is UNLOCK_FAIL, so the extra lock-state event
        // below is sent only for a failed unlock, with action 4 and type 2.
        int act = 0, type = 0;
        switch (unlockStatus) {
            case UNLOCKING:
                eventId = "ride_unlocking_cs_ck";
                break;
            case FREE_CHARGE:
                eventId = "ride_success_cs_ck";
                break;
            case UNLOCK_FAIL:
                eventId = "ride_fail_cs_ck";
                act = 4;
                type = 2;
                break;
            default:
                return;
        }

        if (act > 0) {
            RideTrace.createEvent("qj_didi_lock_state_ck")
                    .put("action", act)
                    .put("type", type)
                    .send();
        }

        // The per-status event is sent for each of the three handled statuses, after the
        // lock-state event when there is one.
        RideTrace.createEvent(eventId)
                .setEbikeBizType()
                .send();
    }

}
