/*
 * Starts payment and signing through the IWXPayApi in its zffSign mode, and reports each outcome
 * to the caller's ResultCallback. doPay builds a URL-encoded query string from the server's map,
 * while doSign forwards a ready sign_url. Both store the callback, register the shared wxCallback
 * on the API and then call zffSign. wxCallback maps the API's errCode to a PayResult, which
 * notifyResult posts on the UI thread. checkSupport registers the app id before it asks about
 * support, and release removes the callback and unregisters the app.
 */
package com.didi.pay.method;

import android.content.Context;
import android.text.TextUtils;

import com.didi.pay.model.PayConstant.PayChannel;
import com.didi.pay.model.PayConstant.PayResult;
import com.didi.pay.model.WXPayModel;
import com.didi.pay.util.UIThreadUtil;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.payment.thirdpay.openapi.IWXPayApi;
import com.didi.payment.thirdpay.openapi.IWXPayCallback;
import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.raven.RavenSdk;
import com.didi.universal.pay.sdk.util.ApolloUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付类
 */
public class WXZFFPayMethod extends PayMethod {
    /**
     * Created once in the constructor and shared by the pay flow, the sign flow and release.
     */
    private IWXPayApi mWXPayApi;
    /**
     * Overwritten by each doPay and doSign call.
     */
    private ResultCallback mResultCallback;

    public WXZFFPayMethod(int channel, Context context) {
        super(channel, context);
        mWXPayApi = ThirdPayFactory.createWXPayApi(context);
    }

    @Override
    protected void doPay(Map<String, Object> paramInfo, ResultCallback callback) {
        // Stored before any check, because notifyResult reads this field, so early failures must
        // reach this caller too.
        mResultCallback = callback;
        // A null map is reported as RESULT_FAIL with an empty message, and no API call is made.
        if (paramInfo != null) {
            WXPayModel payModel = new WXPayModel();
            payModel.appId = (String) paramInfo.get("appid");
            payModel.mch_id = (String) paramInfo.get("mch_id");
            payModel.timeStamp = (String) paramInfo.get("timestamp");
            payModel.nonceStr = (String) paramInfo.get("nonce_str");
            payModel.sign_type = (String) paramInfo.get("sign_type");
            payModel.packageName = (String) paramInfo.get("package");
            payModel.sign = (String) paramInfo.get("sign");
            payModel.miniprogram_businesstype = (String) paramInfo.get("miniprogram_businesstype");

            // checkSupport also calls registerApp with this appId, so it has to run before
            // zffSign.
            if (checkSupport(payModel.appId)) {
                // The callback is added before zffSign so the result can be delivered to
                // wxCallback.
                mWXPayApi.addCallback(wxCallback);
                StringBuffer signUrl = new StringBuffer();
                // Keys always appear in this order. Each value goes through encode, so a missing
                // sign_type gives "sign_type=&sign=…", and a package of "prepay_id=x" becomes
                // "package=prepay_id%3Dx".
                signUrl.append("mch_id=").append(encode(payModel.mch_id)).append("&")
                        .append("package=").append(encode(payModel.packageName)).append("&")
                        .append("timestamp=").append(encode(payModel.timeStamp)).append("&")
                        .append("nonce_str=").append(encode(payModel.nonceStr)).append("&")
                        .append("sign_type=").append(encode(payModel.sign_type)).append("&")
                        .append("sign=").append(encode(payModel.sign));
                mWXPayApi.zffSign(payModel.miniprogram_businesstype, signUrl.toString());
            } else {
                PayLogger.i("HummerPay", "PayMethod", "WXPay failed: channel " + payModel.appId + " not support");
                notifyResult(PayResult.RESULT_UNSUPPORT , "");
            }
        } else {
            PayLogger.i("HummerPay", "PayMethod", "WXPay failed: invalid parameter");
            notifyResult(PayResult.RESULT_FAIL, "");
        }
    }

    @Override
    protected void doSign(Map<String, Object> signInfo, ResultCallback callback) {
        mResultCallback = callback;
        String appId = (String) signInfo.get("app_id");
        // Reads the "wxzff_check_always_true" value from the "cashier_common_config" experiment,
        // with "1" as the default. Only "1" skips the check below, and skipping it also skips the
        // registerApp call inside checkSupport.
        String skipCheck = ApolloUtil.getApolloExperimentStringValue("cashier_common_config", "wxzff_check_always_true", "1");
        boolean skipChannelCheck = "1".equals(skipCheck);

        if (!skipChannelCheck && !checkSupport(appId)) {
            PayLogger.i("HummerPay", "PayMethod", "WXPay doSign failed: channel " + appId + " not support");
            notifyResult(PayResult.RESULT_UNSUPPORT , "");
            return;
        }
        String zffSignUrl = (String) signInfo.get("sign_url");
        mWXPayApi.addCallback(wxCallback);
        // Unlike doPay, the business type here is always the fixed string "wxpayScoreEnable".
        mWXPayApi.zffSign("wxpayScoreEnable", zffSignUrl);
    }

