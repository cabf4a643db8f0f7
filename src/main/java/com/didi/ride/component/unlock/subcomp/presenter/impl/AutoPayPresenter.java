/*
 * Handles the auto-pay interrupt shown during unlock. It asks the server whether auto-pay is open
 * for the current ride's business type, and closes the interrupt page once it is. Click id 1 sends
 * the user to a signing page. requestAutoPay reads the ready-unlock response from the owning
 * BaseUnlockComponent, and the hasReceivedResult flag is shared by both request callbacks.
 */
package com.didi.ride.component.unlock.subcomp.presenter.impl;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.data.req.RideAutoPayReq;
import com.didi.ride.biz.data.resp.RideAutoPay;
import com.didi.ride.biz.data.resp.RideReadyUnlockResp;
import com.didi.ride.biz.unlock.BaseUnlockComponent;
import com.didi.ride.component.unlock.subcomp.presenter.RideAbsInterruptPresenter;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.appinfo.AppInfo2;

public class AutoPayPresenter extends RideAbsInterruptPresenter {
    /**
     * Set after the first response of either kind. Because onSuccess checks it before setting it,
     * a first "not open" result is only traced, while any later "not open" result also shows the
     * error message.
     */
    private boolean hasReceivedResult;

    public AutoPayPresenter(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    protected void requestAutoPay() {
        super.requestAutoPay();
        RideAutoPayReq req = new RideAutoPayReq();
        req.deviceNo = AppInfo2.getSystemInfo();

        // Without the ready-unlock response there is no bizType to send, so the interrupt page is
        // popped and no request is made.
        RideReadyUnlockResp readyUnlockResp = ((BaseUnlockComponent) component).getReadyUnlockResp();
        if (readyUnlockResp == null) {
            RideRouter.popBackStack(getBusinessContext());
            return;
        }
        req.bizType = readyUnlockResp.bizType;
        BizServices.getKop().request(req, new KopCallback<RideAutoPay>() {
            @Override
            public void onSuccess(RideAutoPay result) {
                // When open is true, auto-pay is already enabled and the interrupt is no longer
                // needed, so the page is popped. Otherwise the page stays so the user can enable
                // auto-pay through the button.
                if (result.open) {
                    RideTrace.createEvent("qj_bike_third_service_success_bt")
                            .putString("scene", "autoPay")
                            .report();
                    RideRouter.popBackStack(getBusinessContext());
                } else {
                    RideTrace.createEvent("qj_bike_third_service_fail_bt")
                            .putString("scene", "autoPay")
                            .report();
                }
                if (!result.open && hasReceivedResult) {
                    ((BaseUnlockComponent) component).showMessageRes(R.string.ride_auto_pay_error_msg);
                }
                hasReceivedResult = true;
            }

            @Override
            public void onFailure(int errorCode, String errMsg) {
                ((BaseUnlockComponent) component).showMessageRes(R.string.ride_auto_pay_error_msg);
                // A failed request shows the error and also leaves the page, unlike a "not open"
                // success, which keeps the page open.
                RideRouter.popBackStack(getBusinessContext());
                hasReceivedResult = true;
            }
        });
    }


    @Override
    public void notifyComponent(int type, int clickId) {
        onButtonClicked(clickId);
        // Only click id 1 starts enabling auto-pay; every other id goes through onButtonClicked
        // alone. In the DIDI_TAB app environment the wallet sign list activity opens; elsewhere a
        // web page built by HtwUrls opens without a refresh control.
        if (clickId == 1) {
            RideTrace.createEvent("qj_bike_third_service_start_bt")
                    .putString("scene", "autoPay")
                    .report();
            if (BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB) {
                SignListActivity.start(context);
            } else {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = HtwUrls.buildNoSecretPayUrl();
                params.showRefresh = false;
                RideNavigator.openWebPage(context, params);
            }
        }
    }
}
