/*
 * Pays with Alipay in one of two ways, chosen by the pay_string param. A string starting with
 * schemePrefix is opened as a URI activity while resultReceiver waits for a local broadcast that
 * reports 0. Any other string goes to AlipayApi.pay, and its parsed code becomes 0, 2, -1 or 1.
 * Both branches run on a new thread, and each result goes through notifyResult, which posts to the
 * main thread and skips a null callback. On the SDK branch the result is also sent to EventTracker
 * and Raven.
 */
package com.didi.pay.method;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.base.tracker.EventTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PayParams;
import com.didi.payment.thirdpay.channel.ali.AliPayResult;
import com.didi.pay.util.MainThreadPoster;
import com.didi.paysdk_api.AlipayApi;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付：scheme 方式拉起支付宝或调用支付宝 SDK
 */
public class AlipaySchemePayMethod extends PayMethod {

    private BroadcastReceiver resultReceiver;

    private ResultCallback callback;

    private final String schemePrefix = "alipays://platformapi/startapp";

    private final String successCode = "9000";
    private final String cancelCode = "6001";
    private final String processingCode = "8000";
    private final String unknownCode = "6004";

    public AlipaySchemePayMethod(int payType, Context context) {
        super(payType, context);
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(AlipaySchemePayMethod.this.context).unregisterReceiver(AlipaySchemePayMethod.this.resultReceiver);
                notifyResult(0);
            }
        };
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {

        final PayParams payParams = new PayParams(params);

        // Without pay_string the callback gets 1 at once, before the callback field is stored.
        if (!payParams.has("pay_string")) {
            callback.onResult(1, null, null);
            return;
        }

        final String payString = payParams.getString("pay_string", "");
        this.callback = callback;

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Only a string that begins with schemePrefix takes the scheme branch. Any other
                // string, an empty one included, goes to handleAlipayResult.
                if (payString.startsWith(schemePrefix)) {
                    launchAlipayScheme(payString);
                } else {
                    handleAlipayResult(payString);
                }
            }
        }).start();
    }

    private void launchAlipayScheme(String password) {
        try {
            IntentFilter intentFilter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
            LocalBroadcastManager.getInstance(context).registerReceiver(resultReceiver, intentFilter);
            Intent intent = new Intent();
            Uri uri = Uri.parse(password);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception requestException) {
            requestException.printStackTrace();
            // A failed launch reports 1 here, whereas AlipayNoMiddleSignMethod reports -1 for the
            // same case.
            notifyResult(1);
        }
    }

    private void handleAlipayResult(String payString) {
        try {
            Activity activity = (Activity) context;
            // The raw string returned here is given to AliPayResult, which supplies the code, msg
            // and memo used below.
            String payResult = AlipayApi.pay(activity, payString, true);
            PayLogger.info("HummerPay", "AliPayMethod", "AliPayResult, raw: " + payResult);
            AliPayResult result = new AliPayResult(payResult);
            String resultCode = result.getCode();
            // resultStatus holds the message, not the status. Only resultCode is compared, and
            // this value is only reported.
            String resultStatus = result.getMsg();
            EventTracker.getInstance().tag("hummer_pay").tag("AliPayMethod")
                    .action("onPayResult")
                    .put("channel", "AliPay")
                    .put("code", resultCode)
                    .put("msg", resultStatus)
                    .put("memo", result.getMemo())
                    .put("raw", payResult)
                    .send();
            //支付成功
            if (TextUtils.equals(resultCode, successCode)) {
                notifyResult(0);
            } else if (TextUtils.equals(resultCode, cancelCode)) {
                // 取消
                notifyResult(2);
            } else if (TextUtils.equals(resultCode, processingCode) || TextUtils.equals(resultCode, unknownCode)) {
                // 处理中或结果未知
                notifyResult(-1);
            } else {
                notifyResult(1);
            }

            // 通过 raven 上报支付结果
            HashMap<String, Object> infos = new HashMap<String, Object>();
            // The Raven event is built after the outcome has been posted, so a failure while
            // tracking does not stop the callback from getting its result.
            infos.put("code", resultCode);
            infos.put("msg", resultStatus);
            infos.put("memo", result.getMemo());
            infos.put("raw", payResult);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_Ali", infos);
        } catch (Exception e) {
            e.printStackTrace();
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
