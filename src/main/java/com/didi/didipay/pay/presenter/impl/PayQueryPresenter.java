/*
 * Drives the pay-result query that follows a password check and shows its outcome or error.
 * onVerifySuccess takes the token from the response and calls queryPay. queryPay registers a
 * callback with DidipayQueryManager, then asks PayNetManager to query. Success shows the result.
 * An error shows an error view whose confirm button branches on the error code and tag: forward a
 * result to change card, open the bind-card page, start face auth, re-enter the paying state, or
 * restart polling. payInfo, supplied through update, provides the forget-password and bind-card
 * URLs, the pay type detail and the card list. Screen-shot events and back enablement are switched
 * as the page moves between states.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.constant.ErrorCodeChecker;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.PayNetManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.ActivityHelper;
import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayQueryPresenter extends BasePwdPresenter {

    /**
     * Null until update delivers pay info; every getter below returns an empty value or null while
     * it is missing.
     */
    private DidipayGetPayInfo payInfo;

    /**
     * Tags passed with an error say where it came from: the prepay tag marks a server error body,
     * the end tag a query with no usable result.
     */
    private final String prepayErrorTag = "didipay_query_prepay_error";

    private final String queryEndTag = "didipay_query_end";

    @Override
    public void release() {
        // Closing posts the screen-shot event as false, then forwards result 12289 to close the
        // flow.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        forwardResult(this, 4354, 12289, null, true);
    }

    @Override
    public void showLoading() {
        //忘记密码
        OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());

        // The screen-shot event is posted true while the forget-password page is open; the result
        // returns with request code 4097.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        String forgetPwdUrl = getForgetPwdUrl();
        forgetPwdUrl = DidipayUrlUtils.urlAddChannelId(forgetPwdUrl);
        openWebPage((Activity) getContext(), forgetPwdUrl, 4097);
    }

    private String getForgetPwdUrl() {
        // Any missing level of pay info yields an empty URL rather than a null.
        if (payInfo == null) {
            return "";
        }

        if (payInfo.extra_info == null) {
            return "";
        }

        return  "" + payInfo.extra_info.forget_pwd_url;
    }

    @Override
    public void setAgreementChecked(boolean checked) {

    }

    @Override
    public void openAgreement() {

    }

    @Override
    public void openFingerprintGuide() {

    }

    @Override
    protected void onVerifySuccess(DidipayVerifyBaseResponse response) {
        String token = null;
        if (response != null && response.data != null) {
            // optString gives an empty string when the key is absent; token stays null only when
            // the response or its data is null.
            token = response.data.optString("token");
        }

        appendUtmParams(token);
    }

    private void appendUtmParams(String token){
        // The first query has no anchor; a face-auth session id is passed as the anchor on
        // re-query.
        queryPay(token, null);
    }

    private boolean hasNoBankCard(){
        return  payInfo == null || payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0;
    }

    private boolean isSingleCardType() {
        // No card list at all counts as single card, as does one card whose detail_type is "1".
        if (null == payInfo || hasNoBankCard()) { //如果没请求到卡列表，默认处理成单卡
            return true;
        }

        if (payInfo.bank_card_list.size() == 1) {
            // Example: one card with detail_type "2" gives false, and two or more cards always
            // give false.
            return "1".equals(payInfo.bank_card_list.get(0).detail_type);
        }
        return false;
    }

    /**
     * Counts only cards whose isDisplay is true. Example: three cards with two displayed gives
     * true, and one displayed gives false.
     */
    private boolean hasMultipleDisplayCards(){
        if(null == payInfo){
            return false;
        }

        //display count
        if(payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0){
            return false;
        }

        int count = 0;
        for(DidipayCardInfo card : payInfo.bank_card_list){
            if(card.isDisplay()){
                count++;
            }
        }
        if(count > 1){
            return  true;
        }
        return  false;
    }

    private void queryPay(final String token, final String anchor) {
        // The manager holds one callback, so each query replaces the previous one and its token.
        DidipayQueryManager.getInstance().setCallback(new DidipayQueryManager.QueryCallback() {
            @Override
            public void onError(int code, String msg) {
                String message = "未知异常";
                String bankName = "";
                String bankPhone = "";
                try {
                    // msg is expected to be JSON. A body that is not JSON, or is null, keeps the
                    // default message and empty bank details.
                    JSONObject jsonObject = new JSONObject(msg);
                    if (jsonObject.has("error_msg")) {
                        message = jsonObject.getString("error_msg");
                    }

                    if (jsonObject.has("bank_name")) {
                        bankName = jsonObject.getString("bank_name");
                    }
                    if (jsonObject.has("bank_phone")) {
                        bankPhone = jsonObject.getString("bank_phone");
                    }

                    if(jsonObject.has("default_select_credit")){
                        String defaultSelCredit = jsonObject.getString("default_select_credit");
                        AbsParamsHolder.getInstance().setDefaultSelectCredit(defaultSelCredit);
                    }

                } catch (JSONException | NullPointerException e) {
                    DebugLog.error("queryPay onError msg parse err!");
                }

                // Face-auth codes drop the bank details. Every other error code is shown with its
                // own code and the bank name and phone.
                if (code == 916 || code == 917) {
                    showQueryError(token, prepayErrorTag, code, message, "", "");
                } else {
                    showQueryError(token, prepayErrorTag, code, message, bankName, bankPhone);
                }
            }

            @Override
            public void onSuccess(DidipayBaseResponse response) {
                // The response is cast, so the query manager must deliver a
                // DidipayResultInfoResponse here.
                DidipayResultInfoResponse stateResponse = (DidipayResultInfoResponse) response;
                // A success without result info is shown as a query-end error, so confirming it
                // restarts polling.
                if (stateResponse.getResultInfo() == null) {
                    RavenTracker.trackEvent3("onQuerySuccess, no result data");
                    showQueryError(token, queryEndTag, 0, getContext().getResources().getString(R.string.didipay_query_error),
                            "", "");
                    return;
                }

                handleQueryResult(stateResponse, token);

                HashMap<String, String> params = new HashMap<>();
                // Polling count and elapsed milliseconds are tracked only while polling runs, and
                // the manager is reset after they are read.
                if(DidipayQueryManager.isRunning()){
                    params.put( "polling_sus_num", "" + DidipayQueryManager.getTickCount());
                    params.put( "polling_sus_time", "" + (System.currentTimeMillis()-DidipayQueryManager.getStartTime()));
                    DidipayQueryManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(params));
            }

            @Override
            public void onFailure(int code) {
                RavenTracker.trackEvent3("onQueryEnd,no data");
                showQueryError(token, queryEndTag, code, getContext().getResources().getString(R.string.didipay_query_error),
                        "", "");
            }
        });

        String payTypeDetail = getPayTypeDetail();
        PayNetManager.getInstance().queryPayResult(token, payTypeDetail, anchor);
    }

    private String getPayTypeDetail() {
        if (payInfo == null) {
            return "";
        }

        if (payInfo.extra_info == null) {
            return "";
        }

        // May return null when pay info has extra info but no pay type detail.
        return payInfo.extra_info.pay_type_detail;
    }


    /**
     * 进入支付状态
     */
    private void enterPayingState() {
        // Makes the password input usable again and lets the user go back.
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        this.view.clearPassword();
        this.view.showContent();
        setBackEnabled(true);
    }

    /**
     * 离开支付状态
     */
    private void leavePayingState() {
        // Shows the loading view and blocks back while polling restarts.
        this.view.showLoadingView();
        setBackEnabled(false);
    }

    private void handleQueryResult(DidipayResultInfoResponse response, String token) {
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        // Back is blocked once a result is shown.
        setBackEnabled(false);

        this.view.showPayResult(response, token);
    }

    private void showQueryError(final String token, final String action, final int errorCode, String msg, String bankName, String bankPhone) {
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
        setBackEnabled(true);

        String confirmText;
        // 916 and 917 ask for face auth; 607 gets the change-card label only when it is a retry
        // code, else empty text; all other codes get a plain acknowledgement.
        if (errorCode == 916 || errorCode == 917) {
            confirmText = getContext().getResources().getString(R.string.didipay_face_auth_now);
        } else if (errorCode == 607) {
            confirmText = ErrorCodeChecker.isRetryErrorCode(errorCode) ? "换卡支付" : "";
        } else {
            confirmText = getContext().getResources().getString(R.string.didipay_error_i_know);
        }

        view.showError(errorCode, msg, confirmText, bankName, bankPhone, new DidipayErrorStateView.FailViewListener() {

            @Override
            public void onConfirm() {

                // Retry codes are checked first whatever the tag: with two or more displayed cards
                // result 12291 is forwarded, otherwise the bind-card page opens without upgrade.
                if (ErrorCodeChecker.isRetryErrorCode(errorCode)) {
                    if(hasMultipleDisplayCards()){
                        forwardResult(PayQueryPresenter.this, 4354, 12291, null, true);
                    }else {
                        checkPayStatus(false);
                    }

                } else if (prepayErrorTag.equals(action)) {

                    switch (errorCode) {
                        case 916:
                            // For 916 a single-card account goes to the bind-card page with
                            // upgrade; otherwise face auth runs and then releases.
                            if(isSingleCardType()){
                                checkPayStatus(true);
                            }else {
                                startFaceAuth(token, false, errorCode);
                            }
                            break;
                        case 917:
                            // For 917 face auth runs and, on success, the query is repeated with
                            // the returned session id.
                            startFaceAuth(token, true, errorCode);
                            break;
                        case 444:
                            DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                            forwardResult(PayQueryPresenter.this, 4354, 12290, null, true);
                            break;
                        case 800:
                            enterPayingState();
                            view.clearPassword();

                            DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
                            break;
                        default:
                            DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                            forwardResult(PayQueryPresenter.this, 4354, 12289, null, true);
                            break;
                    }
                } else if (queryEndTag.equals(action)) {
                    // A query-end error restarts polling on confirm instead of closing.
                    leavePayingState();

                    DidipayEventBus.getInstance().post("didipay_event_screen_shot", false);
                    DidipayQueryManager.getInstance().start();
                }
            }

            @Override
            public void onCancel() {
                // Dismissing an 800 error opens the forget-password page.
                if (errorCode == 800) {
                    showLoading();
                }
            }
        });
    }

    private void startFaceAuth(final String token, final boolean showSucessDialog, final int errorCode){
        view.showLoadingView();

        // The auth scene is derived from the error code, so 916 and 917 can lead to different face
        // flows.
        DDPSDKFaceParams DDPSDKFaceParams = new DDPSDKFaceParams();
        DDPSDKFaceParams.usageScene = String.valueOf(26);
        DDPSDKFaceParams.clientSource = String.valueOf(2);
        DDPSDKFaceParams.appSource = AbsParamsHolder.getInstance().getPayType();
        DDPSDKFaceParams.authScene = DidipayTransUtil.convertToAthScene(errorCode);
        ActivityHelper.startFaceVerify(getContext(), DDPSDKFaceParams, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccessWithResult(Map<String, String> map) {
                // Only the 917 path re-queries; the 916 path hides the error and releases the
                // page.
                if (showSucessDialog) {
                    String anchor = null;
                    if (!com.didi.sdk.fastframe.util.CollectionUtils.isEmpty(map)) {
                        anchor = map.get("session_id");
                    }

                    queryPay(token, anchor);
                } else {
                    view.setErrorVisible(false);
                    release();
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // On failure the error view is shown again so the user can confirm and retry face
                // auth.
                view.setErrorVisible(true);
                String error = getContext().getString(R.string.didipay_face_auth_fault_retry);
                ToastUtils.showToast(getContext(), error);
            }
        });
    }

    @Override
    public void onStart() {
        // The page params are rebuilt and published before super.onStart, which presumably reads
        // them.
        final DDPSDKVerifyPwdPageParams holderParams = fetchEncKey();
        pageParams = holderParams;
        AbsParamsHolder.getInstance().setParams(pageParams);
        super.onStart();
    }

    /**
     * Builds fresh params: the token comes from PayNetManager, while ext info and UTM info are
     * copied from the held params, or created empty when none are held.
     */
    private DDPSDKVerifyPwdPageParams fetchEncKey() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = PayNetManager.getInstance().getToken();
        if (AbsParamsHolder.getInstance().getParams() == null) {
            params.extInfo = new HashMap<>();
        } else {
            params.extInfo = AbsParamsHolder.getInstance().getParams().extInfo;
        }

        if(AbsParamsHolder.getInstance().getParams()==null){
            params.setUtmInfo(new DidipayUtmInfo());
        }else {
            params.setUtmInfo(AbsParamsHolder.getInstance().getParams().getUtmInfo());
        }

        return params;
    }

    @Override
    public void update(Object object) {
        if (object != null) {
            payInfo = (DidipayGetPayInfo) object;
        }
    }

    private void setBackEnabled(boolean enabled) {
        this.view.setBackAble(enabled);
    }

    @Override
    public void onActivityResult(int requestCode, int reqsultCode, Intent data) {
        // A successful forget-password result re-enters the paying state; a 4098 result re-queries
        // control info; other results are ignored here.
        if(requestCode == 4097 && reqsultCode == 131074){
            enterPayingState();
            this.view.clearPassword();
        }else if(requestCode == 4098){
            queryCtrlInfo();
        }

    }

    private String getBindCardUrl() {
        if (payInfo == null) {
            return null;
        }

        if (payInfo.extra_info == null || payInfo.extra_info.bindCardInfo == null) {
            return null;
        }

        return payInfo.extra_info.bindCardInfo.bind_card_url;
    }

    private void checkPayStatus(boolean needUpgradePrepay) {
        //检测能否付款
        String bindUrl = getBindCardUrl();
        // Without a bind-card URL the method logs and returns, so the error view stays on screen.
        if (TextUtils.isEmpty(bindUrl)) {
            DebugLog.error("checkPayStatus mPayInfo err!");
            return;
        }

        // With upgrade the error view is hidden and release runs before the bind-card page is
        // opened.
        if (needUpgradePrepay) {
            this.view.setErrorVisible(false);
            release();

        }

        // The order amount and upgrade flag are stored through setExtInfo before the page opens.
        buildQueryParams(needUpgradePrepay);
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);

        String prepayId = null;
        // prepayId stays null when DidipayTask has no pay params.
        if (DidipayTask.getInstance().getPayParams() != null) {
            prepayId = DidipayTask.getInstance().getPayParams().prepay_id;
        }

        bindUrl = DidipayUrlUtils.urlAddChannelId(bindUrl);
        String url = DidipayUrlUtils.appendParam(bindUrl, "prepay_id", prepayId);
        openWebPage((Activity) getContext(), url, 4355);
    }


    /**
     * Example: total_amount "12.50" with upgrade gives order_amount "12.50" and is_account_upgrade
     * "1"; an empty amount omits order_amount.
     */
    private void buildQueryParams(boolean needUpgradePrepay) {
        //绑卡需要带一些信息
        String orderAmt = "";
        if (payInfo != null && payInfo.order_info != null && !TextUtils.isEmpty(payInfo.order_info.total_amount)) {
            orderAmt = payInfo.order_info.total_amount;
        }

        Map<String, String> queryParams = new HashMap<>();

        if (!TextUtils.isEmpty(orderAmt)) {
            queryParams.put("order_amount", orderAmt);
        }

        if (needUpgradePrepay) {
            queryParams.put("is_account_upgrade", "1");
        } else {
            queryParams.put("is_account_upgrade", "0");
        }

        setExtInfo(queryParams);
    }
}
