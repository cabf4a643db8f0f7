/*
 * Resumes an order by id. It looks the order up, records it as current under the "bike" business
 * type, then routes to a page chosen by the order's state, fetching a trade id first when payment
 * is pending. recoverForPay fetches the trade id asynchronously and hands the updated order to a
 * Callback; its failure path passes false for doSilentRefresh. All routing goes through the
 * BizRouter singleton, so a page opens only if a registered delegate accepts the request.
 */
package com.quavinex.blackhorse.biz.recovery;

import android.os.Bundle;

import com.didi.bike.htw.data.order.BikeOrderManager;
import com.didi.bike.htw.data.order.HTOrder;
import com.quavinex.blackhorse.data.order.State;
import com.didi.bike.services.helper.LogHelper;
import com.didi.ride.base.RideRouter;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.unifiedPay.component.model.PayParam;
import com.quavinex.blackhorse.biz.router.BizRouter;

public class BikeRecoveryManager {

    private static final String TAG = "BikeRecoveryManager";

    public void doRecovery(long oid) {
        HTOrder order = RideOrderManager.getInstance().getHTOrder(oid);
        LogHelper.d(TAG, "do recovery for " + order);
        // A missing order ends recovery here with no page opened, and doRecovery has no callback
        // to report it.
        if (order == null) {
            return;
        }
        // The business type and the current order id are set before any routing call, so they are
        // in place when a page is requested; the second argument 1 is passed as-is.
        RideRouter.getInstance().setBizType("bike");
        RideOrderManager.getInstance().setCurrentOid(order.orderId, 1);
        if (order.getState() == State.Unlocking){
            BizRouter.getInstance().showUnlockingPage(null);
        } else if (order.getState() == State.Riding){
            BizRouter.getInstance().showRidingPage(null);
        } else if (order.getState() == State.Pay){
            gotoPayPage(oid);
        } else if (order.getState() == State.Timeout || order.getState() == State.Paid || order.getState() == State.PayClose){
            BizRouter.getInstance().showHTWEndServicePage(null);
        }

    }


    /**
     * Payment cannot open directly from the order id: the trade id is fetched first, and only the
     * success path builds a PayParam and opens the payment page.
     */
    public void gotoPayPage(long oid) {
        BikeOrderManager.getInstance().getOutTradeId(oid, new BikeOrderManager.OutTradeIdCallBack() {
            @Override
            public void onSuccess(String outTradeId) {
                Bundle args = new Bundle();
                PayParam payParam = new PayParam();
                payParam.outTradeId = outTradeId;
                // The PayParam travels in the Bundle under the key "pay_param", so the receiving
                // page must read that exact key.
                args.putSerializable("pay_param", payParam);
                BizRouter.getInstance().showHTWPaymentPage(args);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Logs, then reports failure with doSilentRefresh false; a null callback leaves only the log
     * line.
     */
    private void notifyFail(Callback callback,int code,String message) {
        LogHelper.d(TAG, "recovery fail");
        if (callback != null) {
            callback.onFail(false, code, message);
        }
    }

    /**
     * Same as the three-argument form, but the caller chooses doSilentRefresh.
     */
    private void notifyFail(Callback callback, boolean doSilentRefresh,int code,String message) {
        LogHelper.d(TAG, "recovery fail");
        if (callback != null) {
            callback.onFail(doSilentRefresh, code, message);
        }
    }

    /**
     * Logs and passes the order on; with a null callback nothing else happens.
     */
    private void notifySuccess(HTOrder order,Callback callback) {
        LogHelper.d(TAG, "recovery success");
        if (callback != null) {
            callback.onSuccess(order);
        }
    }

    /**
     * Reports success only once a trade id can be fetched for the order; the order is passed on
     * with that id. A null order throws before any request is made.
     */
    public void recoverForPay(final HTOrder order,final Callback callback) {
        BikeOrderManager.getInstance().getOutTradeId(order.orderId, new BikeOrderManager.OutTradeIdCallBack() {
            @Override
            public void onSuccess(String outTradeId) {
                // The trade id is written onto the order before success is reported, so onSuccess
                // receives the order already carrying it.
                order.outTradeId = outTradeId;
                notifySuccess(order,callback);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // The error code and message from the trade id request are forwarded unchanged.
                notifyFail(callback,errorCode,errorMsg);
            }
        });
    }

    /**
     * Results of recoverForPay: onSuccess gets the order with outTradeId filled in, and onFail
     * gets the request's error code and message.
     */
    public interface Callback {
        void onSuccess(HTOrder order);
        void onFail(boolean doSilentRefresh,int errorCode,String errorMsg);
    }

}
