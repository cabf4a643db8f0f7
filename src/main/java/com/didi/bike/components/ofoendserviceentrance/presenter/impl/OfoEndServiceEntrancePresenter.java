/*
 * Ends the current ofo ride order and moves the user on to payment. A request starts from a button
 * click through endService, or from one of two published events. The manual paths show a loading
 * dialog and error toasts, while the auto event runs silently. Either way the server reply goes to
 * handleEndOrderResult, which shows a repair notice, reports an error, or updates the cached order
 * and forwards to the pay page.
 */
package com.didi.bike.components.ofoendserviceentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.ridecomps.ofo.OfoService;
import com.didi.bike.components.ofoendserviceentrance.presenter.AbsEndServiceEntrancePresenter;
import com.didi.bike.utils.BikeResourceUtil;
import com.didi.ofo.business.model.OfoDidiBaseObject;
import com.didi.ofo.business.model.OfoEndOrderResult;
import com.didi.ofo.business.model.OfoOrder;
import com.didi.ofo.business.net.OfoDiDiRpcCallback;
import com.didi.ofo.business.net.OfoRequestService;
import com.didi.ofo.business.net.request.OfoEndOrderRequest;
import com.didi.ofo.business.store.OfoLoginFacade;
import com.didi.ofo.business.utils.OfoOrderHelper;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.ToastHandler;
import com.didi.onecar.base.dialog.FreeDialogInfo;
import com.didi.onecar.base.dialog.LoadingDialogInfo;
import com.didi.onecar.utils.OmegaUtils;
import com.didi.ride.R;
import com.didi.sdk.util.ResourcesHelper;
import com.didi.sdk.view.dialog.FreeDialog;
import com.didi.sdk.view.dialog.FreeDialogParam;
import com.didi.unifiedPay.component.model.PayParam;

import java.util.HashMap;
import java.util.Map;

public class OfoEndServiceEntrancePresenter extends AbsEndServiceEntrancePresenter {
    /**
     * The dialog ids let dismissDialog close the right dialog: STEP_END_ORDER tags the loading
     * dialog and STEP_PAY_DIALOG tags the repair-order notice.
     */
    private static final int STEP_END_ORDER = 1;
    private static final int STEP_PAY_DIALOG = 2;

    public OfoEndServiceEntrancePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        OmegaUtils.trackEvent("ofoend_tab_sw");
        mView.setText(ResourcesHelper.getString(mContext, R.string.ride_end_service));

        // Both keys share one listener instance, which also lets onRemove unsubscribe it.
        subscribe("ofo_end_service_event_auto", eventListener);
        subscribe("ofo_end_service_event_manual", eventListener);

