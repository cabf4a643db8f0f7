/*
 * Hybrid bridge module that lets page scripts start a payment, ask about fingerprint support and
 * close the cashier page. Both constructors keep the container's web view and the pay listener
 * that the DidipayTask singleton holds at that moment. open19Pay builds payment parameters from
 * the page's JSON and hands them to DidipayTask, then turns the outcome into the strings "0", "1"
 * or "2" for the page. closePage reports the page's result code to the kept listener before it
 * finishes the hosting activity.
 */
package com.didi.didipay.web.hybird;

import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.onehybrid.BaseHybridModule;
import com.didi.onehybrid.api.core.ErrorViewHandler;
import com.didi.onehybrid.container.FusionWebView;
import com.didi.onehybrid.container.HybridContainer;
import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.onehybrid.jsbridge.JsInterface;
import com.didichuxing.omega.sdk.Omega;

import org.json.JSONException;
import org.json.JSONObject;

public class DidiPayModule extends BaseHybridModule {

    private FusionWebView mWebView;        // webview控件
    /**
     * Read once at construction, so a listener set on DidipayTask after this module exists is not
     * seen by this instance.
     */
    private DidipayTask.CallBack mDidipayCallBack;

    public DidiPayModule(DidipayHybirdContainer mContainer) {
        super((ErrorViewHandler) mContainer);
        this.mWebView = mContainer.getWebView();
        this.mDidipayCallBack = DidipayTask.getInstance().getPayListener();
    }

    public DidiPayModule(HybridContainer container) {
        super((ErrorViewHandler) container);
        this.mWebView = container.getWebView();
        this.mDidipayCallBack = DidipayTask.getInstance().getPayListener();
    }





    /**
     * Page results are "0" for success, "1" for failure and "2" for cancel. getString throws for a
     * missing key, so every field except deviceNo is required, and a missing one answers "1"
     * through the catch below; deviceNo falls back to an empty string.
     */
    @JsInterface(value = "open19Pay")
    public void open19Pay(JSONObject params, final JsCallback callbackFunction) {

        try {
            DDPSDKPayParams payParams = new DDPSDKPayParams();
            payParams.token = params.getString("token");
            payParams.merchant_id = params.getString("merchantId");
            payParams.prepay_id = params.getString("prepayId");
            payParams.out_trade_no = params.getString("outTradeNo");
            payParams.noncestr = params.getString("noncestr");
            payParams.timestamp = params.getString("timestamp");
            payParams.device_no = params.optString("deviceNo");
            payParams.sign = params.getString("sign");
            payParams.sign_type = params.getString("signType");
            if (mWebView != null) {
                // This writes into the default extInfo map, but a page-supplied extInfo replaces
                // the whole map below, so sourceUrl is kept only when the page sends no extInfo.
                payParams.extInfo.put("sourceUrl", mWebView.getUrl());
            }

            if (params.has("extInfo")) {
                payParams.extInfo = DidipayTransUtil.getExtInfo(params.getJSONObject("extInfo"));
            }


            // Without a web view or context the payment is not started and the page callback is
            // not called.
            if (mWebView != null && mWebView.getContext() != null) {
                DidipayTask.getInstance().pay(mWebView.getContext(), payParams, new DidipayTask.CallBack() {
                    @Override
                    public void onSuccess() {
                        callbackFunction.onCallBack("0");
                    }

                    @Override
                    public void onFailed() {
                        callbackFunction.onCallBack("1");
                    }

                    @Override
                    public void onCancel() {
                        callbackFunction.onCallBack("2");
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            callbackFunction.onCallBack("1");
        }
    }


    /**
     * Answers with deviceNo from Omega, bioType TouchID, and code 0 with isSupportBiometricVerify
     * true when a fingerprint is available, otherwise code 99 and false. The result is also
     * written into params under "result".
     */
    @JsInterface(value = "getBioVerifyInfo")
    public void getBioVerifyInfo(JSONObject params , JsCallback callbackFunction){
        try {
            JSONObject result = new JSONObject();
            try {
                result.put("deviceNo", Omega.getOmegaId());
                result.put("bioType","TouchID");

                result.put("code", BiometricChecker.isFingerprintAvailable(mWebView.getContext()) ? 0 : 99);
                result.put("isSupportBiometricVerify", BiometricChecker.isFingerprintAvailable(mWebView.getContext()));

                params.put("result", result);
            } catch (JSONException e) {
                e.printStackTrace();
            }


            callbackFunction.onCallBack(result);
        }catch (Exception e){
            e.printStackTrace();
            callbackFunction.onCallBack();
        }
    }

    /**
     * 关闭当前收银台页面
     */
    @JsInterface(value = "closeCashier")
    public void closePage(JSONObject params, JsCallback callbackFunction) {
        if (params == null) {
            return;
        }

        try {

            int code = params.optInt("code");
            String msg = params.optString("msg");
            String extInfo = params.optString("extInfo");

            if (mDidipayCallBack != null) {
                if (code == 0) {
                    mDidipayCallBack.onSuccess();
                } else if (code == 1) {
                    mDidipayCallBack.onFailed();
                } else if (code == 2) {
                    mDidipayCallBack.onCancel();
                }
            }

            if (mWebView != null && mWebView.getActivity() != null) {
                mWebView.getActivity().finish();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
