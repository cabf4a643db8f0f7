/*
 * Drives the payment-password page: once the password is verified it submits a prepay request,
 * then reacts to the result by showing a success view or an error panel. `update` supplies the
 * order's pay info, which later decides the forgot-password URL, the bind-card URL, the pay type
 * sent with prepay and which way each error button goes. `prepay` registers a listener on the
 * shared query manager before it sends the request. Prepay errors, empty query results and ended
 * polling all go through `showError`, whose confirm button can return to the main page with a
 * result code, start face authentication or bind-card flows, or restart polling.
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
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.view.IPasswordView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PayPwdPresenter extends BasePwdPresenter {
    /**
     * Used as the result code when the error panel is confirmed for prepay error 444.
     */
    public static final int RESULT_CODE_REFRESH = 0x3002;
    /**
     * 支付页面关闭
     */
    public static final int RESULT_CODE_CLOSE = 0x3001;

    /**
     * Tag passed to `showError` to record which path raised the error; `onConfirm` compares it
     * with `QUERY_END` to choose a branch.
     */
    private final String PREPAY_ERROR = "didipay_query_prepay_error";
    private final String QUERY_END = "didipay_query_end";

    /**
     * Stays null until `update` gets a non-null value; every getter below falls back to "" or null
     * while it is missing.
     */
    private DidipayGetPayInfo mPayInfo;

    @Override
    public void onCreate() {
        // The page params are built and cached first, so they are already in place when
        // `super.onCreate()` runs.
        mPageParams = getNewPayParams();
        DidipayCache.getInstance().setPageParams(mPageParams);
        super.onCreate();
    }

    private DDPSDKVerifyPwdPageParams getNewPayParams() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        // When no params are cached, extInfo becomes an empty map and the UTM info a new empty
        // object, so neither is left null from this path.
        params.token = DidipayHttpManager.getInstance().getTicket();
        // 输入密码时业务方传入的参数，非必填
        params.extInfo = DidipayCache.getInstance().getParams() == null ? new HashMap<>()
                : DidipayCache.getInstance().getParams().extInfo;
        params.setUtmInfo(DidipayCache.getInstance().getParams() == null ? new DidipayUtmInfo()
                : DidipayCache.getInstance().getParams().getUtmInfo());
        return params;
    }

    @Override
    public void update(Object obj) {
        // A null argument is ignored and the previous pay info is kept; a non-null one must be a
        // `DidipayGetPayInfo`, or the cast throws.
        if (obj != null) {
            mPayInfo = (DidipayGetPayInfo) obj;
        }
    }

    @Override
    public void onClose() {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        // Returns to the main presenter with request code 4354 and `RESULT_CODE_CLOSE`.
        onMainBack(this, 4354, RESULT_CODE_CLOSE, null,
                true);
    }

    @Override
    public void onForgotPasswordClick() {
        OmegaUtils.trackEvent("fin_pay_forgetpwd_ck", OmegaUtils.getOmegaAttrs());
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        // This is "" when no pay info or extra info is set; the channel id is added before the H5
        // page opens with request 4097, which `onActivityResult` handles.
        String url = getForgotURL();
        url = DidipayUrlUtils.urlAddChannelId(url);
        gotoH5Activity((Activity) getContext(), url, 4097);
    }

    @Override
    public void doContractClick(boolean isChecked) {
        // nothing
    }

    @Override
    public void onProtocolClick() {
        // nothing
    }

    /**
     * Returns "" when either level is missing; otherwise the URL is concatenated with "" to give a
     * String.
     */
    private String getForgotURL() {
        if (mPayInfo == null) {
            return "";
        }
        if (mPayInfo.extra_info == null) {
            return "";
        }
        String forget_pwd_url = mPayInfo.extra_info.forget_pwd_url;
        return forget_pwd_url + "";
    }

    @Override
    public void showOpenBiometricView() {
        // nothing
    }

    @Override
    protected void verifySuccess(DidipayVerifyBaseResponse response) {
        // The token stays null when the response or its data is missing; `optString` gives "" when
        // data has no "token" key.
        String token = null;
        if (response != null && response.data != null) {
            token = response.data.optString("token");
        }
        prepay(token);
    }

    private void prepay(String token) {
        prepay(token, null);
    }

    /**
     * 是否没有银行卡
     */
    private boolean isCardEmpty() {
        // True for missing pay info, a null card list or an empty one.
        return mPayInfo == null || mPayInfo.bank_card_list == null || mPayInfo.bank_card_list.size() == 0;
    }

    /**
     * 没有卡，或只有余额账号
     */
    private boolean isCardEmptyOrOnlyBalance() {
        if (mPayInfo == null || isCardEmpty()) {
            return true;
        }
        // Only a list holding exactly one card with detail_type "1" counts; for example
        // [detail_type "1"] gives true, while two cards give false even if one of them is "1".
        if (mPayInfo.bank_card_list.size() == 1) {
            DidipayCardInfo info = mPayInfo.bank_card_list.get(0);
            return "1".equals(info.detail_type);
        }
        return false;
    }

    /**
     * Counts only cards whose `isDisplay()` is true, so three cards with one displayed gives
     * false; `onConfirm` uses this to choose between going back to the main page and binding a
     * card.
     */
    private boolean hasMoreCard() {
        if (mPayInfo == null) {
            return false;
        }
        if (mPayInfo.bank_card_list == null || mPayInfo.bank_card_list.size() == 0) {
            return false;
        }

        int size = 0;
        for (DidipayCardInfo info : mPayInfo.bank_card_list) {
            if (info.isDisplay()) {
                size++;
            }
        }
        return size > 1;
    }

    /**
     * The listener is set before the request goes out, so its callbacks capture this token; fai is
     * null on the first attempt and holds the face-auth session id when retried from
     * `goToFaceAuth`.
     */
    private void prepay(final String token, String fai) {
        DidipayQueryManager.getInstance().setQueryListener(new DidipayQueryManager.DidipayQueryListener() {

            @Override
            public void onPrepayError(int errno, String data) {
                String error_msg = "未知异常";
                String bank_name = "";
                String bank_phone = "";
                try {
                    // Malformed data makes JSONObject throw; the defaults above are then
                    // kept and the error panel is still shown.
                    JSONObject jo = new JSONObject(data);
                    // Each field is optional; a missing key keeps the default set above.
                    if (jo.has("error_msg")) {
                        error_msg = jo.getString("error_msg");
                    }
                    if (jo.has("bank_name")) {
                        bank_name = jo.getString("bank_name");
                    }
                    if (jo.has("bank_phone")) {
                        bank_phone = jo.getString("bank_phone");
                    }

                    // When present, the default-credit selection is stored in the shared cache for
                    // later use.
                    if (jo.has("default_select_credit")) {
                        String isDefaultselectCredit = jo.getString("default_select_credit");
                        DidipayCache.getInstance().setDefaultSelectCredit(isDefaultselectCredit);
                    }

                } catch (JSONException e) {
                    DidipayLog.e("onPrepayError, data parse failed");
                }
                // Errors 916 and 917 keep their own code and drop bank details; every other code
                // is shown with its own code and the bank details.
                if (errno == 916
                        || errno == 917) {
                    showError(token, PREPAY_ERROR, errno, error_msg, "", "");
                } else {
                    showError(token, PREPAY_ERROR, errno, error_msg, bank_name,
                            bank_phone);
                }
            }

            @Override
            public void onQuerySuccess(DidipayBaseResponse obj) {
                // A response with no result info is treated as a failed query and shown under
                // `QUERY_END` with code 0, so confirming restarts polling.
                DidipayResultInfoResponse response = (DidipayResultInfoResponse) obj;
                if (response.getResultInfo() == null) {
                    RavenUtils.trackEvent("onQuerySuccess, no result data");
                    showError(token, QUERY_END, 0, getContext().getResources().getString(
                            R.string.didipay_query_error), "", "");
                    return;
                }
                showSuccess(response, token);
                HashMap<String, Object> attrs = new HashMap<String, Object>();
                // Polling stats are attached only while the query manager is running: the tick
                // count and the elapsed milliseconds since it started. It is then reset, so the
                // same stats are not reported twice.
                if (DidipayQueryManager.isRunning()) {
                    attrs.put("polling_sus_num", "" + DidipayQueryManager.getTickCount());
                    attrs.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
                    DidipayQueryManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(attrs));
            }

            @Override
            public void onQueryEnd(int errno) {
                // Polling stopped without a result; showing the error under `QUERY_END` lets the
                // confirm button start polling again.
                RavenUtils.trackEvent("onQueryEnd,no data");
                showError(token, QUERY_END, errno,
                        getContext().getResources().getString(R.string.didipay_query_error), "", "");
            }
        });
        DidipayHttpManager.getInstance().prepay(token, getPayTypeDetail(), fai);
    }

    private void doMoneyNotEnough() {
        // Gathers the same polling stats as `onQuerySuccess`, sends two tracking events, then
        // returns to the main page with 12291.
        HashMap<String, Object> attrs = new HashMap<String, Object>();
        if (DidipayQueryManager.isRunning()) {
            attrs.put("polling_sus_num", "" + DidipayQueryManager.getTickCount());
            attrs.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
            DidipayQueryManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(attrs));
        OmegaUtils.trackEvent("fin_pay_fail_sw", OmegaUtils.getOmegaAttrs(attrs));
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        onMainBack(this, 4354, 12291, null, true);
    }

    /**
     * Gives "" when pay info or extra info is missing; otherwise it gives `pay_type_detail` as
     * stored, which may itself be null.
     */
    private String getPayTypeDetail() {

        if (mPayInfo == null) {
            return "";
        }
        if (mPayInfo.extra_info == null) {
            return "";
        }
        return mPayInfo.extra_info.pay_type_detail;
    }

    /**
     * Turns the password page back on: the keyboard is re-initialised and back is allowed again.
     */
    private void showContent() {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        mPasswordView.initKeyboard();
        mView.showContent();
        setBackAble(true);
    }

    /**
     * Back is disabled while a request is in flight.
     */
    private void showLoading() {
        mView.showLoading();
        setBackAble(false);
    }

    private void showSuccess(DidipayResultInfoResponse response, String token) {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        // Back stays disabled on the result view, and true is not published here, unlike in
        // `showContent`.
        setBackAble(false);
        mView.showResult(response, token);
    }

    /**
     * Button text: codes 916 and 917 get the face-auth label and every code except 607 gets the
     * acknowledge label. Code 607 gets its own text only if `DidipayErrorCodeUtils.exits(607)`;
     * otherwise the text stays "".
     */
    private void showError(final String payToken, final String which, final int errno, String msg, String bankName, String phone) {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        setBackAble(true);
        String panelButtonTxt = "";
        if (errno == 916 || errno == 917) {
            panelButtonTxt = getContext().getResources().getString(R.string.didipay_face_auth_now);
        } else if (errno != 607) {
            panelButtonTxt = getContext().getResources().getString(R.string.didipay_error_i_know);
        } else {
            if (DidipayErrorCodeUtils.exits(errno)) {
                panelButtonTxt = "换卡支付";
            }
        }

        mView.showError(errno, msg, panelButtonTxt, bankName, phone, new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                // Cancel acts only for code 800, where it opens the forgot-password page; other
                // codes do nothing here.
                if (errno == 800) {
                    onForgotPasswordClick();
                }
            }

            @Override
            public void onConfirm() {
                // Codes known to `DidipayErrorCodeUtils` are handled before the which tag is
                // checked. With more than one displayed card the page returns to main with 12291;
                // otherwise binding a card starts without account upgrade.
                if (DidipayErrorCodeUtils.exits(errno)) {
                    if (hasMoreCard()) {
                        onMainBack(PayPwdPresenter.this, 4354,
                                12291, null, true);
                    } else {
                        goBindCard(false);
                    }
                } else if (PREPAY_ERROR.equals(which)) {
                    // Prepay errors: 444 returns with `RESULT_CODE_REFRESH`, 800 reopens the
                    // password input cleared, 916 and 917 lead to face auth or card binding, and
                    // any other code closes the page.
                    if (errno == 444) {
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                        onMainBack(PayPwdPresenter.this, 4354,
                                RESULT_CODE_REFRESH, null, true);
                    } else if (errno == 800) {
                        showContent();
                        ((IPasswordView) mView).clearPassword();
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
                    } else if (errno == 916) {
                        // For 916 with no card, or with only the single "1" card, a card is bound
                        // as an account upgrade; otherwise face auth runs and closes the page on
                        // success without paying again.
                        if (isCardEmptyOrOnlyBalance()) {
                            goBindCard(true);
                        } else {
                            goToFaceAuth(payToken, false, errno);
                        }
                    } else if (errno == 917) {
                        // For 917, face auth is followed by a second prepay that carries the face
                        // session id.
                        goToFaceAuth(payToken, true, errno);
                    } else {
                        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                        onMainBack(PayPwdPresenter.this, 4354,
                                RESULT_CODE_CLOSE, null, true);
                    }

                } else if (QUERY_END.equals(which)) {
                    // Confirming a query-end error shows loading and restarts polling; the
                    // listener set in `prepay` is still the one registered.
                    showLoading();
                    DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
                    DidipayQueryManager.getInstance().start();
                }
            }
        });
    }

    /**
     * On success with goP true, prepay runs again with fai set to the result's "session_id", or
     * null when the result is empty. With goP false, loading is hidden and the page closes. On
     * failure, loading is hidden with true, a retry toast is shown and the page stays open.
     */
    private void goToFaceAuth(final String payToken, final boolean goP, int errno) {
        mView.showLoading();
        DDPSDKFaceParams faceParams = new DDPSDKFaceParams();
        // The usage scene and client source are sent as the strings "26" and "2"; the auth scene
        // is derived from the error code.
        faceParams.usageScene = String.valueOf(26);
        faceParams.clientSource = String.valueOf(2);
        faceParams.appSource = DidipayCache.getInstance().getFaceAppSource();
        faceParams.authScene = DidipayTransUtil.convertToAthScene(errno);

        DidipayFaceUtil.goToFaceAuth(getContext(), faceParams, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccessWithResult(Map<String, String> result) {
                if (goP) {
                    String fai = null;
                    if (!CollectionUtil.isEmpty(result)) {
                        fai = result.get("session_id");
                    }
                    prepay(payToken, fai);
                } else {
                    ((IPasswordView) mView).hideLoading(false);
                    onClose();
                }
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                ((IPasswordView) mView).hideLoading(true);
                String msg = getContext().getString(R.string.didipay_face_auth_fault_retry);
                ToastUtils.showToast(getContext(), msg);
            }
        });
    }

    private void setBackAble(boolean backAble) {
        mView.setBackAble(backAble);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result from the forgot-password page (request 4097) with result code 131074 restores
        // the cleared password input. Any result for request 4098 reloads control info, whatever
        // its result code; other requests are ignored.
        if (requestCode == 4097
                && resultCode == 131074) {
            showContent();
            mView.clearPassword();
        } else if (requestCode == 4098) {
            getCtrlInfo();
        }
    }

    /**
     * Returns null when pay info, extra info or bind-card info is missing.
     */
    private String getBindCardURL() {
        if (mPayInfo == null) {
            return null;
        }
        if (mPayInfo.extra_info == null || mPayInfo.extra_info.bindCardInfo == null) {
            return null;
        }
        return mPayInfo.extra_info.bindCardInfo.bind_card_url;
    }

    private void goBindCard(boolean isAccountUpgrade) {
        String bindcardURL = getBindCardURL();
        // With no URL the method only logs and returns, so the view is left in whatever state it
        // was in.
        if (TextUtils.isEmpty(bindcardURL)) {
            DidipayLog.e("checkPayStatus mPayInfo err!");
            return;
        }

        // An account upgrade closes this page before the bind-card page opens.
        if (isAccountUpgrade) {
            mView.hideLoading(false);
            onClose();
        }
        setOtherExtInfo(isAccountUpgrade);
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        // The prepay id is null when the task has no pay params; it is still passed to
        // `appendParam`.
        String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance()
                .getPayParams().prepay_id;
        bindcardURL = DidipayUrlUtils.urlAddChannelId(bindcardURL);
        // Request code 4355 is not handled by `onActivityResult` above.
        gotoH5Activity((Activity) getContext(), DidipayUrlUtils.appendParam(bindcardURL, "prepay_id", prepayId),
                4355);
    }

    private void setOtherExtInfo(boolean isAccountUpgrade) {
        String pay_amount = "";
        // order_amount is added only for a non-empty total, and is_account_upgrade is always "1"
        // or "0". For example, a total of "12.50" with upgrade true gives {order_amount=12.50,
        // is_account_upgrade=1}.
        if (mPayInfo != null && mPayInfo.order_info != null && !TextUtils.isEmpty(mPayInfo.order_info.total_amount)) {
            pay_amount = mPayInfo.order_info.total_amount;
        }
        HashMap<String, String> map = new HashMap<String, String>();
        if (!TextUtils.isEmpty(pay_amount)) {
            map.put("order_amount", pay_amount);
        }
        map.put("is_account_upgrade", isAccountUpgrade ? "1" : "0");
        setOtherExtInfo(map);
    }
}