        int paddingValue = BikeResourceUtil.getDimensionPixelSize(mContext, R.dimen.dp_8);
        if (null != mView.getView()) {
            mView.getView().setPadding(paddingValue, paddingValue, paddingValue, paddingValue);
        }
    }

    /**
     * Kept as a field so that onRemove unsubscribes the same instance that onAdd subscribed.
     */
    private BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent> eventListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.NullEvent>() {

        @Override
        public void onEvent(String key, BaseEventPublisher.NullEvent event) {
            // The manual event behaves like a click, with a loading dialog and toasts. The auto
            // event passes false, so it shows no loading dialog and failures stay silent.
            if ("ofo_end_service_event_manual".equals(key)) {
                endOrder(true);
            } else if ("ofo_end_service_event_auto".equals(key)) {
                endOrder(false);
            }
        }
    };

    @Override
    protected void onRemove() {
        super.onRemove();
        unsubscribe("ofo_end_service_event_auto", eventListener);
        unsubscribe("ofo_end_service_event_manual", eventListener);
    }

    @Override
    public void endService() {
        OmegaUtils.trackEvent("ofoend_end_ck");
        endOrder(true);
    }

    /**
     * Falls back to an empty string when there is no current order, and the request is still sent
     * with that id.
     */
    protected String getOrderId() {
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        return order != null ? order.getOid() : "";
    }

    public void endOrder(final boolean showLoading) {
        OfoEndOrderRequest request = new OfoEndOrderRequest();
        request.token = OfoLoginFacade.getInstance().getToken(mContext);
        request.orderId = getOrderId();
        // The loading dialog cannot be cancelled, so it stays until handleEndOrderResult dismisses
        // it after a reply.
        if (showLoading) {
            LoadingDialogInfo info = new LoadingDialogInfo(STEP_END_ORDER);
            info.setCancelable(false);
            info.setMessage(ResourcesHelper.getString(mContext, R.string.ride_end_service));
            showDialog(info);
        }
        // Success and error both go to handleEndOrderResult with the same showLoading flag
        // captured from this call, so one method decides the outcome from the result fields.
        OfoRequestService.doHttpRequest(mContext, request, new OfoDiDiRpcCallback(new OfoEndOrderResult()) {

            @Override
            public void onError(OfoDidiBaseObject result) {
                onEndOrderFailure((OfoEndOrderResult) result);
            }

            @Override
            public void onResult(OfoDidiBaseObject result) {
                onEndOrderSuccess((OfoEndOrderResult) result);
            }

            public void onEndOrderSuccess(OfoEndOrderResult result) {
                handleEndOrderResult(result, showLoading);
            }

            public void onEndOrderFailure(OfoEndOrderResult result) {
                handleEndOrderResult(result, showLoading);
                Map<String, Object> map = new HashMap<>();
                // Both keys hold the throwable from the result, and this runs after the result has
                // already been handled.
                map.put("code", result.getThrowable());
                map.put("errmsg", result.getThrowable());
                OmegaUtils.trackEvent("ofo_finishorder_ab_fail", map);
            }
        });
    }

    private void handleEndOrderResult(OfoEndOrderResult result, boolean showLoading) {
        // Runs on every reply. When showLoading was false, no dialog with this id was shown by
        // this call.
        dismissDialog(STEP_END_ORDER);
        // A repair order needing no payment shows errmsg in a dialog that cannot be cancelled. For
        // example, isOk with isRepairOrder 1 and needPay 1 skips this branch and goes on to
        // payment.
        if (result.isOk() && result.isRepairOrder == 1 && result.needPay == 0) {
            FreeDialog dialog = new FreeDialog.Builder(mContext).setMessage(result.errmsg).setCancelable(false).setCanceledOnTouchOutside(false)
                            .addButton(new FreeDialogParam.Button.Builder(ResourcesHelper.getString(mContext, R.string.ride_ensure))
                            .setTextColor(ContextCompat.getColor(mContext, R.color.ride_color_FC9153))
                            .setOnClickListener(new FreeDialogParam.OnClickListener() {

                                @Override
                                public void onClick(FreeDialog dialog, android.view.View button) {
                                    // Confirming closes the notice and goes back with
                                    // bike_form_to_home_key set to 1.
                                    dismissDialog(STEP_PAY_DIALOG);
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("bike_form_to_home_key", 1);
                                    goBack(bundle);
                                }
                            }).build()).build();
            showDialog(new FreeDialogInfo(STEP_PAY_DIALOG, dialog));
            return;
        } else if (!result.isOk()) {
            ToastHandler.ToastInfo info = new ToastHandler.ToastInfo();
            info.setDuration(1);
            info.setType(ToastHandler.ToastType.ERROR);
            if (TextUtils.isEmpty(result.errmsg)) {
                info.setMessage(mContext.getString(R.string.ride_param_illegal));
            } else {
                info.setMessage(result.errmsg);
            }
            // The toast is shown only for manual requests, so an auto-triggered failure just
            // returns with no feedback.
            if (showLoading) {
                this.showToast(info);
            }
            return;
        }

        // 结束成功
        OfoOrder order = OfoOrderHelper.getCurrentOrder();
        // Copies the trade id, trip figures and the device's current location into the cached
        // order as the end point, if an order is still cached.
        if (order != null) {
            order.setOutTradeId(result.outTradeId);
            order.setEndLat(AmmoxBizService.getInstance().getLocation().lat);
            order.setEndLng(AmmoxBizService.getInstance().getLocation().lng);
            order.setDistance((float) (result.distance));
            order.setUnlockTime((long) result.unlockTime);
            order.setRedPacketAmount(result.redPacketAmount);
            order.setSpecialAct(result.isSpecialAct);
        }
        // Payment starts whether or not an order was cached above.
        startPay(result.outTradeId);
    }

    /**
     * Packs the trade id and login token into the pay parameters and forwards to the end-service
     * page provided by the ofo service.
     */
    private void startPay(String outTradeId) {
        Bundle bundle = new Bundle();
        PayParam param = new PayParam();
        param.outTradeId = outTradeId;
        param.outToken = OfoLoginFacade.getInstance().getToken(mContext);
        bundle.putSerializable("pay_param", param);
        bundle.putSerializable("ofo_extra_end_service_first_view", 1);
        forward(AmmoxServiceManager.getInstance().getService(OfoService.class).getEndServicePage(), bundle);
    }
}
