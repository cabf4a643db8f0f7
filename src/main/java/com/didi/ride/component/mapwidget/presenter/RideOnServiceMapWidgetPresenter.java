/*
 * Drives the map widget during a ride, choosing between the two bike order types with isHtwOrder.
 * Repair clicks open a repair page for the current order of the matching type. Customer-service
 * clicks first query the user's risk tags. Ordinary users go straight to the help page. A
 * special-risk user sees a blocking wait dialog, and either its button or a delayed timeout task
 * opens the page. Dialog id 512 is the loading tip and 768 is the wait dialog. Homing, repair and
 * customer-service clicks each also report a check state through RidingTrackHelper with the saved
 * session bundle.
 */
package com.didi.ride.component.mapwidget.presenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.config.ApolloFeatureLoader;
import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.env.AppEnvService;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ammox.biz.location.LocationInfo;
import com.didi.bike.ammox.biz.webview.WebViewService2;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.trace.EbikeTrace;
import com.didi.bike.ebike.web.EbikeUrls;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.MessageDialogInfo;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.biz.config.CustomerServiceRidingConfig;
import com.didi.ride.biz.config.MapRepairConfig;
import com.didi.ride.biz.data.req.RideQueryUserRiskTagsReq;
import com.didi.ride.biz.data.resp.RideUserRiskTags;
import com.didi.ride.ui.onservice.RidingTrackHelper;
import com.didi.ride.util.RideNavigator;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;

/**
 * 骑行进行中业务地图控制
 */
public class RideOnServiceMapWidgetPresenter extends AbsMapWidgetPresenter {
    /**
     * Runs when the wait time ends, closing the wait dialog and opening the help page just as its
     * button does; the button and onRemove both cancel it.
     */
    private Runnable serviceTimeoutTask = new Runnable() {
        @Override
        public void run() {
            dismissDialog(768);
            openCustomerServicePage();
        }
    };
    /**
     * Holds the Bundle given to onAdd, which is passed to every trackCheckState call.
     */
    private Bundle sessionBundle;
    private boolean isHtwOrder;

    public RideOnServiceMapWidgetPresenter(Context context, boolean isHtwOrder) {
        super(context);
        this.isHtwOrder = isHtwOrder;
    }

    @Override
    protected void onAdd(Bundle savedInstanceState) {
        super.onAdd(savedInstanceState);
        sessionBundle = savedInstanceState;
        MapRepairConfig repairConfig = ApolloFeatureLoader.loadFeature(MapRepairConfig.class);
        // Customer service is hidden for htw orders and otherwise follows config, while repair
        // visibility comes from the remote feature config.
        boolean showCustomerService = !isHtwOrder && CustomerServiceRidingConfig.isCustomerServiceRidingEnabled();
        boolean showRepair = repairConfig.isEnabled();
        view.setButtonsVisible(showCustomerService, showRepair, true);
    }

    /**
     * 重置地图时的埋点
     */
    @Override
    protected void traceHomingClick() {
        RideTrace.track("ride_riding_homing_ck");
        RidingTrackHelper.trackCheckState(getFragment(), sessionBundle, 4);
    }

    @Override
    public void onRepairClick() {
        // Both branches track first and open a page only when the matching order manager has a
        // current order, using the same repair reason and entry code. They differ in trace calls,
        // order source and URL builder.
        if (isHtwOrder) {
            RideTrace.createEvent("ride_riding_repair_ck")
                    .setBikeBizType()
                    .setLockType()
                    .send();

            Trace.ActionTrace.sendWithType("bike_driverCard_ck", 1);

            HTOrder orderModel = OrderManager.getInstance().getCurrentOrder();
            if (orderModel != null) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = HtwUrls.buildRepairUrl(orderModel.bikeId, orderModel.getOrderIdString(), "broken", 3);
                params.showRefresh = false;
                params.showClose = false;
                params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;

                RideNavigator.openWebPage(context, params);
            }
        } else {
            RideTrace.createEvent("ride_riding_repair_ck")
                    .setEbikeBizType()
                    .send();
            EbikeTrace.create("ebike_p_riding_repair_ck").report(context);
            BHOrder orderModel = BHOrderManager.getInstance().getCurrentOrder();
            if (orderModel != null) {
                WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
                params.url = EbikeUrls.hamRepairsUrl(orderModel.bikeId, orderModel.getOrderIdText(), "broken", 3);
                params.showRefresh = false;
                params.showClose = false;
                params.immersive = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.INDEPENDENT_APP;

                RideNavigator.openWebPage(context, params);
            }
        }

