/*
 * Recovers and settles ebike orders through a lazily created singleton. fetchOrder asks
 * BHOrderManager to recover an order and reports the outcome through OrderCallback. recoverOrder
 * records the order as current in BHOrderManager, RideRouter and RideOrderManager, then sends its
 * BHState to ListenerHub handlers. In the Pay state, payOrder starts at once when DiminaService is
 * available. Otherwise it first sends a FinishOrderReq to get the out-trade id, stores it on the
 * order and passes it under "pay_param".
 */
package com.quavinex.blackhorse.biz.ebike;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DowngradeDialogManager;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.dimina.DiminaService;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.baseservice.notification.NotificationHelper;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.listener.ListenerHub;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.payment.FinishOrderReq;
import com.quavinex.blackhorse.data.payment.FinishOrderRsp;
import com.quavinex.blackhorse.utils.log.Logger;

public class OrderPaymentManager {

    /**
     * onOrder receives the recovered order, and onNoOrder is called when recovery fails.
     */
    public interface OrderCallback {
        void onOrder(BHOrder order);
        void onNoOrder();
    }

    /**
     * The JVM initializes InstanceHolder on the first getInstance call, so the instance is created
     * lazily and once, without explicit locking.
     */
    private static class InstanceHolder {
        static OrderPaymentManager instance = new OrderPaymentManager();
    }

    private OrderPaymentManager() {

    }

    /**
     * A null callback is accepted, and the outcome is then dropped.
     */
    public void fetchOrder(final Context context, final OrderCallback callback) {
        // onFail means no order was recovered; it is reported as onNoOrder.
        BHOrderManager.getInstance().recoverOrder(context, new BHOrderManager.OrderRecoveryListener() {
            @Override
            public void onSuccess(BHOrder order) {
                if (callback != null) callback.onOrder(order);
            }

            @Override
            public void onFail() {
                if (callback != null) callback.onNoOrder();
            }
        });
    }

    /**
     * On the Dimina path the order is not read and handleStart gets an empty Bundle with no
     * pay_param. The KOP path reads order.orderId, so the order must be non-null there.
     */
    public void payOrder(final Context context, final BHOrder order) {
        DiminaService diminaService = AmmoxServiceManager.getInstance().getService(DiminaService.class);
        if (diminaService.isAvailable()) {
            ListenerHub.getInstance().handleStart(new Bundle());
        } else {
            FinishOrderReq req = new FinishOrderReq();
            req.orderId = order.orderId;
            req.suuid = AppInfo2.getSystemInfo();
            KopClient.getInstance().send(req, new KopCallback<FinishOrderRsp>() {
                @Override
                public void onSuccess(FinishOrderRsp finishOrderRsp) {
                    // The trade id is written back onto the caller's order object, so later
                    // readers of that order see it.
                    order.outTradeId = finishOrderRsp.outTradeId;

                    Bundle bundle = new Bundle();
                    PayParam payParam = new PayParam();
                    payParam.outTradeId = order.outTradeId;
                    bundle.putSerializable("pay_param", payParam);
                    ListenerHub.getInstance().handleStart(bundle);
                }

                @Override
                public void onFailure(int code, final String msg) {
                    // Only these two codes show the downgrade dialog with the server message; any
                    // other failure calls nothing.
                    if (code == 1015910 || code == 110302) {
                        DowngradeDialogManager.getInstance().showDowngradeDialog(msg);
                    }
                }
            });
        }
    }

    public void recoverOrder(Context context, BHOrder order) {
        // An orderId of 0 counts as no order, and the method returns before any current-order
        // state is changed.
        if (order == null || order.orderId == 0) {
            Logger.d("morning", "doRecovery order illegal");
            return;
        }

        BHOrderManager.getInstance().setCurrentOrder(order);
        RideRouter.getInstance().setBizType("ebike");
        // The 2 tags this order as ebike in RideOrderManager; bike recovery passes 1.
        RideOrderManager.getInstance().setCurrentOrder(order.orderId, 2);

        BHState state = order.toBhState();
        Logger.i("morning", "state is" + state + "order status is " + order.orderStatus);

        // Riding, TempLock and Locking are all handled as a ride in progress, and the analytics
        // event is sent before the restore.
        if (state == BHState.Riding || state == BHState.TempLock || state == BHState.Locking) {
            Analytics.newEvent("bicy_p_riding_recover_sw").send(context);
            ListenerHub.getInstance().handleRestore(null);
        } else if (state == BHState.Pay) {
            // For Pay the notification is cancelled before payment starts, while for Paid and
            // Closed it is cancelled after handleLoad. States matched by no branch do nothing
            // beyond setting the current order.
            cancelNotification(context);
            payOrder(context,order);
        }  else if (state == BHState.Paid || state == BHState.Closed) {
            ListenerHub.getInstance().handleLoad(null);
            cancelNotification(context);
        } else if (state == BHState.Unlocking) {
            ListenerHub.getInstance().handleConfigChange(null);
        } else if (state == BHState.Booking) {
            ListenerHub.getInstance().handleEvent(null);
        }
    }

    private void cancelNotification(Context context) {
        // Cancels only the notification posted under this fixed id.
        ServiceManager.getInstance().getService(context, NotificationHelper.class).cancelNotification(60433649);
    }

    public static OrderPaymentManager getInstance() {
        return InstanceHolder.instance;
    }
}
