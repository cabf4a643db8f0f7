/*
 * Loads the dispatch fee reduction tip for the current order when the component is added, turns it
 * into a styled DispatchFeeInfo and shows it on the view. A failed request or the user's go-to-pay
 * click leads to startPay, which passes the current order's trade id to the listener hub as a pay
 * parameter.
 */
package com.didi.bike.component.dispatchfee.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.didi.bike.R;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.component.dispatchfee.model.DispatchFeeInfo;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.dispatchfee.DispatchFeeReductionTipReq;
import com.quavinex.blackhorse.data.dispatchfee.DispatchFeeTip;
import com.quavinex.blackhorse.utils.TextHighlightUtils;

public class RideDispatchFeePresenter extends AbsDispatchFeePresenter {
    public RideDispatchFeePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        // The request is keyed only by the current order id from OrderManager.
        DispatchFeeReductionTipReq req = new DispatchFeeReductionTipReq();
        req.orderId = OrderManager.getInstance().getCurrentOrderId();
        KopClient.getInstance().send(req, new KopCallback<DispatchFeeTip>() {
            @Override
            public void onSuccess(DispatchFeeTip dispatchFeeTip) {
                // A null tip is replaced with an empty one so the copying below still runs and the
                // card is shown with default text.
                if (dispatchFeeTip == null) {
                    dispatchFeeTip = new DispatchFeeTip();
                }
                DispatchFeeInfo info = new DispatchFeeInfo();
                info.areaToast = dispatchFeeTip.areaToast;
                info.badgeUrl = dispatchFeeTip.badgeUrl;
                info.newUserOrVip = dispatchFeeTip.newUserOrVip;
                info.vipLevel = dispatchFeeTip.vipLevel;
                info.rightsToast = dispatchFeeTip.rightsToast;

                // If styling throws, the raw server text is the fallback, and the card shows it
                // without strikethrough or color.
                try {
                    info.dispatchFeeToast = TextSpanUtils.applyColor(TextHighlightUtils.strikeThrough(dispatchFeeTip.dispatchFeeToast), ContextCompat.getColor(mContext, R.color.comp_color_FC9153));
                } catch (Exception e) {
                    info.dispatchFeeToast = dispatchFeeTip.dispatchFeeToast;
                }

                // A server prompt is highlighted in the same color; when it is empty, a local
                // reason string is used, chosen by whether the tip reports a VIP user.
                if (!TextUtils.isEmpty(dispatchFeeTip.warmPrompt)) {
                    info.warmPrompt = TextHighlightUtils.highlightColor(dispatchFeeTip.warmPrompt, ContextCompat.getColor(mContext, R.color.comp_color_FC9153));
                } else {
                    info.warmPrompt = dispatchFeeTip.isVip() ? mContext.getString(R.string.comp_dispatch_fee_reduction_reason_due_to_vip) : mContext.getString(R.string.comp_dispatch_fee_reduction_reason);
                }
                mView.showDispatchFee(info);
                // The exposure event is sent after the card is shown and records newUserOrVip as
                // its type.
                Analytics.newEvent("bicy_p_DispatchFeeReduce_sw").addParam("type", dispatchFeeTip.newUserOrVip).report(mContext);
            }

            @Override
            public void onFailure(int code, String serverError) {
                // On a request failure no card is shown and payment starts at once.
                RideDispatchFeePresenter.this.startPay();
            }
        });
    }

    /**
     * The card's go-to-pay button hands on to payment.
     */
    @Override
    public void onClickGotoPay() {
        startPay();
    }

    /**
     * Reads outTradeId from OrderManager's current order, which must be non-null here, wraps it in
     * a PayParam under the key pay_param and hands the bundle to ListenerHub's handleDestroy.
     */
    private void startPay() {
        PayParam payParam = new PayParam();
        payParam.outTradeId = OrderManager.getInstance().getCurrentOrder().outTradeId;
        Bundle payBundle = new Bundle();
        payBundle.putSerializable("pay_param", payParam);
        ListenerHub.getInstance().handleDestroy(payBundle);
    }
}
