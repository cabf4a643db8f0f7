/*
 * Runs a payment screen. It loads the order's pay info from PayNetManager and passes each result
 * to the view. From that result it sends the user to one of these steps: binding a card, picking a
 * card or coupon, checking a password or biometrics, or paying at once. Network replies come back
 * through onPayInfoLoaded and anonymous callbacks, and child screens report through
 * onActivityResult by request code; most of these paths request pay info again, with the user's
 * choices encoded by buildSelectedDetails. Fields shared across the steps hold the latest payInfo,
 * a payPwdToken and several flags that decide what the next load does. onStart must run first,
 * since it creates payView and captures the activity and pay callback; onStop clears them.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.didi.didipay.DidipayFaceSDK;
import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayApi;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.DidipayTask;
import com.didi.didipay.pay.DidipayUtmInfo;
import com.didi.didipay.pay.constant.ErrorCodeChecker;
import com.didi.didipay.pay.view2.ResultView;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.AgreementDiscountInfo;
import com.didi.didipay.pay.model.DidipayAuthCtrlModel;
import com.didi.didipay.pay.model.DidipayCardInfo;
import com.didi.didipay.pay.model.DidipayCardItem;
import com.didi.didipay.pay.model.DidipayCouponInfo;
import com.didi.didipay.pay.model.DidipayDiscount;
import com.didi.didipay.pay.model.DidipayEncKey;
import com.didi.didipay.pay.model.DidipayGetPayInfo;
import com.didi.didipay.pay.model.DidipayPayAuthModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKCommonPageParams;
import com.didi.didipay.pay.model.pay.DDPSDKFaceParams;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.NetCallbacks;
import com.didi.didipay.pay.net.PayNetManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.presenter.BasePresenter;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.ActivityHelper;
import com.didi.didipay.pay.util.AmountFormatter;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.DebugLog;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.GsonParser;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.RavenTracker;
import com.didi.didipay.pay.util.DidipayThreadUtil;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.view.DidipayPayInfoView;
import com.didi.didipay.pay.view.PayViewImpl;
import com.didi.didipay.pay.view.alert.AlertDialogHelper;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtils;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements ResultView, but several of its hooks are used here as navigation steps: showLoading
 * opens the card list, hideLoading picks the next payment step, onFinish requests coupons and
 * showToast changes the balance selection.
 */
public class DidipayPayPresenter extends BasePresenter<DidipayPayInfoView> implements ResultView {

    private DidipayPayInfoView payView;
    /**
     * Set in onStart and cleared in onStop; notifyFinished checks it for null, while release and
     * showPayError use it directly.
     */
    private Activity activity;
    /**
     * Replaced by every pay-info response. Before a reload, selectCard, showToast and a coupon
     * result edit it in place so that buildSelectedDetails can send those choices.
     */
    private DidipayGetPayInfo payInfo;//下单返回的数据
    /**
     * Set after biometric success or from a returned intent, then sent as the first argument of
     * every requestPay. It is not cleared anywhere in this class.
     */
    private String payPwdToken;
    /**
     * Taken from the DidipayTask singleton in onStart and set to null in onStop, after which
     * notifyCancelled and notifyFinished skip the callback.
     */
    private DidipayTask.CallBack payCallback;
    private final BigDecimal ten = new BigDecimal("10");

    /**
     * Created only by startCouponSelect, so updateCoupon must not run before it.
     */
    private CouponPresenter couponPayment;

    @Override
    public void onStart() {
        // The view and activity are only set up when a context exists.
        if (getContext() != null) {
            payView = new PayViewImpl(getContext());
            activity = (Activity) getContext();
        }
        // The presenter is linked to the view before the first request, so the response has
        // somewhere to go.
        payView.setPresenter(this);
        setView(payView);
        payCallback = DidipayTask.getInstance().getPayListener();
        // Attaches the context to the verify manager before any verification request can start.
        initPayParams();
        // The first load sends an empty selection string rather than built details, so the
        // server's defaults decide the first view.
        fetchPayInfo(false, null);
    }

    @Override
    public void showLoading() {
        // This ResultView hook opens the card list instead of showing a spinner.
        showCardList();
    }

    public void startCouponSelect(DidipayCouponInfo couponInfo) {
        // Clears any pending automatic password check so a reload during coupon choice does not
        // move on to payment.
        pendingPay = false;
        payView.showContent();
        // Passes true for isPayRefresh, so the selected discount is included even when the user
        // has picked a card.
        couponPayment = new CouponPresenter(buildDetails(true));
        // The coupon screen's result comes back to onActivityResult under request code 4356.
        forwardEvent(couponPayment, 4356, couponInfo);
    }

    public void updateCoupon(DidipayCouponInfo couponInfo) {
        // Forwards a loaded coupon list to the presenter made by startCouponSelect.
        couponPayment.onCouponInfoLoaded(couponInfo);
    }

