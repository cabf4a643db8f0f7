/*
 * Drives the WX channel through WxPayUtil. registerApp registers the app id with WxPayUtil and
 * stores it in WXPayCallbackSingleton. Each pay, sign and verify method first runs support checks
 * before its WxPayUtil call; the sign and verify methods also require the client to be installed.
 * A failed check reports -5 and a thrown exception reports -9999999, both through onWXPayResult,
 * which calls the singleton's callback at once on the calling thread. Responses from the client
 * come later, through the handler that WXPayCallbackSingleton installs when a callback is set.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.util.LogHelper;
import com.didi.paysdk_api.WxPayUtil;

import java.util.HashMap;

public class WXPayImpl implements IWXPayApi {
    private static final String TAG = "WXPay";

    private Context mContext;

    public WXPayImpl(Context context) {
        mContext = context;
    }

    @Override
    public void registerApp(String appId) {
        // With no context or an empty app id, nothing is registered and the stored app id is left
        // unchanged.
        if (mContext == null || TextUtils.isEmpty(appId)) {
            return;
        }
        // Registers with WxPayUtil first; the app id is stored in the singleton only if that call
        // does not throw.
        WxPayUtil.registeApp(mContext, appId);
        WXPayCallbackSingleton.getInstance().setAppId(appId);
        LogHelper.fi(TAG, "WX registerApp = " + appId);
    }

    @Override
    public void unregisterApp() {
        WxPayUtil.unregistApp();
    }

    @Override
    public boolean isSupportPay() {
        // The support and install checks delegate straight to WxPayUtil and use neither mContext
        // nor the stored app id.
        return WxPayUtil.isSupportPay();
    }

    @Override
    public boolean isSupportPayHK() {
        return WxPayUtil.isSupportPayHK();
    }

    @Override
    public boolean isSupportFreePay() {
        return WxPayUtil.isSupportFreePay();
    }

    @Override
    public boolean isSupportZZFFreePay() {
        return WxPayUtil.isSupportZZFFreePay();
    }

    @Override
    public boolean isInstalled() {
        return WxPayUtil.isInstall();
    }

    @Override
    public void pay(HashMap<String, Object> paramMap) {
        // This reports -5 and returns, so WxPayUtil.pay is not called after a failure.
        if (!isSupportPay() || paramMap == null) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.pay(paramMap);
        } catch (Exception e) {
            // Any exception from the SDK call is turned into -9999999 with no message.
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void payHK(HashMap<String, Object> paramMap) {
        // Same checks and codes as pay, using the HK support check and WxPayUtil.payHK.
        if (!isSupportPayHK() || paramMap == null) {
            LogHelper.fi(TAG, "WX pay failure");
            onWXPayResult(-5);
            return;
        }

        try {
            WxPayUtil.payHK(paramMap);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void sign(String signUrl) {
        // This also returns after -5, so the SDK sign call is not made.
        if (!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(signUrl)) {
            LogHelper.fi(TAG, "WX sign failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.sign(signUrl);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void signNew(String signUrl) {
        // Same guards and codes as sign, routed to WxPayUtil.signNew.
        if (!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(signUrl)) {
            LogHelper.fi(TAG, "WX signNew failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.signNew(signUrl);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void zffSign(String businessType, String query) {
        // Both businessType and query must be non-empty, along with the free-pay and install
        // checks.
        if (!isSupportFreePay() || !isInstalled() || TextUtils.isEmpty(businessType) || TextUtils.isEmpty(query)) {
            LogHelper.d(TAG, "WX zffSign failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.zffSign(businessType, query);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void verify(String toUserName, int webType, String extMsg) {
        // Reports -5 when free pay is unsupported or the client is missing, then logs; no
        // WxPayUtil request is made.
        if (!isSupportFreePay() || !isInstalled()) {
            LogHelper.fi(TAG, "WX verify failure");
            onWXPayResult(-5);
        }

        LogHelper.fi(TAG, "verify was Already Discard");
    }

    @Override
    public void verifyWithMiniApp(String miniProgId, int miniProgType, String path) {
        // The mini-program id, type and path are passed on unchecked; only support and install are
        // verified.
        if (!isSupportFreePay() || !isInstalled()) {
            LogHelper.fi(TAG, "WX verifyWithMiniApp failure");
            onWXPayResult(-5);
            return;
        }
        try {
            WxPayUtil.verifyWithMiniApp(miniProgId, miniProgType, path);
        } catch (Exception e) {
            onWXPayResult(-9999999);
        }
    }

    @Override
    public void addCallback(IWXPayCallback callback) {
        WXPayCallbackSingleton.getInstance().setCallback(callback);
    }

    @Override
    public void removeCallback() {
        WXPayCallbackSingleton.getInstance().setCallback(null);
    }

    private void onWXPayResult(int errCode, String... errStr) {
        // Unlike the AliPay channel, the result is delivered on the current thread, not posted to
        // the main looper.
        final WXPayResult result = new WXPayResult();
        result.errCode = errCode;
        if (errStr != null && errStr.length >= 1) {
            result.errStr = errStr[0];
        }
        LogHelper.fi(TAG, "WX onWXPayResult errCode = " + result.errCode + " errStr = " + result.errStr);
        if (WXPayCallbackSingleton.getInstance().getCallback() != null) {
            WXPayCallbackSingleton.getInstance().getCallback().onResult(result);
        }
    }

    @Deprecated
    private String getVersion(Context context) {
        return WxPayUtil.getVersion(context);
    }
}
