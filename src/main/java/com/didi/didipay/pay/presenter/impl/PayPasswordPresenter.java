/*
 * Runs the pay-password verification page and reports its outcome to a callback looked up by a
 * code carried in the launching Intent. The constructor publishes the page params to the shared
 * AbsParamsHolder and works out the initial agreement flag. A successful verification, a result
 * from a web page it opened, and a cancel all end in onPayComplete or finishWithCancel. Those send
 * netService.onComplete and finish the activity. pwdPageStyle 2 changes how web-page results are
 * handled: instead of clearing the password and re-querying control info, they are turned into a
 * completion map that carries a token. onStop clears both activity and netService, so nothing is
 * reported or finished after it.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.registry.CallbackRegistry;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.AppInfoUtils;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.web.DidipayWebActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the pay password token from the last successful verification so openFingerprintGuide can
 * hand it to the view; it stays empty until then.
 */
public class PayPasswordPresenter extends BasePwdPresenter {

    /**
     * Sent to the callback as "1" or "0"; it starts true only when the agreement must be opened
     * and is preselected, and setAgreementChecked overwrites it.
     */
    private boolean needAgreement;
    private Activity activity;
    private String payPwdToken = "";


    public PayPasswordPresenter(Activity activity, DDPSDKVerifyPwdPageParams pageParams) {
        // With null input the constructor returns with every field at its default, so getContext
        // returns null and no callback is registered.
        if (activity == null || pageParams == null) {
            return;
        }
        this.activity = activity;
        this.pageParams = pageParams;
        // Other code that reads AbsParamsHolder, including the biometric checks below, sees this
        // page's params from here on.
        AbsParamsHolder.getInstance().setParams(pageParams);

        Intent intent = activity.getIntent();
        // The extra defaults to 0 when absent, which the check below treats as no callback.
        callbackCode = intent.getIntExtra("extra_callback_code", 0);
        if (callbackCode != 0) {
            // Code 0 means no callback was registered, so netService stays null and results are
            // not delivered.
            netService = CallbackRegistry.getCallback(callbackCode);
        }

        if (pageParams.agreementParams != null) {
            // Example: needOpenAgreement "1" and agreementSelected 1 give true; needOpenAgreement
            // "0" gives false whatever the selection.
            needAgreement = "1".equals(pageParams.agreementParams.needOpenAgreement) &&
                    (1 == pageParams.agreementParams.agreementSelected);
        }
    }


    @Override
    public Context getContext() {
        return activity;
    }

