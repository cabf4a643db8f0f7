/*
 * Pays through a bank, either in its native app or in a web page, then waits for a local broadcast
 * with the outcome. doPay needs pay_string or app_pay_string. If app_pay_string is non-empty and
 * the bank app is installed, it decodes that string, rewrites its MerchantRetUrl, opens it with
 * ACTION_VIEW and registers the native receiver. Otherwise it appends lang to pay_string, opens it
 * through CashierRouter and registers the web receiver. Each receiver unregisters itself on its
 * first broadcast and calls the callback directly, without MainThreadPoster.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.pay.context.CashierRouter;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.base.router.navigation.Router;
import com.didi.pay.model.PayResult;
import com.didi.pay.util.CmbAppChecker;
import com.didi.pay.util.UrlParamAppender;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.lang.ref.WeakReference;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 招行支付，通过广播接收结果
 */
public class CmbPayMethod extends PayMethod {

    /**
     * Static, so each new instance replaces it; weak, so it does not keep that context alive.
     */
    private static WeakReference<Context> contextRef;

    /**
     * Returns null if no instance has been built yet or if the context has been garbage-collected.
     */
    public static Context getContext() {
        if (contextRef != null) {
            return contextRef.get();
        }
        return null;
    }

    public CmbPayMethod(int payType, Context context) {
        super(payType, context);
        contextRef = new WeakReference<Context>(context);
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {
        if (params == null
                || (!params.containsKey("pay_string") &&
                !params.containsKey("app_pay_string"))) {
            callback.onResult(1, null, null);
            return;
        }

        String paystr = (String) params.get("pay_string");
        String appPayStr = (String) params.get("app_pay_string");
        // For example, if app_pay_string is present but the bank app is not installed, the web
        // branch runs and uses pay_string instead.
        if (!TextUtils.isEmpty(appPayStr) && CmbAppChecker.isCmbInstalled(context)) {
            //安装招行则拉起原生
            PayLogger.info("HummerPay", "CMBPayMethod", "open cmb app");
            // The one-argument decode uses the platform's default charset.
            paystr = URLDecoder.decode(appPayStr);
            String replaceUrl = "MerchantRetUrl=rideapp://walletpay/callback";
            String newUrl = "MerchantRetUrl=rideapp://walletpay/callback/" + AppInfoUtil.getAppKey(context) + "/hummer";
            PayLogger.info("HummerPay", "CMBPayMethod", "replace RetUrl...");
            paystr = paystr.replace(replaceUrl, newUrl);
            PayLogger.info("HummerPay", "CMBPayMethod", "paystr: " + paystr);
            Intent intent = new Intent();
            intent.setData(Uri.parse(paystr));
            intent.setAction(Intent.ACTION_VIEW);
            context.startActivity(intent);
            registerNativeReceiver(callback);
        } else {
            PayLogger.info("HummerPay", "CMBPayMethod", "open cmb web");
            String url = UrlParamAppender.appendQueryParam(paystr, "lang", PayParamUtils.getParam(context, "lang"));
            Router router = new CashierRouter().resolve(url);
            Map<String, Object> map = new HashMap<>();
            map.put("URL_TYPE", "CMB");
            // FLAG_ACTIVITY_SINGLE_TOP reuses the target page if it is already on top of the task
            // instead of stacking a new copy.
            map.put("INTENT_FLAG", Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // The router's own result is ignored; the outcome arrives only through the web
            // receiver.
            router.open(context, url, map, new com.didi.payment.base.router.navigation.ResultCallback() {
                @Override
                public void onResult(boolean success, Map<String, Object> record) {

                }
            });
            registerWebReceiver(callback);
        }
    }

    private void registerNativeReceiver(final ResultCallback callback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.didi.pay.bank.native");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                // The native path always reports 0, whatever the broadcast carries.
                callback.onResult(0, null, null);
            }
        }, intentFilter);
    }

    private void registerWebReceiver(final ResultCallback callback) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.didi.pay.bank.web");
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                if (intent != null) {
                    // PayResult.result is passed through unchanged as the code. A null intent or a
                    // missing extra reports 1.
                    PayResult result = (PayResult) intent.getSerializableExtra("BANK_PAY_RESULT");
                    if (result != null) {
                        callback.onResult(result.result, null, null);
                    } else {
                        callback.onResult(1, null, null);
                    }
                } else {
                    callback.onResult(1, null, null);
                }

            }
        }, intentFilter);
    }
}