    @Override
    public void hideLoading() {
        // Chooses the next step in priority order. First, go to card binding when there is no pay
        // info or card, when the only card is a hidden balance entry, or when every visible usable
        // card needs signing. Next, show the verification dialog for a blocked user status. Next,
        // check the password when a shown or selected card needs no signing. Otherwise open the
        // card list. Example: two visible cards that both need signing make shouldSkipVerify(true)
        // return true, so binding starts.
        if (shouldSkipVerify(true)) {
            startBindCard();
        } else if (isUserStatusBlocked()) {
            showBindCardDialog();
        } else if (hasSignableCard()) {
            //有可用且无需加签的卡
            checkPassword();
        } else {
            showCardList();
        }
    }

    @Override
    public void onFinish() {
        // Shows loading, then asks for coupon info using the current selections, with the discount
        // entry always included.
        payView.showLoading();
        //获取优惠列表
        PayNetManager.getInstance().requestCouponInfo("didipay_event_get_coupon_info_main_view",
                buildDetails(true), 1);
    }


    @Override
    public void showToast(String toast) {
        // Stores the given text as the balance selection flag, then reloads with selections so the
        // server recalculates the amounts. Nothing happens when payInfo or its balance info is
        // missing.
        if (payInfo != null && payInfo.balance_info != null) {
            payInfo.balance_info.selected = toast;
            refreshPayInfo(true, null);
        }
    }

    @Override
    public void appendUtmParams(String url) {
        // An empty URL is ignored. The page opens with -1 instead of a request code, and
        // onActivityResult has no case for that value.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Activity activity = (Activity) getContext();
        openWebPage(activity, url, -1);
    }

    @Override
    public void release() {
        // Sets the result code and finishes before notifying, so the cancel callback still runs
        // before onStop clears it.
        activity.setResult(4609);
        activity.finish();
        notifyCancelled();
    }

    public void notifyCancelled() {
        if (payCallback != null) {
            payCallback.onCancel();
        }
    }

    @Override
    public void onStop() {
        // Clears both the local reference and the singleton's copy so neither can fire after the
        // screen stops.
        payCallback = null;
        DidipayTask.getInstance().clearCallback();
        activity = null;
    }

    public void notifyFinished() {
        // The activity may already be null after onStop, but the success callback is still called
        // if one remains.
        if (activity != null) {
            activity.setResult(4611);
            activity.finish();
        }
        if (payCallback != null) {
            payCallback.onSuccess();
        }
    }

    // ------ base

    private boolean hasAvailableDiscount() {
        // Used by onPayInfoLoaded to hold back the automatic password check while a discount is
        // available.
        return payInfo != null && payInfo.discount != null && payInfo.discount.isAvaiable();
    }

    /**
     * Shows loading, then requests pay info. When includeDiscount is true it sends
     * buildDefaultDetails, which may be null; when false it sends an empty string. pwdToken is
     * passed through unchanged.
     */
    private void fetchPayInfo(boolean includeDiscount, String pwdToken) {
        payView.showLoading();
        if (includeDiscount) {
            PayNetManager.getInstance().requestPayInfo(buildDefaultDetails(), pwdToken);
        } else {
            PayNetManager.getInstance().requestPayInfo("", pwdToken);
        }
    }

    /**
     * Sends the same request as fetchPayInfo, but calls showSuccessState on the view beforehand
     * instead of showLoading.
     */
    private void refreshPayInfo(boolean includeDiscount, String pwdToken) {
        payView.showSuccessState();
        if (includeDiscount) {
            PayNetManager.getInstance().requestPayInfo(buildDefaultDetails(), pwdToken);
        } else {
            PayNetManager.getInstance().requestPayInfo("", pwdToken);
        }
    }

    /**
     * Handles every pay-info response. payInfo is assigned before the success check, so it always
     * matches the latest response, even a failed one. On success the branches run in priority
     * order: the server's bind-card flag, then the one-shot card-list flag, then the pending
     * password check.
     */
    public void onPayInfoLoaded(DidipayPayInfoResponse infoResponse) {
        payInfo = infoResponse.payInfo;
        if (infoResponse.isSuccess()) {
            // Missing extra info gives an empty AgreementDiscountInfo, so the holder never
            // receives null from this path.
            AgreementDiscountInfo agreementDiscountInfo = (payInfo != null && payInfo.extra_info != null) ?
                    payInfo.extra_info.getAgreementDiscountInfo() :
                    new AgreementDiscountInfo();
            AbsParamsHolder.getInstance().setDiscountInfo(agreementDiscountInfo);
            // newDiscount was last set when a coupon result was applied in onActivityResult.
            payView.update(infoResponse.payInfo, newDiscount);
            //是否需要绑卡 优先级最高
            if (payInfo != null && payInfo.extra_info != null && payInfo.extra_info.bindCardInfo != null && payInfo.extra_info.bindCardInfo.bind_card_jump_flag) {
                startBindCard();
                return;
            }
            // One-shot flag set by onLessBalance or by result 12291. It is cleared after use so
            // later reloads do not reopen the list.
            if (showCardsOnResume) {
                showCardList();
                showCardsOnResume = false;
                return;
            }

            // The password check runs here only when pendingPay is set and no discount is
            // available.
            if (pendingPay) {
                if (!hasAvailableDiscount()) {
                    checkPassword();
                }
            }

        } else {
            // The error view's confirm button reloads with the current selections.
            showErrorMessage(infoResponse.error_msg);
        }
    }

