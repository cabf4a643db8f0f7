/*
 * Shows the dispatch-fee reduction card for the current order. On add it sends a reduction-tip
 * request for the order id from OrderManager. A successful reply is mapped into a DispatchFeeModel
 * and bound to the view. A failed request publishes an end_service event that routes to the pay
 * entrance. Pay clicks publish the go-to-pay event, and exposure and click traces are sent on add
 * and on click.
 */
package com.didi.bike.components.dispatchfee.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.components.dispatchfee.model.DispatchFeeModel;
import com.didi.bike.components.dispatchfee.view.DispatchFeeContract;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.dispatchfee.DispatchFeeReductionTipReq;
import com.quavinex.blackhorse.data.dispatchfee.DispatchFeeTip;
import com.didi.bike.utils.ResourceUtils;
import com.didi.bike.utils.TextSpanUtils;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.onecar.base.IPresenter;
import com.didi.ride.R;

public class HTWDispatchFeePresenter extends IPresenter<DispatchFeeContract> implements
        DispatchFeeContract.PayClickListener {

    public HTWDispatchFeePresenter(Context context) {
        super(context);
    }

    @Override
    protected void onAdd(Bundle bundle) {
        super.onAdd(bundle);

        DispatchFeeReductionTipReq req = new DispatchFeeReductionTipReq();
        req.orderId = OrderManager.getInstance().getCurrentOrderId();
        BizServices.getKop().request(req, new KopCallback<DispatchFeeTip>() {
            @Override
            public void onSuccess(DispatchFeeTip data) {
                // A null reply is replaced by an empty tip, so the view is still bound, with null
                // fields.
                if (data == null) {
                    data = new DispatchFeeTip();
                }
                DispatchFeeModel model = new DispatchFeeModel();
                model.reason = data.areaToast;
                model.memberIconUrl = data.badgeUrl;
                model.memberType = data.newUserOrVip;
                model.memberLevel = data.vipLevel;
                model.memberTitle = data.rightsToast;
                // The fee text is struck through and coloured. If that styling throws, the plain
                // fee text is used instead, so the card still shows a price.
                try {
                    model.price = TextSpanUtils.applyColor(
                            TextSpanUtils.applyStrikethrough((CharSequence) data.dispatchFeeToast),
                            ResourceUtils.getColor(context, R.color.ride_color_FC9153)
                    );
                } catch (Exception e) {
                    model.price = data.dispatchFeeToast;
                }
                // A null or empty warmPrompt falls back to the default reduction-reason string
                // resource. Any other text is shown coloured like the price.
                model.reductionReason = TextUtils.isEmpty(data.warmPrompt)
                        ? ResourceUtils.getString(context, R.string.ride_dispatch_fee_reduction_reason)
                        : TextSpanUtils.applyColor((CharSequence) data.warmPrompt,
                                ResourceUtils.getColor(context, R.color.ride_color_FC9153));
                view.bindModel(model);
            }

            @Override
            public void onFailure(int code, String msg) {
                // No model is bound here. Instead the end_service flow is sent to the pay
                // entrance.
                BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay_entrance");
            }
        });

        // The exposure trace is sent as soon as the request is issued, without waiting for its
        // reply.
        Trace.create("bike_driverCard_NoviceProtection_sw").send();
    }

    @Override
    public void onPayClicked() {
        BaseEventPublisher.getPublisher().publish("end_service", "event_goto_pay");
        Trace.create("bike_driverCard_NoviceProtection_ck").send();
    }
}
