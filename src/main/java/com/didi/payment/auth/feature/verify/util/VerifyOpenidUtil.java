/*
 * Gets an openid for the payment channel named by a string key. For "wx", it registers an
 * IWXPayApi, checks that the app is installed, attaches a result listener and opens a mini-program
 * page that carries the stored token and the product line. For "zfb", it first asks the verify API
 * for a bind URL and then hands that URL to IAliPayApi. Results reach the caller's
 * VerifyOpenidCallback asynchronously. Both paths cast the activity to FragmentActivity to show
 * the not-installed dialog, so callers must pass one.
 */
package com.didi.payment.auth.feature.verify.util;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.BindUrlBean;
import com.didi.payment.auth.open.DidiAuthFactory;
import com.didi.payment.auth.open.api.IVerifyApi;
import com.didi.payment.auth.open.feature.callback.VerifyOpenidCallback;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IAliPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didichuxing.foundation.rpc.RpcService;

import java.io.IOException;

public class VerifyOpenidUtil {

    public static void getOpenid(Activity activity, String channelType, int productLine, VerifyOpenidCallback callback) {
        // A null channelType throws NullPointerException, because switch on a String calls
        // hashCode. Any key other than "wx" or "zfb" returns without ever invoking the callback.
        switch (channelType) {
            case "wx":
                verifyWXMiniApp(activity, callback, "YOUR_WX_APP_ID", productLine);
                break;
            case "zfb":
                verifyAlipay(activity, callback);
                break;
            default:
                break;
        }
    }

    /**
     * 唤起微信小程序获取openid
     */
    private static void verifyWXMiniApp(Activity activity, final VerifyOpenidCallback callback, String appid, int productLine) {
        IWXPayApi iwxPayApi = ThirdPayFactory.createWXPayApi(activity);
        iwxPayApi.registerApp(appid);

        // When the app is missing, only a dialog is shown, and the callback gets neither success
        // nor failure.
        if (!iwxPayApi.isInstalled()) {
            PayChinaDialog.show((FragmentActivity) activity, activity.getString(R.string.auth_wechat_not_installed));
            return;
        }

        IWXPayCallback iwxPayCallback = new IWXPayCallback() {
            @Override
            public void onResult(WXPayResult wxPayResult) {
                // errCode 0 is the only success case and passes the result's openId on. Every
                // other code reports onFailure with null. Both branches tolerate a null callback.
                if (wxPayResult.errCode == 0) {
                    if (callback != null) {
                        callback.onSuccess(wxPayResult.openId);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }
        };
        // The listener is attached before the mini-program is launched, so that the result has
        // somewhere to go.
        iwxPayApi.addCallback(iwxPayCallback);

        String token = PayBaseParamUtil.getStringParam(activity, "token");

        // The same productLine fills both product_line and unifiedProductId. For example, token
        // "abc" with productLine 2 gives
        // pages/wallet/checkPay?token=abc&product_line=2&unifiedProductId=2. A null token becomes
        // the text "null".
        String params = String.format("pages/wallet/checkPay?token=%s&product_line=%d&unifiedProductId=%d"
                , token, productLine, productLine);

        iwxPayApi.verifyWithMiniApp("YOUR_MINI_PROGRAM_ID", 0, params);
    }

    /**
     * 唤起支付宝获取openid
     */
    private static void verifyAlipay(Activity activity, VerifyOpenidCallback callback) {
        IVerifyApi mVerifyApi = DidiAuthFactory.createVerifyApi(activity);
        mVerifyApi.requestChannelBindUrl(128, new RpcService.Callback<BindUrlBean>() {
            @Override
            public void onSuccess(BindUrlBean bindUrlBean) {
                // A null bean, any non-zero errNo other than 101, and a transport failure all end
                // in onFailure(null). The 101 case starts login and does not call the callback.
                if (bindUrlBean == null) {
                    callback.onFailure(null);
                } else if (bindUrlBean.errNo == 101) {
                    // user not logged in
                    PayBaseParamUtil.doLogin(activity);
                } else if (bindUrlBean.errNo != 0) {
                    callback.onFailure(null);
                } else {
                    // The Alipay client is created only after a good bind URL arrives. If it is
                    // not installed, only a dialog is shown.
                    IAliPayApi mAliApi = ThirdPayFactory.createAliPayApi(activity);
                    if (!mAliApi.isInstalled()) {
                        PayChinaDialog.show((FragmentActivity) activity, activity.getString(R.string.auth_alipay_not_installed));
                    } else {
                        mAliApi.verify(activity, bindUrlBean.bindUrl);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                // The IOException itself is dropped, so the caller learns only that the request
                // failed.
                callback.onFailure(null);
            }
        });
    }

}
