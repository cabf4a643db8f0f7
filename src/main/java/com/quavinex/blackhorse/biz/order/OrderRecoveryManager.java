/*
 * Restores an unfinished or unpaid ride order and routes the user to the page that matches its
 * state. checkRecovery asks BHOrderManager for a recoverable order and relays the result to the
 * caller's Callback, and doRecovery takes such an order. doRecovery makes the order current in
 * BHOrderManager and RideOrderManager and switches the business type to ebike. It then opens the
 * riding, payment, end-of-service, unlocking or booking page. For an order awaiting payment,
 * goToPaymentFragment either opens the payment page at once or first fetches a trade id through
 * KopHelper.
 */
package com.quavinex.blackhorse.biz.order;

import android.content.Context;
import android.os.Bundle;

import com.didi.bike.ammox.AmmoxServiceManager;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.utils.DowngradeDialogManager;
import com.didi.onecar.base.ActivityStack;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.ride.dimina.DiminaService;
import com.didi.ride.util.RideBizUtil;
import com.didi.sdk.security.SecurityUtil;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.baseservice.notification.NotificationService;
import com.quavinex.blackhorse.biz.analysis.AnalysisUtil;
import com.quavinex.blackhorse.biz.router.BizRouter;
import com.quavinex.blackhorse.biz.utils.KopHelper;
import com.quavinex.blackhorse.data.payment.FinishOrder;
import com.quavinex.blackhorse.data.payment.FinishOrderReq;
import com.quavinex.blackhorse.utils.log.LogHelper;

/**
 * 未支付或者未完成订单恢复
 */
public class OrderRecoveryManager {
    private OrderRecoveryManager() {
    }

    private static class InstanceHolder {
        static OrderRecoveryManager INSTANCE = new OrderRecoveryManager();
    }

    public interface Callback {
        void onSuccess(BHOrder order);

        void onFail();
    }

    /**
     * Only forwards the listener's results. With a null callback the lookup still runs, but its
     * outcome is dropped.
     */
    public void checkRecovery(Context context, final Callback callback) {
        BHOrderManager.getInstance().recoverOrder(context, new BHOrderManager.OrderRecoveryListener() {
            @Override
            public void onSuccess(BHOrder recoveryOrder) {
                if (callback != null) {
                    callback.onSuccess(recoveryOrder);
                }
            }

            @Override
            public void onFail() {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * 跳转支付界面
     *
     * @param context
     * @param order
     */
    public void goToPaymentFragment(Context context, final BHOrder order) {
        // The mini program loads its own bill, where the payment page opens in it (as the page's
        // opener asks DiminaService); else the native page gets the bill's trade.
        if (AmmoxServiceManager.getInstance().getService(DiminaService.class).isAvailable()) {
            Bundle bundle = new Bundle();
            BizRouter.getInstance().showBHPaymentPage(bundle);
            return;
        }

        FinishOrderReq finishOrderReq = new FinishOrderReq();
        // The request also carries the device id from SecurityUtil alongside the order id.
        finishOrderReq.orderId = order.orderId;
        finishOrderReq.suuid = SecurityUtil.getSUUID();
        KopHelper.getInstance().performRequest(finishOrderReq, new HttpCallback<FinishOrder>() {
            @Override
            public void onSuccess(FinishOrder finishOrder) {
                // The fetched trade id is written back onto the order and also put into the
                // PayParam that the payment page receives under the key pay_param.
                order.outTradeId = finishOrder.outTradeId;
                Bundle bundle = new Bundle();
                PayParam param = new PayParam();
                param.outTradeId = order.outTradeId;
                bundle.putSerializable("pay_param", param);
                BizRouter.getInstance().showBHPaymentPage(bundle);
            }

            @Override
            public void onFail(int code, String msg) {
                // Only these two error codes show the downgrade dialog with the server's message.
                // Any other failure is dropped here and opens no page.
                if (code == 1015910 || code == 110302) {
                    DowngradeDialogManager.getInstance().showDowngradeDialog(msg);
                }
            }
        });
    }

    public void doRecovery(Context context, BHOrder order) {
        // An order with a zero id counts as absent, so nothing is set or routed and only an error
        // is logged.
        if (order == null || order.orderId == 0) {
            LogHelper.e("morning", "doRecovery order illegal");
            return;
        }

        // Set first, so this order is the current one before any page below is opened.
        BHOrderManager.getInstance().setOrder(order);
        // The pages' components take the business from the business context, as after an unlock.
        RideBizUtil.updateBusinessContext(ActivityStack.getTopBusinessContext(), "ebike");
        RideRouter.getInstance().setBizType("ebike");
        // Marks the same order id as current in the ride order manager as well, with the type
        // value 2.
        RideOrderManager.getInstance().setCurrentOid(order.orderId, 2);
        BHState state = order.getState();
        LogHelper.d("morning", "state is" + state + "order status is " + order.orderStatus);
        // Riding, temporarily locked and locking orders all resume on the riding page. A state not
        // listed in this chain opens no page, although the order and business type have already
        // been set.
        if (state == BHState.Riding || state == BHState.TempLock || state == BHState.Locking) {
            AnalysisUtil.Builder("bicy_p_riding_recover_sw").send(context);
            BizRouter.getInstance().showRidingPage(null);
        } else if (state == BHState.Pay) {
            // The notification is cancelled before the payment flow starts. For Paid and Closed it
            // is cancelled after the end page opens.
            cancelNotification(context);
            goToPaymentFragment(context, order);
        } else if (state == BHState.Paid || state == BHState.Closed) {
            BizRouter.getInstance().showBHEndServicePage(null);
            cancelNotification(context);
        } else if (state == BHState.Unlocking) {
            BizRouter.getInstance().showUnlockingPage(null);
        } else if (state == BHState.Booking) {
            BizRouter.getInstance().showBookingPage(null);
        }
    }

    /**
     * Cancels the notification with a fixed id, shared by the payment case and the finished case.
     */
    private void cancelNotification(Context context) {
        NotificationService notificationService = ServiceManager.getInstance().getService(context, NotificationService.class);
        notificationService.cancelNotification(60433649);
    }

    public static OrderRecoveryManager getInstance() {
        return InstanceHolder.INSTANCE;
    }
}