    private HashMap<String, Object> getPayParam(WXPayModel payModel) {
        HashMap<String, Object> variableJson = new HashMap<>();
        variableJson.put("appid", payModel.appId);
        variableJson.put("partnerid", payModel.partnerId);
        variableJson.put("prepayid", payModel.prepayId);
        variableJson.put("noncestr", payModel.nonceStr);
        variableJson.put("timestamp", payModel.timeStamp);
        variableJson.put("package", payModel.packageName);
        variableJson.put("sign", payModel.sign);
        variableJson.put("businessType", "1");
        return variableJson;
    }

    /**
     * One listener serves both doPay and doSign. It logs and tracks the raw result first, then
     * reports the mapped result, then sends a RavenSdk event with the same four fields.
     */
    private IWXPayCallback wxCallback = new IWXPayCallback() {
        @Override
        public void onResult(WXPayResult wxResult) {
            PayLogger.i("HummerPay", "PayMethod", "WXPayResult, errCode: " + wxResult.errCode + ", errStr:" + wxResult.errStr);

            PayTracker.getTracker().createEvent("hummer_pay")
                    .module("PayMethod")
                    .subEvent("onPayResult")
                    .attr("channel", "WXPay")
                    .attr("code", wxResult.errCode)
                    .attr("msg", wxResult.errStr)
                    .attr("transaction", wxResult.transaction)
                    .attr("openId", wxResult.openId)
                    .track();

            // errCode 0 maps to success, -2 to cancel and -5 to unsupported. Any other code, such
            // as -1, maps to RESULT_FAIL. errStr is passed on as the message.
            if (wxResult.errCode == 0) {
                notifyResult(PayResult.RESULT_SUCCESS, wxResult.errStr);
            } else if (wxResult.errCode == -2) {
                notifyResult(PayResult.RESULT_CANCEL, wxResult.errStr);
            } else if (wxResult.errCode == -5) {
                notifyResult(PayResult.RESULT_UNSUPPORT, wxResult.errStr);
            } else {
                notifyResult(PayResult.RESULT_FAIL, wxResult.errStr);
            }

            // raven 埋点
            HashMap<String, Object> paramMap = new HashMap<>();
            paramMap.put("code", wxResult.errCode);
            paramMap.put("msg", wxResult.errStr);
            paramMap.put("transaction", wxResult.transaction);
            paramMap.put("openId", wxResult.openId);
            RavenSdk.getInstance().trackEvent("1190", "onPayResult_WXZFF", paramMap);
        }
    };

    /**
     * Null or empty input returns "" so that a missing value still yields a "key=" pair. Otherwise
     * the value is URL-encoded as UTF-8, for example "a b&c" becomes "a+b%26c". If the charset is
     * reported unsupported, the input is returned unchanged.
     */
    private String encode(final String partStr) {
        if (TextUtils.isEmpty(partStr)) {
            return "";
        }
        try {
            String ret = partStr;
            // 微信小程序先utf8解码，再urlcode一次
            String decodeStr = new String(ret.getBytes(), "UTF-8");
            ret = URLEncoder.encode(decodeStr, "UTF-8");
            return ret;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // 有异常则不解码
            return partStr;
        }
    }

    /**
     * Registers appId on every call, then asks the HK-specific check for PAY_CHANNEL_WX_HK and the
     * general check for every other channel.
     */
    private boolean checkSupport(String appId) {
        mWXPayApi.registerApp(appId);
        if (mChannel == PayChannel.PAY_CHANNEL_WX_HK) {
            return mWXPayApi.isSupportPayHK();
        } else {
            return mWXPayApi.isSupportPay();
        }
    }

    /**
     * Does nothing while no callback is stored. The field is read when the posted Runnable runs,
     * not when it is posted, and the third argument is always null.
     */
    private void notifyResult(final int result, final String message) {
        if (mResultCallback != null) {
            UIThreadUtil.post(new Runnable() {
                @Override
                public void run() {
                    mResultCallback.onResult(result, message, null);
                }
            });
        }
    }

    @Override
    protected void release() {
        super.release();
        mWXPayApi.removeCallback();
        mWXPayApi.unregisterApp();
    }
}
