/*
 * Hybrid bridge that lets a web page call native payment actions: debug trace tagging, an Alipay
 * withholding sign, opening a WeChat mini program, and a unified pay flow. Each action reads a
 * JSONObject from the page; the sign, mini-program and unified pay actions take a JsCallback, and
 * the last two answer with a JSON object holding code and message. The mini-program path keeps its
 * callback in a field and delivers results on the main thread through notifyResult, while unified
 * pay answers from a routed activity's result. getContext supplies the context by falling back
 * through several sources.
 */
package com.didi.pay.bridge;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.cons.config.ConfigHolder;
import com.didi.cons.util.ConsUtil;
import com.didi.hummer.HummerSDK;
import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didi.pay.PayModule;
import com.didi.pay.util.MainThreadPoster;
import com.didi.pay.util.WithholdSignManager;
import com.didi.payment.thirdpay.api.PayChannelFactory;
import com.didi.payment.thirdpay.api.WxPayChannel;
import com.didi.payment.thirdpay.api.WxPayRequest;
import com.didi.payment.thirdpay.channel.wx.WXPayResult;
import com.didi.unifylogin.api.LoginManager;
import com.didichuxing.security.safecollector.AppInfoUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CashierBridgeModule extends com.didi.onehybrid.BaseHybridModule {

    /**
     * Created in each constructor after the container or view field is set, so getContext can
     * already use it.
     */
    private WxPayChannel mWXPayApi;
    /**
     * Holds the callback of the most recent openWxJianlian call; notifyResult reads it when it
     * runs, so a later call redirects any still-pending result to the newer callback.
     */
    private JsCallback mResultCallback;
    private HybridContainer mHybridContainer;
    private ErrorViewHandler mWebView;

    public CashierBridgeModule(HybridContainer container) {
        super(container);
        mHybridContainer = container;
        mWXPayApi = PayChannelFactory.newWxChannel(getContext());
    }

    public CashierBridgeModule(ErrorViewHandler webView) {
        super(webView);
        mWebView = webView;
        mWXPayApi = PayChannelFactory.newWxChannel(getContext());
    }

    /**
     * 埋点染色
     */
    @JsInterface(value = "traceColor")
    public void traceColor(JSONObject param) {
        // Tagging is skipped entirely outside debug builds.
        if (!AppInfoUtil.isDebug()) {
            return;
        }

        String projectName = param.optString("productName");
        String encodeMethod = param.optString("colorMethod");
        String channelId = param.optString("envNum");
        JSONArray jsonArray = param.optJSONArray("envNames");
        // All four inputs must be present and the env name list non-empty, otherwise the tag is
        // left unchanged.
        if (TextUtils.isEmpty(projectName) || TextUtils.isEmpty(encodeMethod) || TextUtils.isEmpty(channelId) || jsonArray == null || jsonArray.length() <= 0) {
            return;
        }

        String keyStr = "";
        int keyLen = 0;
        // keyLen is the length of the first processed entry only, while keyStr joins all of them;
        // if entries processed to "ab" and "cde", the tag would end in "2abcde".
        for (int i = 0; i < jsonArray.length(); i++) {
            String keyString = ConsUtil.process(jsonArray.optString(i));
            if (keyLen == 0) {
                keyLen = keyString.length();
            }
            keyStr += keyString;
        }
        // Writes a static field, so the tag applies process-wide until changed.
        ConfigHolder.sourceTag = encodeMethod + channelId + keyLen + keyStr;
    }

    /**
     * 调起支付宝签约
     */
    @JsInterface(value = "alipaySign")
    public void alipaySign(JSONObject param, JsCallback OnResultCallback) {
        // A null param returns without invoking the callback.
        if (param == null) {
            return;
        }
        String bindType = param.optString("bind_type");
        String channelId = param.optString("channel_id");
        String pid = param.optString("product_line");
        String signParams = param.optString("product_line_sign");
        String token = param.optString("token");
        // The callback is handed to WithholdSignManager; this method itself never invokes it.
        WithholdSignManager.getInstance(getContext()).start(bindType, channelId, pid, signParams, token, OnResultCallback);
    }

    /**
     * 调起微信小程序
     */
    @JsInterface(value = "openWxJianlian")
    public void openWxJianlian(JSONObject param, JsCallback OnResultCallback) {
        if (param == null) {
            return;
        }
        // Stored before any check so the not-installed and exception results below reach this
        // page.
        mResultCallback = OnResultCallback;
        try {
            String appId = param.optString("app_id");
            String path = param.optString("wxminiapp_url");
            String originId = param.optString("wxminiapp_code");
            String mode = param.optString("env");
            int newMode = 0;

            // The env value only counts in a test environment; a non-numeric value throws
            // NumberFormatException there.
            if (AppInfoUtil.isTestEnv(getContext())) {
                if (!TextUtils.isEmpty(mode)) {
                    newMode = Integer.parseInt(mode);
                }
            }
            //判断是否安装微信
            if (!checkSupport(appId)) {
                // Code 5 tells the page WeChat is missing or too old, and the mini program is not
                // launched.
                notifyResult(5, "微信未安装或者版本过低不支持");
                return;
            }
            // The result listener is registered on the channel before launching and forwards
            // WeChat's errCode and errStr.
            mWXPayApi.pay(new WxPayRequest() {
                @Override
                public void onPayResult(WXPayResult result) {
                    notifyResult(result.errCode, result.errStr);
                }
            });
            // Outside a test environment the mode is always 0, whatever env says.
            mWXPayApi.launchMiniProgram(originId, AppInfoUtil.isTestEnv(getContext()) ? newMode : 0, path);
        } catch (Exception e) {
            // Any exception here, including from parsing env, comes back as code -1 with the
            // exception message.
            notifyResult(-1, e.getMessage());
        }
    }

    /**
     * H5统一支付
     */
    @JsInterface(value = "openUniPay")
    public void unipay(JSONObject param, JsCallback OnResultCallback) {
        // As in the other actions, a null param returns without a callback.
        if (param == null) {
            return;
        }
        try {
            String sign = param.optString("sign");
            String signType = param.optString("sign_type");
            String bizContent = param.optString("biz_content");
            String outTradeId = param.optString("out_trade_id");

            String token = param.optString("token");
            // An absent token falls back to the logged-in user's token, or empty when LoginManager
            // has no store.
            if (TextUtils.isEmpty(token)) {
                token = LoginManager.getStore() == null ? "" : LoginManager.getStore().getToken();
            }

            String wxAppid = param.optString("wxAppID");
            boolean isPrepay = param.optBoolean("isUsePrepay");
            JSONObject extInfo = param.optJSONObject("ext_info");

            // Keys are renamed to camelCase and sent to the routed page as one JSON string extra.
            JSONObject newParam = new JSONObject();
            newParam.put("sign", sign);
            newParam.put("signType", signType);
            newParam.put("bizContent", bizContent);
            newParam.put("outTradeId", outTradeId);
            newParam.put("outToken", token);
            newParam.put("wxAppid", wxAppid);
            newParam.put("extInfo", extInfo);
            newParam.put("isPrepay", isPrepay);

            com.didi.drouter.api.DRouter.build("/cashier/universalpay/dispatch")
                    .putExtra("universal_pay_params", newParam.toString())
                    .start(getContext(), new com.didi.drouter.router.RouterCallback.ActivityCallback() {
                        @Override
                        public void onActivityResult(int resultCode, Intent data) {
                            try {
                                JSONObject retParam = new JSONObject();
                                if (data != null) {
                                    // A missing code extra defaults to 2, and a null result intent
                                    // is reported as code 2 with an empty message.
                                    int code = data.getIntExtra("code", 2);
                                    String message = data.getStringExtra("message");
                                    retParam.put("code", code);
                                    retParam.put("message", message);
                                } else {
                                    retParam.put("code", 2);
                                    retParam.put("message", "");
                                }
                                // The callback is optional here; without it the result is dropped.
                                if (OnResultCallback != null) {
                                    OnResultCallback.invoke(retParam);
                                }
                            } catch (Exception e) {

                            }
                        }
                    });

        } catch (Exception e) {
        }
    }

    private void notifyResult(final int code, final String message) {
        if (mResultCallback != null) {
            // Whatever thread notifyResult is called on, the callback runs on the main thread;
            // with no stored callback nothing is posted.
            MainThreadPoster.post(new Runnable() {
                @Override
                public void run() {
                    JSONObject retParam = new JSONObject();
                    try {
                        retParam.put("code", code);
                        retParam.put("message", message);
                        mResultCallback.invoke(retParam);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 校验是否安装了微信应用
     */
    private boolean checkSupport(String wxAppid) {
        // The app id from the page is registered before the install check, so registration happens
        // even when WeChat is absent.
        mWXPayApi.registerApp(wxAppid);
        return mWXPayApi.isWxInstalled();
    }

    /**
     * Order of lookup: web view activity, container activity, PayModule context, then HummerSDK.appContext; the
     * result is also stored back through PayModule.setAppContext on each call.
     */
    private Context getContext() {
        Context context = null;
        // 先从mWebView取activity，为空再从mHybridContainer取
        if (mWebView != null) {
            context = mWebView.getActivity();
        }
        if (context == null) {
            context = mHybridContainer == null ? null : mHybridContainer.getActivity();
        }
        if (context == null) {
            context = PayModule.getContext();
        }
        if (context == null) {
            context = HummerSDK.appContext;
        }
        // Stores the result even when every source gave null.
        PayModule.setAppContext(context);
        return context;
    }

}
