/*
 * Pays with digital currency. The constructor takes a token from the creation params, and doPay
 * packs it with order fields from the pay params into a JSON string for DceppayApi.pay. The SDK's
 * success, error and cancel callbacks become 0, 1 and 2, posted to the main thread, and error also
 * passes on its message and map.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.didi.paysdk_api.DceppayApi;
import com.didi.paysdk_business_base.dceppay.CallBack;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PayParams;
import com.didi.pay.util.MainThreadPoster;

import java.util.Map;

import org.json.JSONObject;

/**
 * 数字货币支付
 */
public class DcepPayMethod extends PayMethod {

    /**
     * Set once in the constructor. It stays null when params is null or neither key applies, and
     * JSONObject.put with a null value leaves the token key out.
     */
    private String outToken;

    public DcepPayMethod(int payType, Context context, Map<String, Object> params) {
        super(payType, context);

        if(params != null){
            PayParams payParams = new PayParams(params);
            // A non-empty out_token wins; otherwise token is used, even when it is empty. For
            // example, out_token "" with token "abc" gives "abc".
            if (params.containsKey("out_token")
                    && !TextUtils.isEmpty(payParams.getString("out_token", ""))) {
                outToken =  payParams.getString("out_token", null);
            } else if (params.containsKey("token")) {
                outToken = payParams.getString("token", null);
            }
        }
    }

    @Override
    protected void doPay(Map<String, Object> params, final ResultCallback callback) {

        PayParams payParams = new PayParams(params);
        // Missing fields default to empty strings, so every key below is present in the JSON and
        // only token can be absent.
        String payTicket = payParams.getString("payTicket", "");
        String merchantId = payParams.getString("merchantId", "");
        String orderNo = payParams.getString("orderNo", "");
        String cityId = payParams.getString("cityId", "");
        String lng = payParams.getString("lng", "");
        String lat = payParams.getString("lat", "");
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("token", outToken);
            jsonObject.put("payTicket", payTicket);
            jsonObject.put("merchantId", merchantId);
            jsonObject.put("orderNo", orderNo);
            // channelId is the same fixed value for every request.
            jsonObject.put("channelId", "303");
            jsonObject.put("cityId", cityId);
            jsonObject.put("lat", lat);
            jsonObject.put("lng", lng);
            // The context must be an Activity. A failed cast or JSON error is printed and reported
            // as a failure.
            DceppayApi.pay((Activity) context, jsonObject.toString(), new CallBack() {
                @Override
                public void onSuccess() {
                    PayLogger.info("HummerPay", "DCEPPayMethod", "onSuccess");
                    notifyResult(0, callback);
                }

                @Override
                public void onError(String s, Map map) {
                    PayLogger.error("HummerPay", "DCEPPayMethod", "onFailed");
                    notifyCallback(1, callback, s, map);
                }

                @Override
                public void onCancel() {
                    notifyResult(2, callback);
                }
            });
        } catch (Exception e){
            e.printStackTrace();
            notifyResult(1, callback);
        }
    }

    private void notifyResult(int result, final ResultCallback callback) {
        notifyCallback(result, callback, null, null);
    }


    /**
     * Runs callback.onResult on the main thread and drops the result when the callback is null.
     */
    private void notifyCallback(final int result, final ResultCallback callback, final String msg, final Map extra) {
        if (callback != null) {
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    callback.onResult(result, msg, extra);
                }
            });
        }
    }
}
