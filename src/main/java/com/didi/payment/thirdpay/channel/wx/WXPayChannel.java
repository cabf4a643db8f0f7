/*
 * Implements the WxPayChannel interface by forwarding each call to the static WxPayRouter, and
 * reports results through the listener held by the WXPayManager singleton. registerApp stores the
 * app id in that singleton, where WXPayEntryActivity reads it. pay() installs the listener that
 * notifyResult and the response callbacks read. Each action method first checks WxPayRouter
 * capability flags and its arguments; if any check fails it reports -5 and returns, and if the
 * router call throws it reports -9999999.
 */
package com.didi.payment.thirdpay.channel.wx;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.thirdpay.api.WxPayChannel;
import com.didi.payment.thirdpay.api.WxPayRequest;
import com.didi.payment.thirdpay.util.PayLog;
import com.didi.paysdk_api.WxPayRouter;

import java.util.HashMap;

public class WXPayChannel implements WxPayChannel {

    /**
     * Used only by registerApp; with a null context, registerApp does nothing.
     */
    private Context context;

    public WXPayChannel(Context context) {
        this.context = context;
    }

    @Override
    public void registerApp(String appId) {
        // Both a context and a non-empty id are required; otherwise nothing is registered and the
        // stored app id keeps its earlier value.
        if (context != null && !TextUtils.isEmpty(appId)) {
            WxPayRouter.registerApp(context, appId);
            // WXPayEntryActivity.onCreate passes this stored id to WXAPIFactory, so registerApp
            // has to run before a response arrives there.
            WXPayManager.getInstance().setAppId(appId);
            PayLog.logWithCaller("WXPay", "WX registerApp = " + appId);
        }
    }

    @Override
    public void unregisterApp() {
        WxPayRouter.unregisterApp();
    }

    @Override
    public boolean isWxInstalled() {
        // Answers from WxPayRouter.isSupportPay(); payWithParams gates on this result.
        return WxPayRouter.isSupportPay();
    }

    @Override
    public boolean isSupportPay() {
        return WxPayRouter.isSupportPayHK();
    }

    @Override
    public boolean isSupportSign() {
        // isSupportSign and isSupportApi together gate processUrl, processCallback, launchUrl and
        // launchMiniProgram.
        return WxPayRouter.isSupportFreePay();
    }

    @Override
    public boolean isRegistered() {
        return WxPayRouter.isSupportZZFFreePay();
    }

    @Override
    public boolean isSupportApi() {
        return WxPayRouter.isInstall();
    }

    @Override
    public void payWithParams(HashMap<String, Object> paramsMap) {
        // After reporting -5 the method returns, so WxPayRouter.pay does not run with a null
        // map. One call therefore delivers one result.
        if (!isWxInstalled() || paramsMap == null) {
            PayLog.logWithCaller("WXPay", "WX pay failure");
            notifyResult(-5);
            return;
        }
        // Only an exception thrown by the router call itself becomes -9999999 here.
        try {
            WxPayRouter.pay(paramsMap);
        } catch (Exception e) {
            notifyResult(-9999999);
        }
    }

    @Override
    public void processUrl(String url) {
        // Same as payWithParams: after the -5 report the sign call is skipped.
        if (!isSupportSign() || !isSupportApi() || TextUtils.isEmpty(url)) {
            PayLog.logWithCaller("WXPay", "WX sign failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayRouter.sign(url);
        } catch (Exception e) {
            notifyResult(-9999999);
        }
    }

    @Override
    public void processCallback(String url) {
        if (!isSupportSign() || !isSupportApi() || TextUtils.isEmpty(url)) {
            PayLog.logWithCaller("WXPay", "WX signNew failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayRouter.signNew(url);
        } catch (Exception e) {
            notifyResult(-9999999);
        }
    }

    @Override
    public void launchUrl(String url, String partnerId) {
        // launchUrl is the only sign path that also requires a non-empty partnerId.
        if (!isSupportSign() || !isSupportApi() || TextUtils.isEmpty(url) || TextUtils.isEmpty(partnerId)) {
            PayLog.log("WXPay", "WX zffSign failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayRouter.signForBusiness(url, partnerId);
        } catch (Exception e) {
            notifyResult(-9999999);
        }
    }

    @Override
    public void launchMiniProgram(String id, int miniProgramType, String path) {
        // Unlike the other sign paths, id and path are not checked here and reach the router as
        // given.
        if (!isSupportSign() || !isSupportApi()) {
            PayLog.logWithCaller("WXPay", "WX verifyWithMiniApp failure");
            notifyResult(-5);
            return;
        }
        try {
            WxPayRouter.signMiniProgram(id, miniProgramType, path);
        } catch (Exception e) {
            notifyResult(-9999999);
        }
    }

    @Override
    public void pay(WxPayRequest payListener) {
        WXPayManager.getInstance().setPayListener(payListener);
    }

    /**
     * Builds a WXPayResult from msgCode and, if given, uses the first extra arg as errStr; with no
     * args errStr stays unset. The result is logged, then delivered only if a listener is set at
     * that moment.
     */
    private void notifyResult(int msgCode, String... args) {
        WXPayResult wxPayResult = new WXPayResult();
        wxPayResult.errCode = msgCode;
        if (args != null && args.length >= 1) {
            wxPayResult.errStr = args[0];
        }
        PayLog.logWithCaller("WXPay", "WX onWXPayResult errCode = " + wxPayResult.errCode + " errStr = " + wxPayResult.errStr);
        if (WXPayManager.getInstance().getPayListener() != null) {
            WXPayManager.getInstance().getPayListener().onPayResult(wxPayResult);
        }
    }

}
