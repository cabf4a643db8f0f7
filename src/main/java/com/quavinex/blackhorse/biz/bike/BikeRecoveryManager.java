/*
 * Restores a bike ride after the app comes back: it looks up the HTOrder by id, then marks bike as
 * the current business and order. It then sends the ride state to one ListenerHub handler. In the
 * payment state it first fetches the out-trade id asynchronously and passes it on in a Bundle.
 * States not listed here only set the current order.
 */
package com.quavinex.blackhorse.biz.bike;

import android.os.Bundle;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.logging.LogHelper;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.biz.listener.ListenerHub;

public class BikeRecoveryManager {

    public void recoverBikeOrder(long orderId) {
        HTOrder order = RideOrderManager.getInstance().getHtOrderById(orderId);
        LogHelper.report("BikeRecoveryManager", "do recovery for " + order);
        // A missing order returns before any router or current-order state is set, though the log
        // line above has already run with a null order.
        if (order == null) {
            return;
        }

        RideRouter.getInstance().setBizType("bike");
        // The 1 tags this order as bike in RideOrderManager; the ebike recovery passes 2.
        RideOrderManager.getInstance().setCurrentOrder(order.orderId, 1);

        if (order.getRideState() == State.Unlocking) {
            ListenerHub.getInstance().handleConfigChange(null);
        } else if (order.getRideState() == State.Riding) {
            ListenerHub.getInstance().handleRestore(null);
        } else if (order.getRideState() == State.Pay) {
            recoverPayment(orderId);
        } else if (order.getRideState() == State.Timeout
                || order.getRideState() == State.Paid
                || order.getRideState() == State.PayClose) {
            ListenerHub.getInstance().handleReload(null);
        }
    }

    public void recoverPayment(long orderId) {
        // Only onSuccess reaches ListenerHub; onFail is empty, so a failed fetch calls no handler.
        OrderManager.getInstance().fetchOutTradeId(orderId, new OrderManager.TradeIdCallback() {
            @Override
            public void onSuccess(String outTradeId) {
                Bundle bundle = new Bundle();
                PayParam payParam = new PayParam();
                payParam.outTradeId = outTradeId;
                bundle.putSerializable("pay_param", payParam);
                ListenerHub.getInstance().handleDestroy(bundle);
            }

            @Override
            public void onFail(int errno, String errmsg) {

            }
        });
    }

}
