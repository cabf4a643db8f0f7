/*
 * Starts an Alipay payment from the pay_string parameter on a worker thread and maps the outcome
 * to the integer codes used by ResultCallback. A string starting with the alipays scheme is opened
 * as a URL, and success then waits for a local broadcast. Any other string goes to the blocking
 * Alipay SDK call, whose resultStatus chooses the code. Both paths share mResultCallback and
 * report through notifyResult, which posts to the UI thread. Without pay_string the callback gets
 * 1 immediately.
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

import com.didi.payment.thirdpay.channel.ali.AliPayResult;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.utils.MapParamWrapper;
import com.didi.payment.base.logger.PayLogger;
import com.didi.paysdk_api.AliPayUtil;
import com.didi.raven.RavenSdk;

import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝支付
 */
public class AliPayMethod extends PayMethod {

    private static final String MODULE = "AliPayMethod";

    //调起支付宝签约并支付action
    public static final String ALI_SIGN_ACTION = "com.garmetro.action.EXTERNAL_INTENT";
    //调起支付宝的SCHEME
    private final String ALI_PAY_SCHEME = "alipays://platformapi/startapp";

    //支付宝支付结果码
    private final String CODE_SUCCESS = "9000";
    /**
     * These are compared with TextUtils.equals against resultStatus: 9000 maps to 0, 6001 to 2,
     * 8000 and 6004 to -1, and anything else to 1.
     */
    private final String CODE_CANCEL = "6001";
    private final String CODE_PROCESSING = "8000";
    private final String CODE_UNKNOW = "6004";

    private ResultCallback mResultCallback;

    public AliPayMethod(int type, Context cxt) {
        super(type, cxt);
    }

    @Override
    protected void doPay(Map<String, Object> map, ResultCallback resultCallback) {
        MapParamWrapper params = new MapParamWrapper(map);

        if (params.contains("pay_string")) {
            final String payString = params.getString("pay_string", "");
            // Stored before the thread starts so that both result paths, the receiver and the SDK
            // call, can reach it.
            mResultCallback = resultCallback;

            // 调起支付宝
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (payString.startsWith(ALI_PAY_SCHEME)) {
                        doAliSignTask(payString);
                        return;
                    }
                    doAliPayTask(payString);
                }
            }).start();

            return;
        }

        // 参数不合法
        resultCallback.onResult(1, null, null);
    }

    private void doAliSignTask(String data) {
        try {
            //支付宝签约并给支付action的广播接收器
            IntentFilter filter = new IntentFilter(ALI_SIGN_ACTION);
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, filter);

            Intent intent = new Intent();
            intent.setData(Uri.parse(data));
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            // Unlike the same step in AliPayHZGPayMethod, a launch failure here reports 1.
            notifyResult(1);
        }
    }

    /**
     * This runs on the worker thread, where the SDK call blocks until Alipay returns. mContext
     * must be an Activity, or the cast throws and a failure (1) is reported.
     */
    private void doAliPayTask(String data) {
        // Guards against a second report: once a code is posted, an exception from the tracking
        // calls below does not post 1 as well.
        boolean notified = false;
        try {
            // Returns the raw result string that AliPayResult parses into status, result and memo.
            String raw = AliPayUtil.pay((Activity)mContext, data, true);
            PayLogger.i("HummerPay", MODULE, "AliPayResult, raw: " + raw);
            AliPayResult aliPayResult = new AliPayResult(raw);
            String resultInfo = aliPayResult.getResult();// 同步返回需要验证的信息
            String resultStatus = aliPayResult.getResultStatus();
            PayTracker.getTracker().createEvent("hummer_pay").module(MODULE).subEvent("onPayResult").attr("channel", "AliPay").attr("code", resultStatus).attr("msg", resultInfo)
                    .attr("memo", aliPayResult.getMemo()).attr("raw", raw).track();
            // 判断resultStatus 为9000则代表支付成功
            if (TextUtils.equals(resultStatus, CODE_SUCCESS)) {
                notifyResult(0);
            } else{
                if (TextUtils.equals(resultStatus, CODE_CANCEL)) {
                    notifyResult(2);
                } else {
                    // Trace: resultStatus 8000 matches neither 9000 nor 6001, so it reaches this
                    // test and reports -1; a null status fails every test and reports 1.
                    if (TextUtils.equals(resultStatus, CODE_PROCESSING) || TextUtils.equals(resultStatus, CODE_UNKNOW)) {
                        notifyResult(-1);
                    } else {
                        notifyResult(1);
                    }
                }
            }
            notified = true;
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("code", resultStatus);
            paramMap.put("msg", resultInfo);
            paramMap.put("memo", aliPayResult.getMemo());
            paramMap.put("raw", raw);
            // Tracking runs after the result is posted, so it cannot delay or change the code the
            // caller sees.
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_Ali", paramMap);
        } catch (Exception e) {
            e.printStackTrace();
            if (!notified) {
                notifyResult(1);
            }
        }
    }

    //支付宝签约并给支付action的广播接收器
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Removed on the first broadcast so a later one cannot report 0 again.
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            notifyResult(0);
        }

    };

    private void notifyResult(final int resultCode) {
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(resultCode, null, null);
                }
            });
        }
    }


}
