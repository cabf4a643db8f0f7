/*
 * Restores a bike order; a null order does nothing. Orders in Pay, Paid or PayClose first fetch
 * their out trade id. On success the order is marked recovered, added to OrderManager and routed;
 * on failure a toast is shown and the progress dialog is dismissed. Orders in any other state are
 * added and routed at once with biz type "bike".
 */
package com.didi.ride.recovery;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.utils.ResourceUtils;
import com.didi.ride.R;
import com.didi.ride.base.RideRouter;
import com.didi.sdk.app.BusinessContext;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.foundation.spi.annotation.ServiceInfo;

@ServiceInfo
public class HTWOrderRecovery extends RecoveryBase {

    public void recover(final HTOrder order, final BusinessContext context, final int recoverType) {
        if (order != null) {
            State state = order.getRideState();
            if (state == State.Pay || state == State.Paid || state == State.PayClose) {
                // Registering and routing wait for this callback, so a failed fetch leaves the
                // order out of OrderManager.
                OrderManager.getInstance().fetchOutTradeId(order.orderId, new OrderManager.TradeIdCallback() {
                    @Override
                    public void onSuccess(String outTradeId) {
                        order.mIsFromRecovery = true;
                        OrderManager.getInstance().addOrder(order);
                        RideRouter.getInstance().routeHtOrder(null, context, order, null, recoverType);
                    }

                    @Override
                    public void onFail(int errorType, String msg) {
                        ToastHelper.show(context.getContext(),
                                ResourceUtils.getString(context.getContext(), R.string.ride_get_order_detail_recovery_fail));
                        // Closes the dialog on failure; the success path routes without dismissing
                        // it here.
                        dismissProgressDialog(context);
                    }
                });
            } else {
                // This branch does not set mIsFromRecovery on the order, unlike the success
                // callback above.
                OrderManager.getInstance().addOrder(order);
                RideRouter.getInstance().setBizType("bike");
                RideRouter.getInstance().routeHtOrder(null, context, order, null, recoverType);
            }
        }

    }

}