        // Reported for both order types, whether or not a page was opened.
        RidingTrackHelper.trackCheckState(getFragment(), sessionBundle, 6);
    }

    @Override
    public void onCustomServiceClick() {
        // For htw orders no request is made and no page opens; only the check-state report at the
        // end runs.
        if (!this.isHtwOrder) {
            RideTrace.createEvent("ride_riding_cs_ck")
                    .setEbikeBizType()
                    .send();

            // The loading tip stays up until the risk-tag request answers, and both callbacks
            // dismiss it by its id 512.
            showTipDialog(R.string.ride_loading);

            RideQueryUserRiskTagsReq req = new RideQueryUserRiskTagsReq();
            req.cityId = BizServices.getLocation().getCityInfo().cityId;
            BizServices.getKop().request(req, new KopCallback<RideUserRiskTags>() {
                @Override
                public void onSuccess(final RideUserRiskTags userRiskTags) {
                    dismissDialog(512);

                    // Special-risk users get a wait dialog first, while every other user, and any
                    // failed request, goes straight to the help page.
                    if ((userRiskTags.isSpecialRisk())) {
                        // 特殊风控，展示等待提示弹窗

                        RideTrace.createEvent("qj_didi_kefu_queue_sw")
                                .put("user_btype", userRiskTags.riskType)
                                .put("hold_time", userRiskTags.waitTime)
                                .send();

                        // The dialog cannot be cancelled, so it closes only through its button or
                        // the timeout task, and both dismiss id 768.
                        FreeDialog dialog = new FreeDialog.Builder(context)
                                .setMessage(userRiskTags.frontMsg)
                                .setCancelable(false)
                                .addButton(new FreeDialogParam.Button.Builder(context.getText(R.string.ride_risk_user_custom_service))
                                        .setTextColor(ContextCompat.getColor(context, R.color.ride_color_FC9153))
                                        .setOnClickListener(new FreeDialogParam.OnClickListener() {
                                            @Override
                                            public void onClick(FreeDialog dialog, View v) {
                                                RideTrace.createEvent("qj_didi_kefu_queue_ck")
                                                        .put("user_btype", userRiskTags.riskType)
                                                        .put("hold_time", userRiskTags.waitTime)
                                                        .send();

                                                dismissDialog(768);
                                                // The button closes the dialog, cancels the
                                                // timeout and opens the service page.
                                                HandlerUtils.removeCallbacks(serviceTimeoutTask);
                                                openCustomerServicePage();
                                            }
                                        })
                                        .build())
                                .build();
                        // Shown under id 768 so the button and serviceTimeoutTask dismiss the same
                        // dialog.
                        showDialog(new FreeDialogInfo(768, dialog));

                        // waitTime is in minutes. waitTime is a long, so the product does not
                        // overflow int. For example, 2 minutes gives 120000 ms.
                        HandlerUtils.postDelayed(serviceTimeoutTask, userRiskTags.waitTime * 60 * 1000);
                    } else {
                        // 正常接入
                        openCustomerServicePage();
                    }
                }

                @Override
                public void onFailure(int errno, String msg) {
                    dismissDialog(512);

                    // 失败时先走原本逻辑
                    openCustomerServicePage();
                }
            });
        }
        RidingTrackHelper.trackCheckState(getFragment(), sessionBundle, 3);
    }

    @Override
    protected void onRemove() {
        super.onRemove();
        // Cancels a pending timeout so the help page is not opened after the presenter is removed.
        HandlerUtils.removeCallbacks(serviceTimeoutTask);
    }

    private void openCustomerServicePage() {
        EbikeTrace.create("ebike_p_riding_customService_ck").report(context);

        String currentUid = BizServices.getShare().getUid();
        LocationInfo location = BizServices.getLocation().getLastLocation();

        // The source tag depends on the app environment: one value for DIDI_TAB and another for
        // any other environment.
        String from = BizServices.getAppEnv().getAppEnv() == AppEnvService.AppEnv.DIDI_TAB ?
                "app_ddcck_xcz" : "app_hmck_xcz";

        WebViewService2.WebPageParams params = new WebViewService2.WebPageParams();
        // The order id comes from BHOrderManager, which fits because this page is reached only for
        // non-htw orders.
        params.url = EbikeUrls.helpUrl(currentUid, location.latitude, location.longitude,
                BHOrderManager.getInstance().getCurrentOrderId(), from);
        params.showRefresh = false;
        params.showClose = false;
        // Opened through the web view service directly, unlike the repair pages, which use
        // RideNavigator.
        BizServices.getWebView().open(context, params);
    }

    protected void showTipDialog(int resId) {
        // Uses id 512, the id the risk-tag callbacks dismiss.
        MessageDialogInfo dialog = new MessageDialogInfo(512);
        dialog.setMessage(context.getString(resId));
        showDialog(dialog);
    }
}
