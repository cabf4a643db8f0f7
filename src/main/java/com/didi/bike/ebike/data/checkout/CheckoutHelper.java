/*
 * Drives checkout of the current order held by BHOrderManager. Depending on the order state, it
 * finishes the order to get a trade id, looks up the id of a trade already paid, or reports that
 * no payment is needed. Both request paths store the returned outTradeId on the current order and
 * hand the caller a Bundle holding a PayParam under "pay_param". One process-wide instance owns
 * the paying flag, which drops a second finish request while one is in flight.
 */
package com.didi.bike.ebike.data.checkout;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.payment.FinishOrderReq;
import com.didi.bike.ebike.data.payment.FinishOrderResult;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdReq;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdResult;
import com.didi.bike.utils.DowngradeDialogManager;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.sdk.util.DeviceUtil;
import com.didi.unifiedPay.component.model.PayParam;

public class CheckoutHelper {

    /**
     * Set before the finish-order request and cleared in both of its callbacks; only finishOrder
     * checks it, so queryPayedOutTradeId calls are never dropped.
     */
    private boolean paying;    // “支付中” 标识，避免重复提交

    private CheckoutHelper() {

    }

    /**
     * Lazy holder idiom: the JVM creates INSTANCE when getInstance first touches this class, and
     * class initialization runs once.
     */
    private static class InstanceHolder {
        private static CheckoutHelper INSTANCE = new CheckoutHelper();
    }

    public static CheckoutHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 结算
     *
     * @param isBackPay 是否同步后台状态
     */
    public void checkAndPay(Context ctx, CheckoutCallback callback, boolean isBackPay) {
        BHState state = BHOrderManager.getInstance().getCurrentOrder().getState();
        // Only Closed, Paid and Pay need checkout; any other state goes straight to onNoPayNeeded.
        if (state == BHState.Closed || state == BHState.Paid || state == BHState.Pay) {
            // Example: isBackPay with state Paid looks up the existing trade id; state Pay, or
            // isBackPay false, finishes the order to obtain one.
            if (isBackPay && state != BHState.Pay) {
                queryPayedOutTradeId(callback);
            } else {
                finishOrder(ctx, callback, isBackPay);
            }
        } else {
            if (callback != null) {
                callback.onNoPayNeeded();
            }
        }
    }

    private void finishOrder(Context ctx, final CheckoutCallback callback, boolean isBackPay) {
        // A repeated call while a request is pending returns silently, and its callback never
        // fires.
        if (paying) {
            return;
        }
        paying = true;
        FinishOrderReq request = new FinishOrderReq();
        request.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        request.suuid = AppInfo2.getSystemInfo();
        request.androidSuuid = DeviceUtil.getAndroidSuuid();
        BizServices.getKop().send(request, new KopCallback<FinishOrderResult>() {
            @Override
            public void onSuccess(FinishOrderResult outTradeIdInfo) {
                BHOrderManager.getInstance().getCurrentOrder().outTradeId = outTradeIdInfo.outTradeId;
                paying = false;

                Bundle args = new Bundle();
                PayParam payParam = new PayParam();
                payParam.outTradeId = outTradeIdInfo.outTradeId;
                // Callers read the PayParam back from this key.
                args.putSerializable("pay_param", payParam);
                if (callback != null) {
                    callback.onPayParam(args);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                // Cleared before branching so a later checkout can proceed whichever branch runs.
                paying = false;
                // These two codes fall back to looking up the already-paid trade id, so the caller
                // can still receive pay params.
                if (errorNo == 1010008 || errorNo == 1010007) {
                    queryPayedOutTradeId(callback);
                } else if (errorNo == 1015910 || errorNo == 110302) {
                    DowngradeDialogManager.getInstance().showDowngradeDialog(errorMsg);
                } else {
                    if (callback != null) {
                        callback.onError(errorMsg);
                    }
                }
            }
        });
    }

    /**
     * Reports only the message on failure; it is reached from checkAndPay and from finishOrder's
     * error path.
     */
    private void queryPayedOutTradeId(final CheckoutCallback callback) {
        PayedOutTradeIdReq request = new PayedOutTradeIdReq();
        request.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        BizServices.getKop().send(request, new KopCallback<PayedOutTradeIdResult>() {
            @Override
            public void onSuccess(PayedOutTradeIdResult result) {
                BHOrderManager.getInstance().getCurrentOrder().outTradeId = result.outTradeId;
                Bundle args = new Bundle();
                PayParam payParam = new PayParam();
                payParam.outTradeId = result.outTradeId;
                // An empty trade id together with a zero fee marks the order as not needing
                // payment, yet onPayParam still fires with that empty id.
                if (TextUtils.isEmpty(result.outTradeId) && result.totalFee == 0) {
                    BHOrderManager.getInstance().getCurrentOrder().isNeedPay = false;
                }
                args.putSerializable("pay_param", payParam);
                if (callback != null) {
                    callback.onPayParam(args);
                }
            }

            @Override
            public void onFailure(int errorNo, String errorMsg) {
                if (callback != null) {
                    callback.onError(errorMsg);
                }
            }
        });
    }

    /**
     * Each checkAndPay ends in one of these calls, unless the callback is null, the call is
     * dropped as a duplicate, or the downgrade dialog is shown.
     */
    public interface CheckoutCallback {
        void onNoPayNeeded();

        void onPayParam(Bundle args);

        void onError(String errorMessage);
    }

}
