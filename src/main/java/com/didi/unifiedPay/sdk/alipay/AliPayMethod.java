/*
 * Pays a prepay order through Alipay, choosing between an external scheme launch and the blocking
 * Alipay SDK call depending on the pay string. The pay method checks the base class first, then
 * does the work on a new background thread. The scheme path registers a local broadcast receiver
 * and treats any broadcast on its action as success. The SDK path maps the returned status to
 * success or failure. Failures are posted to the main looper before they reach the callback.
 */
package com.didi.unifiedPay.sdk.alipay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alipay.sdk.app.PayTask;
import com.didi.payment.thirdpay.channel.ali.AliPayResult;
import com.didi.unifiedPay.helper.CarLogger;
import com.didi.unifiedPay.sdk.internal.PayChannel;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.AliPayModel;
import com.didi.unifiedPay.sdk.model.PrepayInfo;

public class AliPayMethod<T extends PrepayInfo> extends PayChannel {

    @Override
    protected <T> boolean isSupported(T prepayInfo) {
        // The cast is unchecked, so an argument that is not a PrepayInfo throws
        // ClassCastException; a null argument passes the cast and is rejected below.
        PrepayInfo info = (PrepayInfo) prepayInfo;
        if (info == null || info.zfbParams == null) {
            return false;
        }
        return true;
    }

    @Override
    public boolean pay(final PrepayInfo info) {
        // Returns true as soon as the thread starts, before payment finishes; the outcome reaches
        // the caller later through the callback.
        if (super.pay(info)) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    AliPayModel zfbParams = info.zfbParams;
                    if (zfbParams.payString.startsWith("alipays://platformapi/startapp")) {
                        launchScheme(zfbParams.payString);
                    } else {
                        payWithSdk(zfbParams.payString);
                    }
                }
            };
            // PayTask.pay blocks until the Alipay flow returns, so both branches run off the
            // calling thread.
            Thread payThread = new Thread(runnable);
            payThread.start();
            return true;
        }
        return false;
    }

    private void launchScheme(String payString) {
        try {
            IntentFilter filter = new IntentFilter(
                    "com.garmetro.action.EXTERNAL_INTENT");
            // Registered before startActivity so that a broadcast sent while the external app is
            // in front is not missed; the receiver unregisters itself on its first broadcast.
            LocalBroadcastManager.getInstance(context).registerReceiver(payResultReceiver, filter);
            // The intent carries only the URI and no action, so the system resolves the target
            // from the scheme alone.
            Intent paytoAliIntent = new Intent();
            Uri uri = Uri.parse(payString);
            paytoAliIntent.setData(uri);
            context.startActivity(paytoAliIntent);
        } catch (Exception e) {
            e.printStackTrace();
            notifyResult(0, "");
        }
    }

    private void payWithSdk(String payString) {
        PayTask payTask = new PayTask(context);
        // Runs on payThread; the second argument asks the SDK to show its loading UI.
        String result = payTask.pay(payString, true);

        AliPayResult payResult = new AliPayResult(result);
        String resultInfo = payResult.getResultInfo();
        String resultStatus = payResult.getResultStatus();
        CarLogger.logWithCaller("AliPayMethod", "pay result: resultInfo:" + resultInfo + " resultStatus:" + resultStatus);
        // Status "9000" and "8000" both count as success, "6001" becomes failure code 1, and every
        // other status, including null, becomes code 0.
        if (TextUtils.equals(resultStatus, "9000")) {
            notifySuccess();
        } else if (TextUtils.equals(resultStatus, "6001")) {
            notifyResult(1, "");
        } else if (TextUtils.equals(resultStatus, "8000")) {
            notifySuccess();
        } else {
            notifyResult(0, "");
        }
    }

    /**
     * Reads nothing from the intent, so the arrival of any broadcast on the registered action
     * counts as success.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(AliPayMethod.this.context).unregisterReceiver(this);
            // 从外部应用返回后按成功处理
            notifySuccess();
        }
    };

    private void notifyResult(final int code, final String msg) {
        // Posting to the main looper lets payThread report failures while the callback still runs
        // on the UI thread; callback is checked when the runnable runs, not when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onFailure(new PayError(code), msg);
            }
        });
    }

    @Override
    protected <T> boolean isReady(T prepayInfo) {
        return true;
    }
}
