/*
 * Runs an Alipay pre-authorization. doPay needs non-null params holding preauth_string and passes
 * 1 straight to the callback if either is missing. Otherwise it stores the callback and, on a new
 * thread, hands the string to AlipayApi.payV2 with the context cast to Activity. The returned
 * resultStatus is compared with the code fields and turned into 0, 2, -1 or 1.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.universal.pay.sdk.util.LogUtil;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PayParams;
import com.didi.pay.util.MainThreadPoster;
import com.didi.paysdk_api.AlipayApi;

import java.util.Map;

public class AlipayPreauthPayMethod extends PayMethod {

    /**
     * Assigned only after validation, and notifyResult drops results while it is null.
     */
    private ResultCallback callback;
    /**
     * 免密协议支付宝自定义 action
     */
    private final String intentAction = "com.garmetro.action.EXTERNAL_INTENT";

    /**
     * 支付宝包名
     */
    private final String alipayPackageName = "com.eg.android.AlipayGphone";

    /**
     * Compared with resultStatus. processingCode and unknownCode both give -1, and any other
     * status, null included, falls to the last branch and gives 1.
     */
    private final String successCode = "9000";
    private final String cancelCode = "6001";
    private final String processingCode = "8000";
    private final String unknownCode = "6004";

    public AlipayPreauthPayMethod(int payType, Context context) {
        super(payType, context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {
        if (params == null) {
            PayLogger.error("HummerPay", "AliPayHZGPayMethod", "AliPayHZGPayMethod failed: invalid parameter");
            callback.onResult(1, null, null);
            return;
        }

        final PayParams payParams = new PayParams(params);
        if (!payParams.has("preauth_string")) {
            PayLogger.error("HummerPay", "AliPayHZGPayMethod", "AliPayHZGPayMethod failed: AliPayHZGPayMethod not support");
            callback.onResult(1, null, null);
            return;
        }

        this.callback = callback;
        Runnable thread = new Runnable(){

            @Override
            public void run() {
                String preAuthString = payParams.getString("preauth_string", "");
                handleAlipayResult(preAuthString);
            }
        };
        // payV2 runs on this worker thread and hands its result map back synchronously to
        // handleAlipayResult.
        new Thread(thread).start();
    }

    private void handleAlipayResult(String payString) {
        try {
            // If the context is not an Activity, this cast throws ClassCastException and the catch
            // below reports 1.
            Activity activity = (Activity) context;
            Map<String, String> res = AlipayApi.payV2(activity, payString, true);
            // Only resultStatus decides the outcome; result is only logged.
            String result = res.get("result");
            String resultStatus = res.get("resultStatus");//需要用这个判断支付结果
            LogUtil.fi("AliPayMethod", "pay result: resultInfo:" + result + " resultStatus:" + resultStatus);
            //支付成功
            if (TextUtils.equals(resultStatus, successCode)) {
                // Every outcome goes through notifyResult, which calls the callback on the main
                // thread.
                notifyResult(0);
            } else if (TextUtils.equals(resultStatus, cancelCode)) {
                // 取消
                if (callback != null) {
                    notifyResult(2);
                }
            } else if (TextUtils.equals(resultStatus, processingCode) || TextUtils.equals(resultStatus, unknownCode)) {
                // 处理中或结果未知
                if (callback != null) {
                    // For example, a resultStatus equal to processingCode gives -1, which is kept
                    // apart from both success (0) and failure (1).
                    notifyResult(-1);
                }
            } else {
                if (callback != null) {
                    notifyResult(1);
                }
            }
        } catch (Exception e) {
            // An exception is reported to the callback as a failure.
            e.printStackTrace();
            notifyResult(1);
        }
    }

    private void notifyResult(final int result) {

        if (callback == null) {
            return;
        }

        MainThreadPoster.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(result, null, null);
            }
        });
    }
}