    @Override
    public void onStop() {
        // Once the activity is dropped, later finish calls in this class skip it because each
        // checks for null first.
        this.activity = null;

        if (this.netService != null) {
            this.netService = null;
            // The registry entry is removed only when a callback was actually held, so code 0 is
            // never removed.
            CallbackRegistry.removeCallback(callbackCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int reqsultCode, Intent data) {
        // Any style other than 2 keeps the page open and retries; style 2 turns the web result
        // into a completion.
        if (pageParams.pwdPageStyle != 2) {
            finishOnResult(requestCode, reqsultCode, data);
        } else {
            buildCompleteResult(requestCode, reqsultCode, data);
        }
    }

    @Override
    protected void onVerifySuccess(final DidipayVerifyBaseResponse response) {
        //验证成功
        // 返回成功
        view.showProcessing(getContext().getResources().getString(R.string.didipay_verify_success));
        // The 500 ms delay keeps the success message on screen before the completion may close the
        // page.
        view.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                Map<String, String> extInfo = DidipayTransUtil.getExtInfo(response.data);
                String keepOpen = "0";
                // addParam's return value is kept, so the map used from here on is the one it
                // returns.
                extInfo = DidipayUrlUtils.addParam(extInfo, "needAgreement", needAgreement ? "1" : "0");
                extInfo.put("tokenType", "verifyPwd");
                // The server's token is copied under three keys for different readers; it is null
                // when the response ext info lacks it.
                PayPasswordPresenter.this.payPwdToken = extInfo.get("pay_password_token");
                extInfo.put("payPwdToken", payPwdToken);
                extInfo.put("token", payPwdToken);
                extInfo.put("pay_password_token", payPwdToken);

                // keepOpen becomes "1" only while biometric opening is under way and a fingerprint
                // sensor is usable.
                if (AbsParamsHolder.getInstance().isOpeningBiometric() && BiometricChecker.isFingerprintAvailable(getContext())) {
                    keepOpen = "1";
                }
                // Only bioScene "1" or "3" adds keepOpen, holdPwdView and auth_type; other scenes
                // leave them out.
                if (TextUtils.equals("3", pageParams.bioScene) || TextUtils.equals("1", pageParams.bioScene)) {
                    extInfo.put("keepOpen", keepOpen);
                    extInfo.put("holdPwdView", keepOpen);
                    if (AbsParamsHolder.getInstance().getPayAuthModel() != null) {
                        extInfo.put("auth_type", AbsParamsHolder.getInstance().getPayAuthModel().getAuthType() + "");
                    }
                }

                PayPasswordPresenter.this.onPayComplete(DDPSDKCode.DDPSDKCodeSuccess, response.errmsg, extInfo);
            }
        }, 500);
    }

    private void finishOnResult(int requestCode, int reqsultCode, Intent data) {
        if (null == view) {
            return;
        }
        // The page stays open: the typed password is cleared and control info is fetched again, so
        // the user can retry after returning.
        view.clearPassword();
        queryCtrlInfo();
    }

    /**
     * 构建完成状态,返回对应的参数
     */
    private void buildCompleteResult(int requestCode, int reqsultCode, Intent data) {
        // Only style 2 builds a completion here; any other style returns without reporting.
        if (pageParams.pwdPageStyle != 2) {
            return;
        }
        if (null == data) {
            // An empty Intent replaces null so the getStringExtra calls below return null instead
            // of failing.
            data = new Intent();
        }
        final Intent finalData = data;

        Map<String, String> stringMap = new HashMap<>();
        stringMap.put("needAgreement", needAgreement ? "1" : "0");
        DDPSDKCode code = DDPSDKCode.DDPSDKCodeCancel;
        // The code is Cancel unless the result is 131074. Example: request 4097 with result 131074
        // gives Success, tokenType forgetPwd and the sessionId as token.
        if (reqsultCode == 131074) {
            code = DDPSDKCode.DDPSDKCodeSuccess;
        }

        if (requestCode == 4097) {
            //一次忘记密码
            String token = (TextUtils.isEmpty(finalData.getStringExtra("sessionId"))) ? "" : finalData.getStringExtra("sessionId");
            //重新修改支付密码
            stringMap.put("tokenType", "forgetPwd");
            stringMap.put("token", token);
            stringMap.put("payPwdToken", token);
            stringMap.put("pay_password_token", token);
        } else if (requestCode == 4098) {
            //设置密码
            String needAgreement = data.getStringExtra("needAgreement");
            if (TextUtils.isEmpty(needAgreement) || !"1".equals(needAgreement)) {
                needAgreement = "0";
            }
            stringMap.put("needAgreement", needAgreement);

            String bindCardToken = (TextUtils.isEmpty(finalData.getStringExtra("bindCardToken"))) ? "" : finalData.getStringExtra("bindCardToken");
            // Token keys are added only on success; otherwise the map holds only needAgreement and
            // the code stays Cancel.
            if (reqsultCode == 131074) {
                //设置新密码成功
                stringMap.put("tokenType", "setPwd");
                stringMap.put("token", bindCardToken);
                stringMap.put("pay_password_token", bindCardToken);
                stringMap.put("payPwdToken", bindCardToken);
            }
        }

        // Any request code other than 4097 or 4098 completes with only needAgreement in the map.
        onPayComplete(code, "", stringMap);
    }

    @Override
    protected void onPayComplete(DDPSDKCode code, String msg, Map extInfo) {
        if (null != netService) {
            // needAgreement is dropped when the caller gave no agreement setting; extInfo must
            // therefore be mutable.
            if (pageParams.agreementParams == null || TextUtils.isEmpty(pageParams.agreementParams.needOpenAgreement)) {
                extInfo.remove("needAgreement");
            }
            netService.onComplete(code, msg, extInfo);
        }
        // The page is finished unless biometric opening is under way with a usable fingerprint and
        // this is the verifyPwd result; the next check finishes it for any bioScene other than
        // "3", so it stays open only when both conditions hold.
        if (!(AbsParamsHolder.getInstance().isOpeningBiometric() && BiometricChecker.isFingerprintAvailable(getContext())) || extInfo.get("tokenType") != "verifyPwd") {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
        if (!TextUtils.equals("3", pageParams.bioScene)) {
            if (null != activity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void openFingerprintGuide() {
        view.showOpenFingerprintGuide(payPwdToken);
    }

    @Override
    public void showLoading() {
        // Opens the forget-password page; without control info or its URL it does nothing.
        if (null == ctrlInfo || TextUtils.isEmpty(ctrlInfo.forget_password_url)) {

        } else {
            String url = "";
            if (pageParams.pwdPageStyle != 2) {
                // In the default style the URL carries only channelId, and the page token is
                // passed as the web ticket.
                DidipayPageSDK.addEmptyCallBack();
                url = ctrlInfo.forget_password_url;
                AbsParams params = getPayParams2();
                Map<String, String> extInfo = new HashMap<>();
                if (params != null) {
                    extInfo.put("channelId", OmegaUtils.getChannelId(params));
                }
                url = DidipayUrlUtils.appendParams(url, extInfo);
                DidipayWebParams webParams = new DidipayWebParams();
                webParams.url = url;
                webParams.ticket = pageParams.token;
                // The hybrid engine is initialised with this activity before DidipayWebActivity is
                // launched.
                com.didi.onehybrid.FusionEngine.init(activity);
                Intent intent = new Intent();
                intent.putExtra("didipay_extra_key_model", webParams);
                intent.setClass(activity, DidipayWebActivity.class);
                // Request code 4097 brings the result back through onActivityResult, which in this
                // style clears the password and re-queries.
                activity.startActivityForResult(intent, 4097);

                //忘记密码
                OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
            } else {
                url = ctrlInfo.forget_password_url;
                //供H5端获取信息
                AbsParams params = getPayParams2();
                Map<String, String> extInfo = new HashMap<>();
                if (params != null) {
                    String channelId = OmegaUtils.getChannelId(params);
                    // In style 2 the caller's extInfo is passed through both as separate params
                    // and as one JSON value; channelId is put after putAll, so it replaces any
                    // caller key of that name.
                    if (!com.didi.sdk.fastframe.util.CollectionUtils.isEmpty(params.extInfo)) {
                        extInfo.putAll(params.extInfo);
                    }
                    extInfo.put("channelId", channelId);
                    extInfo.put("ext_info", AppInfoUtils.toJsonString(params.extInfo));
                }
                openCashierWeb(DidipayUrlUtils.appendParams(url, extInfo), 4097);
                OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", DidiPayTransformUtls.changeMapStringInObject(extInfo));
            }
        }
    }

    @Override
    public void setAgreementChecked(boolean checked) {
        this.needAgreement = checked;
    }

    @Override
    public void openAgreement() {
        // Does nothing unless an agreement URL was supplied.
        if (pageParams.agreementParams == null || TextUtils.isEmpty(pageParams.agreementParams.agreementInfoUrl)) {

        } else {
            DidipayPageSDK.openNativeWeb(activity,pageParams.agreementParams.agreementInfoUrl, null, null);
        }
    }

    @Override
    public void release() {
        //放弃支付
        finishWithCancel();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        finishWithCancel();
    }

    private void finishWithCancel() {
        if (null != activity) {
            // The activity result is set before finishing so the caller sees RESULT_CANCELED.
            activity.setResult(Activity.RESULT_CANCELED);
            activity.finish();
        }
        if (null != netService) {
            Map stringMap = null;
            // Only bioScene "3" sends extra info (holdPwdView "0" and auth_type); other scenes
            // pass a null map.
            if (TextUtils.equals("3", pageParams.bioScene)) {
                stringMap = new HashMap();
                stringMap.put("holdPwdView", "0");
                if (AbsParamsHolder.getInstance().getPayAuthModel() != null) {
                    stringMap.put("auth_type", AbsParamsHolder.getInstance().getPayAuthModel().getAuthType() + "");
                }
            }
            netService.onComplete(DDPSDKCode.DDPSDKCodeCancel, "关闭验证页面", stringMap);
        }
    }

}