    /**
     * Shows an error whose cancel button is hidden (hideCancel is true) and whose confirm text is
     * retryMsg. On confirm it either hides the error and opens card binding as an account upgrade,
     * or starts face verification. The verify flag decides whether a successful face check then
     * goes on to pay.
     */
    private void showErrorWithRetry(String errMsg, String retryMsg, boolean verify, int errCode, boolean startBindCard) {
        DidipayErrorStateView.ErrorStateConfig config = buildErrorState(errCode, errMsg, "", "", true, retryMsg);
        payView.showError(config, new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                release();
            }

            @Override
            public void onConfirm() {
                if (startBindCard) {
                    view.setErrorVisible(false);
                    launchBindCard(true);
                } else {
                    startFaceAuth(verify, errCode);
                }

            }
        });
    }

    private void showErrorMessage(String msg) {
        // Passes 0 as the error code, so the confirm label comes from buildErrorState's default
        // rules.
        DidipayErrorStateView.ErrorStateConfig config = buildSimpleErrorState(0, msg);
        payView.showError(config, new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                release();
            }

            @Override
            public void onConfirm() {
                fetchPayInfo(true, null);
            }
        });
    }

    /**
     * minus becomes the bank description and phone becomes the bank phone. The cancel button stays
     * visible.
     */
    private void showErrorState(int errCode, String errMsg, String minus, String phone,
                                DidipayErrorStateView.FailViewListener listener) {
        payView.showError(buildErrorState(errCode, errMsg, minus, phone, false, ""), listener);
    }

    /**
     * Starts face verification with fixed usageScene and clientSource values. The appSource comes
     * from the holder's pay type, and authScene is derived from the payment error code.
     */
    private void startFaceAuth(boolean verify, int errCode) {
        view.showLoading();
        DDPSDKFaceParams faceParams = new DDPSDKFaceParams();
        faceParams.usageScene = String.valueOf(26);
        faceParams.clientSource = String.valueOf(2);
        faceParams.appSource = AbsParamsHolder.getInstance().getPayType();
        faceParams.authScene = DidipayTransUtil.convertToAthScene(errCode);
        ActivityHelper.startFaceVerify(getContext(), faceParams, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccessWithResult(Map<String, String> map) {
                view.setErrorVisible(false);
                // Only the verify path (error 917) goes on to pay. The session_id from the result
                // map becomes the pay token, and it stays null when the map is empty.
                if (verify) {
                    String pwdToken = null;
                    if (!CollectionUtils.isEmpty(map)) {
                        pwdToken = map.get("session_id");
                    }
                    startPay(pwdToken);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Keeps the error view on screen after a failed face check so the user can try
                // again from it.
                view.setErrorVisible(true);
                String content = getContext().getString(R.string.didipay_face_auth_fault_retry);
                ToastUtils.showToast(getContext(), content);


            }
        });

    }

    // ------ actions


    private void showCardList() {
        // The card list's result comes back to onActivityResult under request code 4353.
        forwardEvent(new BindCardPresenter(), 4353, payInfo);
    }

    /**
     * Only ever set to false in this class; onPayInfoLoaded reads it.
     */
    private boolean pendingPay = false;

    /**
     * Requires payInfo to be non-null. When a password is needed and a fingerprint is available,
     * the server decides the auth type through verifyPassword. When a password is needed and no
     * fingerprint is available, the password page opens. When no password is needed, payment
     * starts with no token.
     */
    private void checkPassword() {
        pendingPay = false;
        if (payInfo.isNeedPsd()) {
            if (BiometricChecker.isFingerprintAvailable(getContext())) {
                verifyPassword();
            } else {
                openPayPage();
            }
        } else {
            startPay(null);
        }

    }

    /**
     * Asks the verify manager for the auth control model and attaches the formatted order amount.
     * On success it updates the stored public key if it changed, stores the auth model, then
     * either starts biometrics (authType 2) or opens the password page. Any failure or unparsable
     * response opens the password page with a null auth model.
     */
    private void verifyPassword() {
        payView.showLoading();
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = DidipayApi.getToken();
        // The new params object may carry no extInfo map, so one is made before the amount is
        // added.
        if (params.extInfo == null) {
            params.extInfo = new HashMap<>();
        }
        if (payInfo != null && payInfo.extra_info != null && payInfo.extra_info.pay_info != null) {
            String amount = AmountFormatter.formatAmount(payInfo.extra_info.pay_info);
            if (!TextUtils.isEmpty(amount)) {
                params.extInfo.put("amount", amount);
            }
        }
        DidipayVerifyHttpManager.getInstance().startFaceAuth(getContext(), params, new NetCallbacks.Callback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {
                payView.setErrorVisible(false);
                if (response != null && response.isSuccess()) {
                    DidipayAuthCtrlModel ctrlModel = GsonParser.fromJsonObject(response.data, DidipayAuthCtrlModel.class);
                    if (ctrlModel == null) {
                        handleAuthModel(null);
                        return;
                    }
                    if (!TextUtils.isEmpty(ctrlModel.getEncKey())) {
                        // Compares the raw key string with the stored enc_key and only parses and
                        // saves it when the two differ.
                        if (getContext() != null && !TextUtils.equals(PreferencesUtil.getInstance(getContext()).getPublicKey().enc_key, ctrlModel.getEncKey())) {
                            DidipayEncKey encKey = new Gson().fromJson(ctrlModel.getEncKey(), DidipayEncKey.class);
                            if (encKey != null) {
                                PreferencesUtil.getInstance(getContext()).setPublicKey(encKey);
                            }

                        }
                    }
                    // The auth model is stored before branching, so the biometric path can also
                    // read it from the holder.
                    final DidipayPayAuthModel authModel = new DidipayPayAuthModel(ctrlModel.getAuthType());
                    AbsParamsHolder.getInstance().setPayAuthModel(authModel);
                    if (ctrlModel.getAuthType() == 2) {
                        // Starts a background key refresh while the biometric prompt is shown.
                        refreshEncKey();
                        verifyBiometric(params, ctrlModel);
                    } else {
                        handleAuthModel(authModel);
                    }
                } else {
                    handleAuthModel(null);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                payView.setErrorVisible(false);
                handleAuthModel(null);
            }
        });
    }

    /**
     * Opens the password page and then stores the given auth model; passing null clears any
     * earlier model in the holder.
     */
    private void handleAuthModel(DidipayPayAuthModel authModel) {
        openPayPage();
        AbsParamsHolder.getInstance().setPayAuthModel(authModel);
    }

    public void openPayPage() {
        // The pay page's result comes back under request code 4354, and a screenshot event with
        // true is posted on the event bus.
        forwardEvent(new PayQueryPresenter(), 4354, payInfo);
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
    }


    private void verifyBiometric(DDPSDKVerifyPwdPageParams sdkParams, final DidipayAuthCtrlModel ctrlModel) {
        sdkParams.bioScene = "2";
        DidipayPageSDK.verifyBiometricNativeWithParams(getContext(), sdkParams, ctrlModel, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode code, String msg, Map extInfo) {
                // Cancelling biometrics, or any other non-success code, falls back to the
                // password page.
                if (code != DDPSDKCode.DDPSDKCodeSuccess) {
                    openPayPage();
                    return;
                }
                // The token goes into the payPwdToken field, so startPay sends it as that argument
                // while its own pwdToken stays null. extInfo must hold a String under payPwdToken,
                // or the cast fails.
                payPwdToken = (String) extInfo.get("payPwdToken");
                startPay(null);
            }
        });
    }

    /**
     * Shown for a blocked user status. Cancel only closes the dialog. Confirm opens the native
     * bind-card page with DidipayTask's ext info plus prepay_id, and whatever result code comes
     * back, the screen reloads with selections.
     */
    private void showBindCardDialog() {

        View.OnClickListener onCancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialogHelper.dismissDialog();
            }
        };
        View.OnClickListener onBindClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DDPSDKCommonPageParams commonPageParams = new DDPSDKCommonPageParams(PageType.BINDCARD);
                commonPageParams.extInfo = DidipayTask.getInstance().getExtInfo();
                // prepay_id is null when DidipayTask has no pay params.
                String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
                commonPageParams.extInfo.put("prepay_id", prepayId);
                DidipayPageSDK.bindCardWithParams(activity, commonPageParams, new DidipayPageSDK.CallBack2() {
                    @Override
                    public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                        refreshPayInfo(true, null);
                    }
                });
                AlertDialogHelper.dismissDialog();
            }

        };

        AlertDialogHelper.showTwoButtonAlert(
                activity,
                "为了您的账户安全, 请进行身份验证",
                "取消",
                "立刻去认证",
                onCancelClick,
                onBindClick);
    }


    /**
     * Binding from normal routing, not as an account upgrade.
     */
    private void startBindCard() {
        launchBindCard(false);
    }

    /**
     * Needs a bind_card_url in payInfo.extra_info.bindCardInfo. Without one it only logs and
     * returns, and the view stays as it was. Otherwise it records tracking info, normalizes the
     * URL, appends prepay_id and opens it under request code 4355. onActivityResult then reloads
     * with the returned token on result 131074.
     */
    private void launchBindCard(boolean isUpgrade) {
        String bindCardUrl = getBindCardUrl();
        if (TextUtils.isEmpty(bindCardUrl)) {
            DebugLog.error("checkPayStatus mPayInfo err!");
            return;
        }
        // Must run before the page opens so the order amount and upgrade flag are already in the
        // ext info.
        trackPayStart(isUpgrade);
        DidipayEventBus.getInstance().post("didipay_event_screen_shot", true);
        String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;
        bindCardUrl = DidipayUrlUtils.normalizeUrl(bindCardUrl);
        bindCardUrl = DidipayUrlUtils.appendParam(bindCardUrl, "prepay_id", prepayId);
        Activity activity = (Activity) getContext();
        openWebPage(activity, bindCardUrl, 4355);
    }

    /**
     * Registers a callback on the shared DidipayQueryManager and then sends the pay request, so
     * this attempt's results reach this callback. Each call replaces the previous callback. When
     * extra_info is null no request is sent and loading stays on screen.
     */
    private void startPay(String pwdToken) {
        DebugLog.debug("startPay: ");
        payView.showLoading();
        DidipayQueryManager.getInstance().setCallback(new DidipayQueryManager.QueryCallback() {
            @Override
            public void onError(int code, String msg) {
                String err_msg;
                String err_title;
                String phone_num;
                try {
                    // The error message is read as JSON. Missing keys fall back to a generic
                    // message, an empty bank name and an empty phone.
                    JSONObject jsonObject = new JSONObject(msg);
                    err_msg = jsonObject.has("error_msg") ? jsonObject.getString("error_msg") : "未知异常";
                    err_title = jsonObject.has("bank_name") ? jsonObject.getString("bank_name") : "";
                    phone_num = jsonObject.has("bank_phone") ? jsonObject.getString("bank_phone") : "";
                    // Stores default_select_credit in the holder when the error carries it.
                    if (jsonObject.has("default_select_credit")) {
                        String default_select_credit = jsonObject.getString("default_select_credit");
                        AbsParamsHolder.getInstance().setDefaultSelectCredit(default_select_credit);
                    }
                } catch (JSONException e) {
                    // A non-JSON error body falls back to a generic message and empty bank name
                    // and phone.
                    err_msg = "未知异常";
                    err_title = "";
                    phone_num = "";
                }

                // 916 retries with face verification but does not pay afterwards; when only
                // balance is available (no cards, or a single balance-type entry), confirm starts
                // card binding as an upgrade instead. 917 verifies the face and then pays with the
                // returned session token.
                if (code == 916) {
                    String confirmMsg = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    showErrorWithRetry(err_msg, confirmMsg, false, code, isSingleBalanceOnly());
                } else if (code == 917) {
                    String bioMsg = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    showErrorWithRetry(err_msg, bioMsg, true, code, false);
                } else {
                    showErrorState(code, err_msg, err_title, phone_num, new DidipayErrorStateView.FailViewListener() {
                        @Override
                        public void onCancel() {
                            release();
                        }

                        @Override
                        public void onConfirm() {
                            // For retry-type codes, more than one displayed card replays result
                            // 12291 on request code 4354, which reloads and then opens the card
                            // list; otherwise card binding starts. Code 444 reloads pay info. Any
                            // other code repeats startPay with the same pwdToken.
                            if (ErrorCodeChecker.isRetryErrorCode(code)) {
                                if (hasMultipleDisplayCards()) {
                                    onActivityResult(4354, 12291, null);
                                } else {
                                    startBindCard();
                                }
                            } else if (code == 444) {
                                fetchPayInfo(true, null);
                            } else {
                                startPay(pwdToken);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(DidipayBaseResponse response) {
                // The cast assumes the query manager returns a DidipayResultInfoResponse to
                // onSuccess.
                DidipayResultInfoResponse infoResponse = (DidipayResultInfoResponse) response;
                if (infoResponse.getResultInfo() == null) {
                    showPayError();
                    return;
                }
                payView.showPayResult(infoResponse);
                HashMap<String, String> attrs = new HashMap<>();
                // Polling count and elapsed time are only recorded while polling runs. The reset
                // after reading lets the next attempt start from zero.
                if (DidipayQueryManager.isRunning()) {
                    attrs.put("polling_sus_num", "" + DidipayQueryManager.getTickCount());
                    attrs.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
                    DidipayQueryManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(attrs));
            }

            @Override
            public void onFailure(int code) {
                // 607 sends the user to choose another card after a reload; every other failure
                // shows the query error.
                if (code == 607) {
                    onLessBalance();
                } else {
                    showPayError();
                }
            }
        });

        // The request needs pay_type_detail from extra_info.
        if (payInfo.extra_info != null) {
            PayNetManager.getInstance().requestPay(
                    payPwdToken,
                    payInfo.extra_info.pay_type_detail,
                    pwdToken);
        }

    }

    /**
     * Records the same polling stats as the success path, sends the low-balance and failure
     * events, then reloads. The next successful load opens the card list.
     */
    private void onLessBalance() {
        HashMap<String, String> attrs = new HashMap<>();
        if (DidipayQueryManager.isRunning()) {
            attrs.put("polling_sus_num", "" + DidipayQueryManager.getTickCount());
            attrs.put("polling_sus_time", "" + (System.currentTimeMillis() - DidipayQueryManager.getStartTime()));
            DidipayQueryManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw", OmegaUtils.getOmegaAttrs(attrs));
        OmegaUtils.trackEvent("fin_pay_fail_sw", OmegaUtils.getOmegaAttrs(attrs));
        //刷新页面后显示卡列表
        showCardsOnResume = true;
        refreshPayInfo(true, null);
    }

    private void showPayError() {
        RavenTracker.trackEvent3("showPayError");
        // Reads the error text through the activity field, so it needs to run before onStop.
        DidipayErrorStateView.ErrorStateConfig config = buildSimpleErrorState(0, activity.getResources().getString(R.string.didipay_query_error));
        payView.showError(config, new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                release();
            }

            @Override
            public void onConfirm() {
                // Retry restarts result polling instead of sending a new pay request.
                payView.showLoading();
                DidipayQueryManager.getInstance().start();
            }
        });
    }


    // ----- view logic

    private boolean showCardsOnResume = false;

    /**
     * Returns true when any card that is displayed or selected needs no signing. It reads
     * bank_card_list directly; hideLoading only calls it after shouldSkipVerify has returned
     * false, which means the list is non-empty.
     */
    private boolean hasSignableCard() {
        for (DidipayCardInfo cardInfo : payInfo.bank_card_list) {
            if ((cardInfo.isDisplay() || cardInfo.isSelected())) {
                if (!cardInfo.needSign()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true when hideLoading should go straight to card binding. payInfo is checked first
     * because hasNoBankCards reads it without a check.
     */
    private boolean shouldSkipVerify(boolean needSign) {
        if (payInfo == null) {
            return true;
        }
        //无银行卡
        if (hasNoBankCards()) {
            return true;
        }
        //有1张隐藏卡
        if (hasSingleHiddenCard()) {
            return true;
        }

        // At this point the list is non-empty, so isDisplayCardsNosignable decides the result.
        return !hasNoBankCards() && isDisplayCardsNosignable(needSign);
    }

    /**
     * Skips invisible or unusable cards and stops at the first remaining one that passes. With
     * isSignRequired, that means a card needing no signing; without it, any remaining card.
     * Returns false if such a card is found, true otherwise, including when no card remains.
     * Example with isSignRequired: [invisible, needs signing, no signing] skips the first, keeps
     * true for the second, and breaks with false on the third.
     */
    private boolean isDisplayCardsNosignable(boolean isSignRequired) {

        boolean filtered = true;
        for (DidipayCardInfo cardInfo : payInfo.bank_card_list) {
            if (cardInfo.isInVisible() || cardInfo.isUnable()) {
                //过滤不可见，不可用银行卡
                continue;
            }
            if (isSignRequired) {
                filtered = cardInfo.needSign();
            } else {
                filtered = false;
            }

            if (!filtered) {
                break;
            }

        }
        return filtered;
    }

    /**
     * True only for a list of exactly one entry whose detail_type is "1" and which is not
     * displayed.
     */
    private boolean hasSingleHiddenCard() {
        if (payInfo == null || hasNoBankCards()) {
            return false;
        }
        if (payInfo.bank_card_list.size() != 1) {
            return false;
        }
        DidipayCardInfo cardInfo = payInfo.bank_card_list.get(0);
        return "1".equals(cardInfo.detail_type) && !cardInfo.isDisplay();
    }

    private boolean hasNoBankCards() {
        // Callers must ensure payInfo is non-null.
        return payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0;
    }

    /**
     * 是否只有余额本金
     */
    private boolean isSingleBalanceOnly() {
        // True with no pay info or no cards, or with exactly one entry of detail_type "1"; two or
        // more entries give false.
        if (payInfo == null || hasNoBankCards()) {
            return true;
        }
        if (payInfo.bank_card_list.size() == 1) {
            return "1".equals(payInfo.bank_card_list.get(0).detail_type);
        }
        return false;
    }

    private boolean isUserStatusBlocked() {
        if (payInfo == null) {
            return false;
        }
        // Only user_status "2" or "3" counts.
        return "2".equals(payInfo.user_status) || "3".equals(payInfo.user_status);
    }

    // -------- select cards

    private String buildDefaultDetails() {
        // Passes isPayRefresh as false, so a card picked by the user drops the discount entry from
        // the request.
        return buildSelectedDetails(true, false);
    }

    /**
     * Passes isPayRefresh as true, so the discount entry is kept even after the user picked a
     * card.
     */
    private String buildDetails(boolean isPayRefresh) {
        return buildSelectedDetails(true, isPayRefresh);
    }

    /**
     * Set when a card is picked from the list and recomputed on each applied coupon result; while
     * true, default details leave out the discount.
     */
    private boolean cardChosenByUser = false;
    /**
     * True only when the last applied coupon has a null unique_id; the view receives it on every
     * successful load.
     */
    private boolean newDiscount = false;

    /**
     * Builds a JSON array: one entry per selected card that is not balance type, with detail_type
     * and card_id; an optional discount entry with detail_type "2" and unique_id; and an optional
     * balance entry with detail_type "1" and a selected flag. Returns null when there is no card
     * list or the array is empty. Example: card "c9" of type "3" selected, discount "u1" selected,
     * no card picked by the user, balance shown but not selected gives three entries in that
     * order.
     */
    private String buildSelectedDetails(boolean containBalance, boolean isPayRefresh) {
        JSONArray detailArray = new JSONArray();
        if (payInfo == null || payInfo.bank_card_list == null) {
            return null;
        }
        try {
            for (DidipayCardInfo card : payInfo.bank_card_list) {
                if (!card.isSelected()) {
                    continue;
                }
                String detail_type = card.detail_type;
                // Balance-type card entries are skipped here because the balance entry is built
                // from balance_info below.
                if ("1".equals(detail_type)) {
                    continue;
                }
                JSONObject object = new JSONObject();
                object.put("detail_type", card.detail_type);
                object.put("card_id", card.card_id);
                detailArray.put(object);
            }

            boolean hasDiscountSelected = false;

            if (payInfo.discount != null && payInfo.discount.isSelected()) {
                hasDiscountSelected = true;
            }

            // The discount goes in when the user has not picked a card, or when the caller asks
            // for a pay refresh.
            if ((!cardChosenByUser || isPayRefresh) && hasDiscountSelected) {
                JSONObject object = new JSONObject();
                object.put("detail_type", "2");
                object.put("unique_id", TextUtils.isEmpty(payInfo.discount.unique_id)?"":payInfo.discount.unique_id);
                detailArray.put(object);
            }

            if (containBalance
                    && payInfo.balance_info != null
                    && payInfo.balance_info.isDisplay()
                    ) {
                JSONObject balance = new JSONObject();
                balance.put("detail_type", "1");
                balance.put("selected", payInfo.balance_info.isSelected() ? "1" : "0");
                detailArray.put(balance);
            }
        } catch (Exception e) {
            // On a JSON error the entries built so far are still returned.
            e.printStackTrace();
        }

        if (detailArray.length() == 0) {
            return null;
        } else {
            return detailArray.toString();
        }
    }


    /**
     * Marks the card whose card_id matches as selected "1" and every other card "0". Items that
     * are neither a card nor money leave the selection unchanged.
     */
    private void selectCard(DidipayCardItem card) {
        if (card == null || payInfo == null) {
            return;
        }
        String cardId = card.card_id;
        if (!card.isCard() && !card.isMoney()) {
            return;
        }

        if (payInfo.bank_card_list != null && payInfo.bank_card_list.size() > 0) {
            for (DidipayCardInfo cardInfo : payInfo.bank_card_list) {
                if (cardId.equals(cardInfo.card_id)) {
                    cardInfo.selected = "1";
                } else {
                    cardInfo.selected = "0";
                }
            }
        }
    }


    // ---- web

    private String getBindCardUrl() {
        // Returns null if payInfo, its extra info or the bind-card info is missing.
        if (payInfo == null) {
            return null;
        }
        if (payInfo.extra_info == null || payInfo.extra_info.bindCardInfo == null) {
            return null;
        }
        return payInfo.extra_info.bindCardInfo.bind_card_url;
    }


    // ---- track

    private void trackPayStart(boolean isUpgrade) {
        String amount = "";
        if (payInfo != null && payInfo.order_info != null
                && !TextUtils.isEmpty(payInfo.order_info.total_amount)) {
            amount = payInfo.order_info.total_amount;
        }
        HashMap<String, String> map = new HashMap<>();
        if (!TextUtils.isEmpty(amount)) {
            map.put("order_amount", amount);
        }
        map.put("is_account_upgrade", isUpgrade ? "1" : "0");
        setExtInfo(map);
    }

    // ---- discount


    private boolean isDiscountInvalid() {
        // True when there is no discount, its unique_id is empty, or its display_type is "2".
        return payInfo == null || payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)
                || "2".equals(payInfo.discount.display_type);
    }



    @Override
    public void onActivityResult(int reqCode, int resultCode, Intent data) {
        // Handles each child screen's result by request code. 4355 is web card binding, 4353 the
        // card list, 4354 the pay page and 4356 the coupon list. startPay's error handler also
        // calls this directly with 4354 and 12291.
        switch (reqCode) {
            case 4355:
                if (resultCode == 131074) {
                    // Reloads without selections using the token from the intent, and keeps the
                    // same token for the next pay request.
                    fetchPayInfo(false,getPwdTokenFromIntent(data));
                    payPwdToken = getPwdTokenFromIntent(data);
                }
                break;
            case 4353:
                if (resultCode == 8194) {
                    // Result 8194 assumes data is non-null. A picked card marks the user's choice,
                    // updates the local selection and reloads with it.
                    DidipayCardItem card = (DidipayCardItem) data.getSerializableExtra("key_card_selected");
                    if (card != null) {
                        cardChosenByUser = true;
                        selectCard(card);
                        refreshPayInfo(true, null);
                    }
                } else if (resultCode == 8195) {
                    refreshPayInfo(false, getPwdTokenFromIntent(data));
                    payPwdToken = getPwdTokenFromIntent(data);
                }
                break;
            case 4354:
                if (resultCode == 12290 || resultCode == 12289) {
                    refreshPayInfo(true, null);
                } else if (resultCode == 12291) {
                    // Sets the one-shot flag so the card list opens once the reload succeeds.
                    showCardsOnResume = true;
                    refreshPayInfo(true, null);
                }
                break;
            case 4356:
                if (resultCode == 12290) {
                    DidipayDiscount discount = (DidipayDiscount) data.getSerializableExtra("key_coupon_selected");
                    if (discount != null) {
                        // Choosing no coupon while the current discount is already unusable
                        // changes nothing, so the reload is skipped.
                        if (TextUtils.isEmpty(discount.unique_id) && isDiscountInvalid()) {
                            break;
                        }
                        // Stays false unless both the old and the new discount lack a unique_id.
                        // Example: old "a", new empty gives false, so the next default details may
                        // include the discount again.
                        cardChosenByUser = (payInfo.discount == null || TextUtils.isEmpty(payInfo.discount.unique_id)) && TextUtils.isEmpty(discount.unique_id);
                        payInfo.discount = discount;
                        // Only null counts; an empty unique_id leaves the flag false.
                        newDiscount = discount.unique_id == null ? true : false;
                        refreshPayInfo(true, null);
                    }
                }
                break;
        }
    }

    /**
     * Reads payPwdToken from the JSON in the extraData extra. A missing extra or malformed JSON
     * gives null; a JSON object without the key gives an empty string from optString.
     */
    private String getPwdTokenFromIntent(Intent data) {
        if (data == null || TextUtils.isEmpty(data.getStringExtra("extraData"))) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(data.getStringExtra("extraData"));
            return jsonObject.optString("payPwdToken");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    private void initPayParams() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = DidipayApi.getToken();

        // Gives the verify manager a context before verifyPassword or refreshEncKey use it.
        DidipayVerifyHttpManager.getInstance().attachContext(getContext());
    }

    /**
     * s becomes the bank description, s2 the bank phone, b hides the cancel button, and a
     * non-empty m replaces the confirm text. Without m, the confirm text is the retry string, or a
     * switch-card label for retry-type error codes.
     */
    private DidipayErrorStateView.ErrorStateConfig buildErrorState(int
                                                                           errCode, String errMsg, String s, String s2, boolean b, String m) {
        DidipayErrorStateView.ErrorStateConfig errorState = new DidipayErrorStateView.ErrorStateConfig();
        errorState.message = errMsg;
        errorState.hideCancel = b;
        errorState.cancelText = getContext().getResources().getString(R.string.didipay_error_cancel);
        String confirmTxt = getContext().getResources().getString(R.string.didipay_error_retry);
        if (ErrorCodeChecker.isRetryErrorCode(errCode)) {
            confirmTxt = "换卡支付";
        }
        errorState.confirmText = TextUtils.isEmpty(m) ? confirmTxt : m;
        errorState.iconRes = R.drawable.didipay_ic_exclam;
        errorState.bankDescription = s;
        errorState.bankPhone = s2;
        return errorState;
    }

    private DidipayErrorStateView.ErrorStateConfig buildSimpleErrorState(int errCode, String errMsg) {
        return buildErrorState(errCode, errMsg, "", "", false, "");
    }

    /**
     * Static, so all instances share it. It starts true and is only set false, which allows one
     * retry of a failed key request per process.
     */
    private static boolean retriedEncKey = true;

    /**
     * Takes the token from PayNetManager, and the ext info and UTM info from the holder's page
     * params, using empty defaults when those params are absent.
     */
    private DDPSDKVerifyPwdPageParams buildVerifyParams() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.token = PayNetManager.getInstance().getToken();
        params.extInfo = (AbsParamsHolder.getInstance().getPageParams() == null) ? new HashMap<String, String>() : AbsParamsHolder.getInstance().getPageParams().extInfo;
        params.setUtmInfo((AbsParamsHolder.getInstance().getPageParams() == null) ? new DidipayUtmInfo() : AbsParamsHolder.getInstance().getPageParams().getUtmInfo());
        return params;
    }

    private void refreshEncKey() {
        // Runs the key request on a new thread. On success the parsed key replaces the stored
        // public key; on failure it retries once, as retriedEncKey allows.
        DidipayThreadUtil.getInstance().runOnNewThread(new Runnable() {
            @Override
            public void run() {
                DidipayVerifyHttpManager.getInstance()
                        .getPasswordEncryptKey(buildVerifyParams(), new NetCallbacks.Callback() {
                            @Override
                            public void onSuccess(DidipayVerifyBaseResponse response) {
                                if (response == null || response.data == null) {
                                    return;
                                }
                                Gson gson = new Gson();
                                // The response data is turned into a string and parsed with Gson;
                                // a null result leaves the stored key unchanged.
                                DidipayEncKey encKey = gson.fromJson(response.data.toString(), DidipayEncKey.class);
                                if (encKey != null) {
                                    PreferencesUtil.getInstance(getContext()).setPublicKey(encKey);
                                }
                            }

                            @Override
                            public void onFailure(int code, String msg) {
                                if (retriedEncKey) {
                                    retriedEncKey = false;
                                    refreshEncKey();
                                }
                            }
                        });
            }
        });
    }


    /**
     * True only when more than one card is displayed. startPay's retry handling uses it to choose
     * between the card list and card binding.
     */
    private boolean hasMultipleDisplayCards() {
        if (payInfo == null) {
            return false;
        }
        if (payInfo.bank_card_list == null || payInfo.bank_card_list.size() == 0) {
            return false;
        }
        // 筛选出来要展示的卡列表
        List<DidipayCardInfo> displayCardList = new ArrayList<>();
        for (DidipayCardInfo cardInfo : payInfo.bank_card_list) {
            if (cardInfo.isDisplay()) {
                displayCardList.add(cardInfo);
            }
        }
        if (displayCardList.size() > 1) {
            return true;
        }
        return false;
    }


}
