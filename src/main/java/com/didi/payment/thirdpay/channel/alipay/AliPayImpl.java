/*
 * Runs the AliPay channel. pay hands the order string to AliPayUtil on a new thread and parses the
 * raw result with AliPayResult, while sign and verify open a URL through an ACTION_VIEW intent.
 * Failures and pay results go through onAliPayResult, which posts them to the main looper so the
 * registered callback runs on the main thread. The callback lives in one field that addCallback
 * sets and removeCallback clears. It is read only when the posted task runs, so a result still
 * queued when the callback is removed is dropped.
 */
package com.didi.payment.thirdpay.channel.alipay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IAliPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.payment.thirdpay.util.PackageChecker;
import com.didi.paysdk_api.AliPayUtil;

public class AliPayImpl implements IAliPayApi {
    private static final String TAG = "AliPay";

    private Context mContext;
    private IAliPayCallback mCallback;

    public AliPayImpl(Context context) {
        mContext = context;
    }

    @Override
    public void pay(final Activity activity, final String payString) {
        // An empty or null pay string reports -9999999 with no errStr and starts no thread.
        if(TextUtils.isEmpty(payString)){
            LogHelper.fi(TAG, "Ali pay failure");
            onAliPayResult(-9999999);
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                // Runs on the new thread, not the caller's. AliPayResult splits the returned
                // string into errCode and errStr.
                String result = AliPayUtil.pay(activity, payString, true);
                AliPayResult aliPayResult = new AliPayResult(result);
                onAliPayResult(aliPayResult.errCode, aliPayResult.errStr);
                LogHelper.fi(TAG, "Ali pay payString = " + payString);
            }
        };
        new Thread(run).start();
    }

    @Override
    public void sign(Context context, String signUrl) {
        if (context == null || TextUtils.isEmpty(signUrl)) {
            LogHelper.fi(TAG, "Ali sign failure");
            onAliPayResult(-9999999);
            return ;
        }
        try {
            Uri uri = Uri.parse(signUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogHelper.fi(TAG, "Ali sign signUrl = " + signUrl);
        } catch (Exception e) {
            LogHelper.fi(TAG, "Ali sign failure");
            onAliPayResult(-9999999);
        }
    }

    @Override
    public void verify(Context context, String verifyUrl) {
        // Same flow as sign, applied to the verify URL.
        if (context == null || TextUtils.isEmpty(verifyUrl)) {
            LogHelper.fi(TAG, "Ali verify failure");
            onAliPayResult(-9999999);
            return ;
        }
        try {
            Uri uri = Uri.parse(verifyUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            LogHelper.fi(TAG, "Ali verify verifyUrl = " + verifyUrl);
        } catch (Exception e) {
            LogHelper.fi(TAG, "Ali verify failure");
            onAliPayResult(-9999999);
        }
    }

    @Override
    public boolean isInstalled() {
        // Without the constructor's context the package check cannot run, so the app is reported
        // as not installed.
        if(mContext == null){
            return false;
        }
        boolean isInstalled = PackageChecker.isPackageInstalled(mContext, AliPayConstant.ALIPAY_APK_PACKAGE_NAME);
        LogHelper.fi(TAG, "Ali isAppInstalled = " + isInstalled);
        return isInstalled;
    }

    @Override
    public void addCallback(IAliPayCallback callback) {
        mCallback = callback;
    }

    @Override
    public void removeCallback() {
        mCallback = null;
    }

    /**
     * errStr is varargs so failure paths can omit it. Only the first element is used, and with
     * none given errStr is left unset.
     */
    private void onAliPayResult(int errCode, String... errStr) {
        final AliPayResult result = new AliPayResult();
        result.errCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            result.errStr = errStr[0];
        }
        LogHelper.fi(TAG, "Ali onAliPayResult errCode = " + result.errCode + " errStr =  " + result.errStr);

        // Posting to the main looper means the callback sees the same thread whether the result
        // came from the pay thread or from the caller's thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the posted task runs, not when the result was made.
                if (mCallback != null) {
                    mCallback.onResult(result);
                }
            }
        });
    }
}
