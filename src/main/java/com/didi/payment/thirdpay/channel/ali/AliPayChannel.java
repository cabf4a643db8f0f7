/*
 * Starts Ali signing and verification by opening the given URL with an ACTION_VIEW intent, and
 * checks whether the Ali package is installed. Failures found here are a null context, an empty
 * URL, or an exception while starting the activity. Each is reported as an AliPayResult with code
 * -9999999 to the listener set by setResultListener, delivered on the main thread. A successful
 * launch posts no result from this class.
 */
package com.didi.payment.thirdpay.channel.ali;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.payment.thirdpay.api.AliPayResultListener;
import com.didi.payment.thirdpay.api.PayChannel;
import com.didi.payment.thirdpay.util.PackageChecker;
import com.didi.payment.thirdpay.util.PayLog;

public class AliPayChannel implements PayChannel {

    private Context                context;

    /**
     * May be null, in which case posted results are dropped. It is read when the posted task runs,
     * not when it is posted, so a listener set in between still gets the result.
     */
    private AliPayResultListener   resultListener;

    public AliPayChannel(Context context) {
        this.context = context;
    }

    public void setResultListener(AliPayResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void sign(Context context, String signUrl) {
        // Uses the context passed in, not the one given to the constructor.
        if (context == null || TextUtils.isEmpty(signUrl)) {
            PayLog.logWithCaller("AliPay", "Ali sign failure");
            postResult(-9999999);
            return;
        }

        try {
            Uri signUri = Uri.parse(signUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, signUri);
            // Lets the launch work from a non-Activity context, such as the application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PayLog.logWithCaller("AliPay", "Ali sign signUrl = " + signUrl);
        } catch (Exception e) {
            // Reached when starting the activity throws, for example when no installed app can
            // handle the URI.
            PayLog.logWithCaller("AliPay", "Ali sign failure");
            postResult(-9999999);
        }
    }

    @Override
    public void verify(Context context, String verifyUrl) {
        if (context == null || TextUtils.isEmpty(verifyUrl)) {
            PayLog.logWithCaller("AliPay", "Ali verify failure");
            postResult(-9999999);
            return;
        }
        try {
            Uri signUri = Uri.parse(verifyUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, signUri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            PayLog.logWithCaller("AliPay", "Ali verify verifyUrl = " + verifyUrl);
        } catch (Exception e) {
            PayLog.logWithCaller("AliPay", "Ali verify failure");
            postResult(-9999999);
        }
    }

    @Override
    public boolean isAppInstalled() {
        // Uses the constructor's context; a null one reports not installed without checking.
        if (this.context == null) {
            return false;
        } else {
            boolean aliInstalled = PackageChecker.isPackageInstalled(context, "com.eg.android.AlipayGphone");
            PayLog.logWithCaller("AliPay", "Ali isAppInstalled = " + aliInstalled);
            return aliInstalled;
        }
    }

    /**
     * No caller here passes errStr, so resultMessage keeps its default empty string.
     */
    private void postResult(int errCode, String... errStr) {
        final AliPayResult result = new AliPayResult();
        result.resultCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            result.resultMessage = errStr[0];
        }

        PayLog.logWithCaller("AliPay", "Ali onAliPayResult errCode = " + result.resultCode + " errStr =  " + result.resultMessage);

        //ali回来的数据，都得跑到ui线程
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (resultListener != null) {
                    resultListener.onPayResult(result);
                }
            }
        });
    }
}
