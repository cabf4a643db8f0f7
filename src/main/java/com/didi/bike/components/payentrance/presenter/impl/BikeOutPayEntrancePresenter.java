/*
 * Presents the pay entrance for orders held by OrderManager. It subscribes to two events for the
 * presenter's lifetime and can rewrite the bill's first action when a dispatch fee was charged. A
 * refresh event re-fetches the trade id and then re-queries pay info. A go-to-pay event is relayed
 * as the end_service event_goto_pay. showPayState records whether the finish bonus is shown, and
 * showActions reads that record, so the rewrite follows the most recent showPayState call.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.components.payentrance.onecar.model.PayFeeItem;
import com.didi.bike.htw.biz.trace.Trace;
import com.didi.bike.htw.data.cityconfig.ChangePriceConfig;
import com.didi.bike.htw.data.cityconfig.CityConfigManager;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.htw.util.HtwUrls;
import com.didi.onecar.base.BaseEventPublisher;
import com.didi.ride.R;
import com.didi.sdk.app.BusinessContext;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.PayInfo;

public class BikeOutPayEntrancePresenter extends AbsOutPayEntrancePresenter {

    public BikeOutPayEntrancePresenter(String scene, BusinessContext businessContext) {
        super(scene, businessContext.getContext());
    }

    /**
     * Set from showFinishBonus in showPayState. While it is true, showActions leaves the first
     * action unchanged and shows the arrow.
     */
    private boolean hasActionFlag = false;

    private BaseEventPublisher.OnEventListener refreshPayListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            // Queries pay info only once the trade id fetch succeeds. A failure is ignored, so the
            // displayed pay info stays as it was.
            OrderManager.getInstance().fetchOutTradeId(OrderManager.getInstance().getCurrentOrderId(), new OrderManager.TradeIdCallback() {
                @Override
                public void onSuccess(String orderId) {
                    queryPayInfo();
                }

                @Override
                public void onFail(int errNo, String errMsg) {
                }
            });
        }
    };

    private BaseEventPublisher.OnEventListener goToPayListener = new BaseEventPublisher.OnEventListener<BaseEventPublisher.Event>() {
        @Override
        public void onEvent(String s, BaseEventPublisher.Event event) {
            // Published through the shared publisher singleton under the end_service category, not
            // through this presenter's own publish.
            BaseEventPublisher.getInstance().publish("end_service", "event_goto_pay");
        }
    };

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        // Subscribed after the base init. onDestroy removes them with the same listener instances,
        // which is why both listeners are held in fields.
        subscribe("event_refresh_pay", refreshPayListener);
        subscribe("event_go_to_pay", goToPayListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unsubscribe("event_refresh_pay", refreshPayListener);
        unsubscribe("event_go_to_pay", goToPayListener);
    }

    @Override
    protected String getOrderId() {
        return String.valueOf(OrderManager.getInstance().getCurrentOrderId());
    }

    @Override
    public void onActionClick(PayFeeItem feeItem) {
        OrderManager orderManager = OrderManager.getInstance();
        // Opens the electronic fence page only for a fee row with code 5 (the value showActions
        // writes into the first action's type), and only while an order exists whose dispatch fee
        // was charged. Every other click goes to the base handler. Both paths send the bike_end_ck
        // trace, with type 4 for the fence page and type 1 otherwise.
        if (orderManager.getCurrentOrder() != null && orderManager.isDispatchFeeCharged()
                && feeItem.getCode() == 5) {
            Trace.create("bike_end_ck").sendWithType("type", 4).send();
            HtwUrls.openWebPage(context, HtwUrls.buildElectronicFenceUrl(context), "");
        } else {
            super.onActionClick(feeItem);
            Trace.create("bike_end_ck").sendWithType("type", 1).send();
        }
    }

    @Override
    protected void showPayState(PayInfo payInfo, boolean showFinishBonus, boolean showShare) {
        hasActionFlag = showFinishBonus;
        super.showPayState(payInfo, showFinishBonus, showShare);

    }

    @Override
    protected void showActions(BasicBill basicBill) {
        OrderManager orderManager = OrderManager.getInstance();
        // Replace the first action with the fee doubt entry when the dispatch fee was charged
        if (orderManager.getCurrentOrder() != null
                && orderManager.isDispatchFeeCharged()
                && !orderManager.hasReductionDispatchFee()
                && basicBill != null
                && basicBill.actionTypes != null
                && basicBill.actionTypes.length > 0
                && !hasActionFlag) {
            // The label comes from the city's change-price config when its content is non-empty,
            // and falls back to the ride_fee_doubt string otherwise.
            ChangePriceConfig cpc = CityConfigManager.getInstance().getChangePriceConfig(context);
            String content = (cpc != null && !TextUtils.isEmpty(cpc.content)) ? cpc.content :
                    context.getString(R.string.ride_fee_doubt);
            // The bill is changed in place before the base showActions renders it, so the base
            // displays the renamed action with type 5.
            basicBill.actionTypes[0].name = content;
            basicBill.actionTypes[0].type = 5;
            // The default jump arrow is left off the rows while the fee doubt entry leads them.
            view.setArrowIconVisible(false);
        } else {
            view.setArrowIconVisible(true);
        }
        super.showActions(basicBill);
    }

    @Override
    protected int getPayScene() {
        return 309;
    }

    @Override
    protected String getPayFor() {
        return "normalfee";
    }
}
