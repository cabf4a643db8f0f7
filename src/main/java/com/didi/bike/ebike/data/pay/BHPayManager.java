/*
 * Decides how the pay entrance goes for the current order held by BHOrderManager. Unfinished
 * orders go to the normal page. Finished ones either fetch a bill through FinishOrderReq or look
 * up the already paid trade id. Both requests store outTradeId on the shared order and pass the
 * callback a Bundle holding a PayParam under "pay_param". Some bill failure codes fall back to the
 * paid trade id lookup.
 */
package com.didi.bike.ebike.data.pay;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.didi.bike.ammox.biz.AmmoxBizService;
import com.didi.bike.ammox.biz.kop.HttpCallback;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.ebike.data.payment.FinishOrderReq;
import com.didi.bike.ebike.data.payment.FinishOrderResult;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdResult;
import com.didi.bike.ebike.data.payment.PayedOutTradeIdReq;
import com.didi.bike.utils.DowngradeDialogManager;
import com.didi.sdk.security.SecurityUtil;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.unifiedPay.component.model.PayParam;

public class BHPayManager {

    /**
     * Set while a bill request is in flight so repeat taps do not start a second one; it is
     * cleared in both onSuccess and onFail.
     */
    private boolean isGettingOrderBill;


    private static final int DIALOG_DOWN_GRADE = 1;

    public static final String TAG = "";

    private BHPayManager() {
    }

    public static BHPayManager getInstance() {
        return Holder.INSTANCE;
    }

    public void handlPayEntrance(final Context context, final PayEntranceCallback callback, boolean needReloadOutTradeId) {
        final BHState state = BHOrderManager.getInstance().getOrder().getState();

        // With needReloadOutTradeId true, only Pay fetches a bill, while Closed or Paid ask for
        // the paid trade id; for example, Paid with reload goes to getOutTradeIdForPayedOrder.
        if (state == BHState.Closed || state == BHState.Paid || state == BHState.Pay) {
            // 订单已经结束才能去支付
            if (!needReloadOutTradeId || state == BHState.Pay) {
                getOrderBill(context, callback, needReloadOutTradeId);
            } else {
                // 历史订单，直接获取已支付的交易号
                getOutTradeIdForPayedOrder(callback);
            }
        } else {
            // 订单未结束，进行中或者是服务调度中
            if (null != callback) {
                callback.onNormalPageJump();
            }
        }
    }

    private void getOrderBill(final Context context, final PayEntranceCallback callback, final boolean needReloadOutTradeId) {
        // Returns silently while a bill request is pending, so the callback of this dropped call
        // is never invoked.
        if (isGettingOrderBill) {
            return;
        }

        isGettingOrderBill = true;

        FinishOrderReq req = new FinishOrderReq();
        req.orderId = BHOrderManager.getInstance().getOid();
        req.suuid = SecurityUtil.getSUUID();
        req.androidSuuid = SUUIDHelper.getDiDiSUUID();
        AmmoxBizService.getKopService().performRequest(req, new HttpCallback<FinishOrderResult>() {
            @Override
            public void onSuccess(FinishOrderResult result) {
                // The trade id goes onto the shared order before the callback runs, so code
                // reading the order from the callback sees it.
                BHOrderManager.getInstance().getOrder().outTradeId = result.outTradeId;
                isGettingOrderBill = false;

                Bundle payParams = new Bundle();
                PayParam payParam = new PayParam();
                payParam.outTradeId = result.outTradeId;
                payParams.putSerializable("pay_param", payParam);

                if (null != callback) {
                    callback.onPaySDKJump(payParams);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                isGettingOrderBill = false;
                // These two codes fall back to the paid trade id lookup; the next two show the
                // downgrade dialog without calling the callback.
                if (code == 1010008 || code == 1010007) {
                    getOutTradeIdForPayedOrder(callback);
                } else if(code == 1015910 || code == 110302){
                    DowngradeDialogManager.getInstance().showDowngradeDialog(msg);
                }else {
                    if (null != callback) {
                        callback.onFail(msg);
                    }
                }
            }
        });
    }

    /**
     * Unlike getOrderBill, this lookup has no in-flight guard, and any failure goes straight to
     * onFail.
     */
    private void getOutTradeIdForPayedOrder(final PayEntranceCallback callback) {
        final PayedOutTradeIdReq request = new PayedOutTradeIdReq();
        request.orderId = BHOrderManager.getInstance().getOid();
        AmmoxBizService.getKopService().performRequest(request, new HttpCallback<PayedOutTradeIdResult>() {
            @Override
            public void onSuccess(final PayedOutTradeIdResult result) {
                BHOrderManager.getInstance().getOrder().outTradeId = result.outTradeId;

                Bundle payParams = new Bundle();
                PayParam payParam = new PayParam();
                payParam.outTradeId = result.outTradeId;
                // An empty trade id with a zero total fee marks the order as not needing payment,
                // but the Bundle is still passed to onPaySDKJump.
                if (TextUtils.isEmpty(result.outTradeId) && result.totalFee == 0L) {
                    BHOrderManager.getInstance().getOrder().isNeedPay = false;
                }
                payParams.putSerializable("pay_param", payParam);

                if (null != callback) {
                    callback.onPaySDKJump(payParams);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (null != callback) {
                    callback.onFail(msg);
                }
            }
        });
    }

    /**
     * At most one of these runs per entrance call; none runs when a bill call is dropped or the
     * downgrade dialog is shown.
     */
    public interface PayEntranceCallback {
        void onPaySDKJump(Bundle bundle);

        void onNormalPageJump();

        void onFail(String message);
    }

    /**
     * The single instance is created when getInstance first touches Holder, relying on class
     * initialization for thread safety.
     */
    private static class Holder {
        private static BHPayManager INSTANCE = new BHPayManager();
    }

}
