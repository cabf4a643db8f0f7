/*
 * Starts an Alipay payment by opening a URL from the params, then waits for a local broadcast to
 * report success. doPay rejects null params, a missing Alipay package and a missing
 * no_middle_sign_url key, and each rejection passes 1 straight to the given callback. Otherwise it
 * stores the callback and, on a new thread, registers resultReceiver and starts an activity for
 * the URL. The receiver reports 0, and a failed launch reports -1. Both go through notifyResult,
 * which posts to the main thread and does nothing while callback is null.
 */
package com.didi.pay.method;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.base.utils.PayParams;
import com.didi.pay.util.MainThreadPoster;

import java.util.Map;

public class AlipayNoMiddleSignMethod extends PayMethod {

    /**
     * Registered on each launch and unregistered by its own first broadcast, so one broadcast
     * gives one result.
     */
    private BroadcastReceiver resultReceiver;

    /**
     * Set only once every check in doPay has passed, so early failures never reach notifyResult.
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

    public AlipayNoMiddleSignMethod(int payType, Context context) {
        super(payType, context);
        resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Unregistering before reporting keeps a later broadcast with the same action from
                // reporting again.
                LocalBroadcastManager.getInstance(AlipayNoMiddleSignMethod.this.context).unregisterReceiver(AlipayNoMiddleSignMethod.this.resultReceiver);
                notifyResult(0);
            }
        };
    }

    @Override
    protected void doPay(Map<String, Object> params, ResultCallback callback) {
        if (params == null) {
            PayLogger.error("HummerPay", "AliPayHZGPayMethod", "AliPayHZGPayMethod failed: invalid parameter");
            callback.onResult(1, null, null);
            return;
        }

        if (!isAlipayInstalled()) {
            PayLogger.error("HummerPay", "AliPayHZGPayMethod", "AliPayHZGPayMethod failed: no_middle_sign_url can not be null");
            callback.onResult(1, null, null);
            return;
        }

        final PayParams payParams = new PayParams(params);
        if (!payParams.has("no_middle_sign_url")) {
            PayLogger.error("HummerPay", "AliPayHZGPayMethod", "AliPayHZGPayMethod failed: AliPayHZGPayMethod not support");
            callback.onResult(1, null, null);
            return;
        }

        this.callback = callback;
        Runnable thread = new Runnable(){

            @Override
            public void run() {
                String url = payParams.getString("no_middle_sign_url", "");
                launchAlipay(url);
            }
        };

        // The launch runs off the caller's thread, but the callback still runs on the main thread
        // because of notifyResult.
        new Thread(thread).start();
    }

    // 是否安装AliPay app
    private boolean isAlipayInstalled() {
        if (TextUtils.isEmpty(alipayPackageName)) {
            return false;
        }
        ApplicationInfo info;
        try {
            // getApplicationInfo throws when the package is absent, and the catch turns any
            // exception into false.
            info = this.context.getPackageManager().getApplicationInfo(alipayPackageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (Exception e) {
            PayLogger.error("HummerPay", "AliPayHZGPayMethod", alipayPackageName + " not install");
            return false;
        }

        return info != null;
    }

    private void launchAlipay(String password) {
        try {
            IntentFilter intentFilter = new IntentFilter(intentAction);
            LocalBroadcastManager.getInstance(this.context).registerReceiver(resultReceiver, intentFilter);
            Intent intent = new Intent();
            // The URL becomes the intent's data with no action or component, so the system picks
            // the target from the URI alone.
            Uri uri = Uri.parse(password);
            intent.setData(uri);
            context.startActivity(intent);
        } catch (Exception requestException) {
            requestException.printStackTrace();
            notifyResult(-1);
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
