/*
 * Runs the password-verification page and turns its outcomes into one completion callback for the
 * caller. The constructor stores the page params in DidipayCache and looks up the caller's
 * callback by the integer code in the launching Intent. A successful verification, a result coming
 * back from the forgot-password or bind-card pages, and a close or back press each end in that
 * callback with a code, a message and a string map. The page style decides whether child pages
 * open through DidipayWebActivity or the cashier helper, and whether their results refresh this
 * page or are passed on. onDestroy must run to release the stored callback.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.manger.DidipayCallbackManger;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayBiometricUtils;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.AppInfoUtils;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.onehybrid.FusionEngine;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

public class VerifyPwdPresenter extends BasePwdPresenter {
    /**
     * Whether the agreement checkbox is ticked; sent as "needAgreement" "1"/"0" and changed by
     * doContractClick.
     */
    private boolean mNeedAgreement;
    /**
     * Set from the result map in verifySuccess and used later by showOpenBiometricView, so it
     * stays empty until a verification succeeds.
     */
    private String payToken = "";//保存token
    private Activity mActivity;
    private DiDiPayCompleteCallBack completionCallBack;

    /**
     * On a null activity or params the constructor returns at once and leaves every field unset,
     * so later calls would find no activity or page params.
     */
    public VerifyPwdPresenter(Activity activity, DDPSDKVerifyPwdPageParams pageParams) {
        if (null == activity || null == pageParams) {
            return;
        }
        this.mActivity = activity;
        this.mPageParams = pageParams;
        DidipayCache.getInstance().setPageParams(mPageParams);

        Intent intent = activity.getIntent();
        // 0 means no callback was registered, so completionCallBack stays null and
        // completeCallBack only finishes the activity.
        callbackCode = intent.getIntExtra("extra_callback_code", 0);
        if (0 != callbackCode) {//获取Callback
            completionCallBack = DidipayCallbackManger.getCallBack(callbackCode);
        }

        // Defaults to true only when both hold; for example needOpenAgreement "1" with
        // agreementSelected 0 gives false, and a missing agreementParams leaves it false.
        if (null != mPageParams.agreementParams) {
            //设置默认选中值
            mNeedAgreement = "1".equals(mPageParams.agreementParams.needOpenAgreement) && 1 == mPageParams.agreementParams.agreementSelected;
        }
    }

    @Override
    public Context getContext() {
        return mActivity;
    }

    @Override
    public void onDestroy() {
        // Removing the callback from DidipayCallbackManger by its code drops the manager's
        // reference; it runs only when a callback was fetched in the constructor.
        mActivity = null;
        if (null != completionCallBack) {
            completionCallBack = null;
            DidipayCallbackManger.removeCallBack(callbackCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Style 2 is the cashier-embedded page, whose child-page results are forwarded to the
        // caller; any other style only resets this page.
        if (mPageParams.pwdPageStyle != 2) {
            //之前处理逻辑，有线上代码在新开界面走此处
            completeCallBack(requestCode, resultCode, data);
        } else {
            //forgetPwd和BindCard在展示cashier内调用，需要返回
            completeCallBackForCashier(requestCode, resultCode, data);
        }
    }

    @Override
    protected void verifySuccess(final DidipayVerifyBaseResponse response) {
        mView.showSuccess(getContext().getResources().getString(R.string.didipay_verify_success));
        // The result is delivered 500 ms later on the view's handler, giving the success message
        // time to show before the activity may finish.
        mView.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The response's ext info is the base map; the token under "pay_password_token" is
                // copied under "payPwdToken" and "token" too, so old and new keys carry the same
                // value.
                Map<String, String> resultMap = DidipayUrlUtils.addParam(DidipayTransUtil.getExtInfo(response.data), "needAgreement", mNeedAgreement ? "1" : "0");
                resultMap.put("tokenType", "verifyPwd");
                //旧的key
                payToken = resultMap.get("pay_password_token");
                resultMap.put("payPwdToken", payToken);
                //新的key
                resultMap.put("token", payToken);
                //旧的key
                resultMap.put("pay_password_token", payToken);
                //是否在支付成功后开通指纹支付，0不开通, 1开通
                String keppOpen = "0";
                // "1" only when the cache asks to open biometric pay and the device supports it;
                // otherwise "0".
                if (DidipayCache.getInstance().getIsNeedOpenBiometricPay() && DidipayBiometricUtils.isSupportBiometric(getContext())) {
                    keppOpen = "1";
                }
                // keepOpen, holdPwdView and auth_type are added only for bioScene "3" or "1";
                // other scenes get just the token and agreement keys.
                if(TextUtils.equals("3", mPageParams.bioScene) || TextUtils.equals("1", mPageParams.bioScene)){
                    resultMap.put("keepOpen", keppOpen);
                    resultMap.put("holdPwdView", keppOpen);
                    if(DidipayCache.getInstance().getAuthModel() != null){
                        resultMap.put("auth_type", String.valueOf(DidipayCache.getInstance().getAuthModel().getAuthType()));
                    }
                }

                completeCallBack(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, resultMap);
            }
        }, 500L);
    }

    /**
     * 新开界面结果处理逻辑
     */
    private void completeCallBack(int requestCode, int resultCode, Intent data) {
        // The arguments are ignored: coming back from a child page in the non-cashier style only
        // clears the typed password and reloads control info, and nothing is reported to the
        // caller.
        if (mView != null) {
            mView.clearPassword();
            getCtrlInfo();
        }
    }

    /**
     * 展示在支付流程中，结果处理逻辑
     */
    private void completeCallBackForCashier(int requestCode, int resultCode, Intent data) {
        if (mPageParams.pwdPageStyle != 2) {
            return;
        }
        // A null result Intent is replaced so the getStringExtra calls below return null instead
        // of throwing.
        if (data == null) {
            data = new Intent();
        }
        Map<String, String> resultMap = new HashMap<>();

        //默认选中字段
        resultMap.put("needAgreement", mNeedAgreement ? "1" : "0");

        DDPSDKCode code = null;
        // A resultCode of 131074 maps to success and every other value to cancel, whichever page
        // returned.
        if (resultCode == 131074) {
            code = DDPSDKCode.DDPSDKCodeSuccess;
        } else {
            code = DDPSDKCode.DDPSDKCodeCancel;
        }


        // 4097 is the request code onForgotPasswordClick starts with; a missing "sessionId"
        // becomes an empty token, still sent under all three token keys.
        if (requestCode == 4097) {
            // forgetPwd

            //新token字段
            String payToken = TextUtils.isEmpty(data.getStringExtra("sessionId")) ? "" : data.getStringExtra("sessionId");
            resultMap.put("tokenType", "forgetPwd");
            resultMap.put("token", payToken);
            //兼容旧的当前页面使用
            resultMap.put("payPwdToken", payToken);
            //兼容旧的
            resultMap.put("pay_password_token", payToken);

        } else if (requestCode == 4098) {
            // bindCard
            String hasAgreement = data.getStringExtra("needAgreement");
            // The child page's "needAgreement" replaces the local default; only the exact value
            // "1" survives, anything else (null, empty, "0") becomes "0".
            resultMap.put("needAgreement", !TextUtils.isEmpty(hasAgreement) && "1".equals(hasAgreement) ? hasAgreement : "0");
            //新token字段
            String bindCardToken = TextUtils.isEmpty(data.getStringExtra("bindCardToken")) ? "" : data.getStringExtra("bindCardToken");
            // Bind-card tokens are added only on success; for example a cancelled bind card
            // returns cancel with a map holding just needAgreement.
            if (resultCode == 131074) {
                resultMap.put("tokenType", "setPwd");
                resultMap.put("token", bindCardToken);
                //兼容旧的
                resultMap.put("pay_password_token", bindCardToken);
                //兼容旧的当前页面用使用
                resultMap.put("payPwdToken", bindCardToken);
            }
        }

        // An unknown requestCode still reaches here with only needAgreement in the map.
        completeCallBack(code, "", resultMap);
    }

    @Override
    protected void completeCallBack(DDPSDKCode code, String message, Map resultMap) {
        if (null != completionCallBack) {
            //防止needAgreement为空混淆状态,0:不需要展示，1：展示
            if (null == mPageParams.agreementParams || TextUtils.isEmpty(mPageParams.agreementParams.needOpenAgreement)) {
                resultMap.remove("needAgreement");
            }
            completionCallBack.onComplete(code, message, resultMap);
        }
        // The activity is finished unless biometric pay is requested, supported and the map's
        // tokenType passes the check against "verifyPwd"; only then can the page stay up to offer
        // opening biometrics.
        if (!DidipayCache.getInstance().getIsNeedOpenBiometricPay() || !DidipayBiometricUtils.isSupportBiometric(getContext()) || resultMap.get("tokenType") != "verifyPwd") {
            if (null != mActivity && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }

        // Any bioScene other than "3" still finishes the activity, so the page stays open only for
        // scene "3" when the check above did not finish it; isFinishing stops a second finish
        // call.
        if(!TextUtils.equals("3",mPageParams.bioScene)){
            if (null != mActivity && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }
    }

    @Override
    public void showOpenBiometricView() {
        // Passes the token saved by verifySuccess, so it is empty if called before a successful
        // verification.
        mView.showBiometricOpenView(payToken);
    }

    @Override
    public void onForgotPasswordClick() {
        // Does nothing until control info with a forgot-password URL has been loaded.
        if (null == mCtrlInfo || TextUtils.isEmpty(mCtrlInfo.forget_password_url)) {
            return;
        }

        if (mPageParams.pwdPageStyle != 2) {
            //之前处理逻辑，有线上代码走此处
            //注册回调给内部
            DidipayPageSDK.addEmptyCallBack();
            AbsParams absParams = getPayParams();
            Map<String, String> paramsMap = new HashMap<>();
            if (null != absParams) {
                String channelId = OmegaUtils.getChannelId(absParams);
                paramsMap.put("channelId", channelId);
            }
            String url = DidipayUrlUtils.appendParams(mCtrlInfo.forget_password_url, paramsMap);


            DidipayWebParams params = new DidipayWebParams();
            params.url = url;
            params.ticket = mPageParams.token;

            //初始化SDK-AllService
            FusionEngine.init(mActivity);

            Intent intent = new Intent();
            intent.putExtra("didipay_extra_key_model", params);
            intent.setClass(mActivity, DidipayWebActivity.class);

            mActivity.startActivityForResult(intent, 4097);

            //统一打点
            OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());

        } else {
            //直接跳转到webActivity
            AbsParams params = getPayParams();
            Map<String, String> paramsMap = new HashMap<>();
            if (null != params) {
                String channelId = OmegaUtils.getChannelId(params);
                if (!CollectionUtil.isEmpty(params.extInfo)) {
                    // Every extInfo entry becomes a URL parameter; channelId is put after the
                    // merge, so it replaces any extInfo entry with that key, and ext_info holds
                    // the whole map as JSON.
                    paramsMap.putAll(params.extInfo);
                }
                paramsMap.put("channelId", channelId);
                paramsMap.put("ext_info", AppInfoUtils.toJsonString(params.extInfo));
            }
            String url = DidipayUrlUtils.appendParams(mCtrlInfo.forget_password_url, paramsMap);

            gotoWebActivityForCashier(url, 4097);
            OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", DidiPayTransformUtls.changeMapStringInObject(paramsMap));
        }
    }

    @Override
    public void doContractClick(boolean isChecked) {
        // Only records the choice; it is read when a result map is built.
        mNeedAgreement = isChecked;
    }

    @Override
    public void onProtocolClick() {
        // Does nothing unless an agreement URL is configured.
        if (null == mPageParams.agreementParams
                || TextUtils.isEmpty(mPageParams.agreementParams.agreementInfoUrl)) {
            return;
        }
        DidipayPageSDK.openNativeWeb(mActivity, mPageParams.agreementParams.agreementInfoUrl, null, null);
    }

    @Override
    public void onClose() {
        doBack();
    }

    @Override
    public void onBackPressed() {
        // The superclass handling runs first, then the same cancel path as closing.
        super.onBackPressed();
        doBack();
    }

    /**
     * 返回
     */
    private void doBack() {
        if (mActivity != null) {
            // Result 0 is Activity.RESULT_CANCELED; the activity is finished before the callback,
            // which stays registered until onDestroy.
            mActivity.setResult(0);
            mActivity.finish();
        }
        if (completionCallBack != null) {
            Map<String, String> resultMap = null;
            // The map is null except in bioScene "3", where holdPwdView "0" tells the caller not
            // to keep the password view.
            if(TextUtils.equals("3", mPageParams.bioScene)){
                resultMap = new HashMap<>();
                resultMap.put("holdPwdView", "0");
                if(DidipayCache.getInstance().getAuthModel() != null){
                    resultMap.put("auth_type", String.valueOf(DidipayCache.getInstance().getAuthModel().getAuthType()));
                }
            }
            completionCallBack.onComplete(DDPSDKCode.DDPSDKCodeCancel, "关闭验证页面", resultMap);
        }
    }
}
