/*
 * Drives the main payment screen, from loading the pay info through the checkout steps to
 * reporting the result to the task callback. onCreate builds the view, registers this presenter as
 * its listener and requests pay info. Responses arrive through onPayInfoEvent, which stores them
 * in mPayInfo, updates the view and may move on by itself to the card list or to payment. doPay
 * and checkPayStatus pick bind card, account verification, card list, password, fingerprint or
 * direct prepay. Sub-pages report back through onActivityResult, which edits mPayInfo locally and
 * refreshes pay info with the new selection. The flags isAutoPay, isAutoCardList and the coupon
 * flags carry intent from one request to the next response.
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
import com.didi.didipay.pay.constant.DidipayErrorCodeUtils;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.listenter.MainViewCallback;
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
import com.didi.didipay.pay.net.DidipayHttpBaseManger;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.DidipayVerifyHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayPayInfoResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.net.response.DidipayVerifyBaseResponse;
import com.didi.didipay.pay.presenter.IPresenter;
import com.didi.didipay.pay.util.DidipayBiometricUtils;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.DidipayCovertUtils;
import com.didi.didipay.pay.util.DidipayFaceUtil;
import com.didi.didipay.pay.util.DidipayLog;
import com.didi.didipay.pay.util.DidipayMoneyTextUtil;
import com.didi.didipay.pay.util.DidipayThreadUtil;
import com.didi.didipay.pay.util.DidipayTransUtil;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.util.RavenUtils;
import com.didi.didipay.pay.util.ToastUtils;
import com.didi.didipay.pay.view.DidipayMainView;
import com.didi.didipay.pay.view.IPayMainView;
import com.didi.didipay.pay.view.dialog.DidipayDialog;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends IPresenter<IPayMainView> implements MainViewCallback {

    /**
     * Request codes passed to onNewPresenter and matched in onActivityResult. The bind-card H5
     * page uses the literal 4355 instead of one of these.
     */
    public static final int REQUEST_CODE_CARDLIST = 0x1101;
    public static final int REQUEST_CODE_PSD      = 0x1102;

    public static final int REQUEST_CODE_COUPON   = 0x1104;
    public static final int REQUEST_CODE_RESULT   = 0x1105;

    /**
     * Result codes set on the host activity before it finishes. onClose sets the cancel code and
     * onPayComplete sets the success code.
     */
    public static final int RESULT_CODE_CANCEL     = 0x1201;
    public static final int RESULT_CODE_PAYFAIL    = 0x1202;
    public static final int RESULT_CODE_PAYSUCCESS = 0x1203;

    private IPayMainView     mMainView;
    /**
     * The latest pay info from the server. onPayInfoEvent replaces it on every response, failed
     * ones included, so it may become null. isPayAvailable, checkPayStatus and startPay read it
     * without a null check and rely on an earlier successful load.
     */
    private DidipayGetPayInfo mPayInfo;
    /**
     * Pay password token passed to prepay. It is filled from card-list and bind-card results or
     * from fingerprint verification.
     */
    private String           mPayToken;
    /**
     * Task callback captured in onCreate. onDestroy clears it, so a completion after that reports
     * to no one.
     */
    private DidipayTask.CallBack mDidipayCallBack ;
    private CouponPresenter  mCouponPresenter;

    // 支付信息刷新后是否自动支付 / 自动进入卡列表
    private boolean isAutoPay;
    /**
     * When true, the next successful pay-info event opens the card list and clears the flag.
     * moneyNotEnough and the password result 12291 set it.
     */
    private boolean isAutoCardList;

    // 不使用优惠券
    private boolean notUseCoupon;
    // 获取选中信息时不带优惠券
    private boolean notUseCouponForSelectDetail;


    /**
     * Host activity, taken from the context in onCreate and set to null in onDestroy.
     * onPayComplete checks it for null; onClose and showPayError use it directly.
     */
    private Activity  mActivity;


    /**
     * Divisor used for each unit step in the fen to jiao to yuan conversions below.
     */
    private final BigDecimal GAP_OF_YUAN_JIAO_FEN = new BigDecimal("10");

    /**
     * Starts with no automatic step pending and the coupon taken into account.
     */
    public MainPresenter() {
        isAutoPay = false;
        isAutoCardList = false;

        notUseCoupon = false;
        notUseCouponForSelectDetail = false;

    }


    @Override
    public void onCreate() {

        // The view exists only when a context is present, and it must be registered with this
        // listener before setView. The callback is read before the first request.
        // getPayInfo(false, null) sends no selection and no token, so the server returns its
        // default selection.
        if (getContext() != null) {
            mMainView = new DidipayMainView(getContext());
            mActivity = (Activity) getContext();
        }

        mMainView.addListener(this);
        setView(mMainView);

        mDidipayCallBack = DidipayTask.getInstance().getPayListener();
        initHttp();

        getPayInfo(false,null);

    }

    @Override
    public void gotoCardListPage() {
        // Opens the card list with the current pay info.
        gotoCardlist();
    }

    @Override
    public void gotoCouponPage(DidipayCouponInfo couponInfo) {

        // Clears isAutoPay so that a later pay-info refresh does not start payment while the
        // coupon page is involved. The coupon presenter receives the selection with the coupon
        // entry forced in, because a coupon query ignores notUseCouponForSelectDetail.
        isAutoPay = false;
        mMainView.dismissLoading();

        mCouponPresenter = new CouponPresenter(getSelectedDetail(true));
        onNewPresenter(mCouponPresenter, REQUEST_CODE_COUPON, couponInfo);
    }

    @Override
    public void updateCouponPage(DidipayCouponInfo couponInfo) {

        // Forwards to the presenter created in gotoCouponPage, which must have run first.
        mCouponPresenter.updateCouponPage(couponInfo);
    }

    /**
     * do pay action from callback function
     */
    @Override
    public void doPay() {

        // Checks run in a fixed order. No usable method goes to bind card. A user_status of 2 or 3
        // shows the verification dialog. No displayed or selected card that is free of signing
        // goes to the card list. Otherwise the payment check starts. isPaymentEmpty rules out a
        // null pay info or an empty list before isPayAvailable walks the list.
        if (isPaymentEmpty(true)) {
            goBindCard();
        } else if (needOpenAccount()) {
            showOpenAccount();
        } else if (!isPayAvailable()) {
            gotoCardlist();
        } else {
            checkPayStatus();
        }
    }

    @Override
    public void getCouponInfo() {

        // The response is handled under the event name given here, not by onPayInfoEvent.
        mMainView.showLoading();
        DidipayHttpManager.getInstance().getCouponInfo("didipay_event_get_coupon_info_main_view", getSelectedDetail(true), 1);
    }

    @Override
    public void updateChangeInfo(String selectState) {
        // Acts only when balance info exists. It writes the choice into the local model so that
        // getSelectedDetail sends it, then refreshes. Otherwise it does nothing.
        if (mPayInfo != null && mPayInfo.balance_info != null) {
            mPayInfo.balance_info.selected = selectState;
        } else {
            return;
        }
        refreshPayInfo(true,null);
    }

    @Override
    public void openProtocolPage(String url) {

        // An empty URL opens nothing. The page opens with request code -1.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        gotoH5Activity((Activity) getContext(),url,-1);

    }

    @Override
    public void onClose() {

        // Sets the cancel result and finishes the activity before the task callback is told about
        // the cancel.
        mActivity.setResult(RESULT_CODE_CANCEL);
        mActivity.finish();
        callBackOnCancel();
    }

    public void callBackOnCancel() {
        // Does nothing when the callback is already cleared.
        if (null != mDidipayCallBack) {
            mDidipayCallBack.onCancel();
        }
    }

    @Override
    public void onDestroy() {

        // Drops both the local and the task-held callback, and releases the activity reference.
        mDidipayCallBack = null;
        DidipayTask.getInstance().clearCallback();
        mActivity = null;
    }

    /**
     * 支付成功，退出主页
     */
    public void onPayComplete() {
        // The activity is finished only if it has not been destroyed. The success callback fires
        // whenever it is still set.
        if (mActivity != null) {
            mActivity.setResult(RESULT_CODE_PAYSUCCESS);
            mActivity.finish();
        }

        if (null != mDidipayCallBack) {
            mDidipayCallBack.onSuccess();
        }
    }

    public void onPayInfoEvent(DidipayPayInfoResponse event) {
        // Stored before the success check, so a failed response can leave mPayInfo null.
        this.mPayInfo = event.payInfo;

        // On success, caches the agreement discount, using an empty AgreementDiscountInfo when
        // extra info is missing, then redraws the view. notUseCoupon tells the view whether the
        // user declined a coupon.
        if (event.isSuccess()) {
            DidipayCache.getInstance().setAgreementDiscountInfo(mPayInfo != null && mPayInfo.extra_info != null ?
                    mPayInfo.extra_info.getAgreementDiscountInfo() : new AgreementDiscountInfo());
            mMainView.update(event.payInfo,notUseCoupon);

            // A bind-card jump flag from the server overrides everything else, so any pending
            // automatic step stays pending.
            if (mPayInfo != null && mPayInfo.extra_info != null
                    && mPayInfo.extra_info.bindCardInfo != null ) {
                if (mPayInfo.extra_info.bindCardInfo.bind_card_jump_flag) {
                    goBindCard();
                    return;
                }
            }
            // Opening the card list takes priority over auto pay. Auto pay goes ahead only when no
            // discount is available, and checkPayStatus then clears isAutoPay.
            if (isAutoCardList) {
                gotoCardlist();
                isAutoCardList = false;
            } else if (isAutoPay) {
                if (!containCoupons()) {
                    checkPayStatus();
                }
            }
        } else {
            // A failed load shows a retry screen that reloads with the current selection.
            showErrorNormal(event.error_msg);
        }
    }

    /**
     * 展示人脸验证错误
     * @param errorMsg 错误文案
     * @param payImmediately 是否继续支付
     * @param errorCode 错误码
     * @param isBindCard 是否展示绑卡页面
     */
    private void showFaceAuthError(String errorMsg,String retryMsg,final boolean payImmediately, final int errorCode,
                                   final boolean isBindCard) {

        // Single-button error screen whose confirm text is retryMsg. Confirm either opens bind
        // card as an account upgrade or starts face authentication. Cancel closes the payment.
        mMainView.showError(getErrorConfig(errorCode,errorMsg,"","",true,retryMsg), new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                 onClose();
            }

            @Override
            public void onConfirm() {
                if (isBindCard) {
                    mView.hideLoading(false);
                    goBindCard(true);
                }  else {
                    goToFaceAuth(payImmediately,errorCode);
                }
            }
        });

    }

    private void showErrorNormal(String errorMsg) {
        // Error code 0 with a default retry button. Confirm reloads pay info with the current
        // selection, and cancel closes.
        mMainView.showError(getErrorConfig(0,errorMsg), new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                onClose();
            }

            @Override
            public void onConfirm() {
                getPayInfo(true,null);
            }
        });
    }

    private void showErrorNormal(int errorCode,String errorMsg,String bankName, String bankCode, DidipayErrorStateView.FailViewListener listener) {
        // Two-button variant that also shows the bank name and phone. The caller supplies the
        // button handling.
        mMainView.showError(getErrorConfig(errorCode,errorMsg,bankName,bankCode,false,""), listener);
    }


    /**
     * 去进行人脸风控页面
     * @param payImmediately 是否继续支付
     * @param errorCode 错误码
     */
    private void goToFaceAuth(final boolean payImmediately, int errorCode) {

        // The auth scene comes from the prepay error code. On success, payment restarts only when
        // payImmediately is set, using session_id from the result or null when the result is
        // empty. On failure, loading is hidden and a retry toast is shown.
        mView.showLoading();
        DDPSDKFaceParams faceParams = new DDPSDKFaceParams();
        faceParams.usageScene = String.valueOf(26);
        faceParams.clientSource = String.valueOf(2);
        faceParams.appSource = DidipayCache.getInstance().getFaceAppSource();

        faceParams.authScene = DidipayTransUtil.convertToAthScene(errorCode);

        DidipayFaceUtil.goToFaceAuth(getContext(), faceParams, new DidipayFaceSDK.IFaceCallback2() {
            @Override
            public void onSuccessWithResult(Map<String, String> faceResult) {
                String sessionId = null;
                mView.hideLoading(false);

                if (payImmediately) {
                    if (!CollectionUtil.isEmpty(faceResult)) {
                        sessionId = faceResult.get("session_id");
                    }
                    startPay(sessionId);
                }

            }

            @Override
            public void onFail(int code, String msg) {
                mView.hideLoading(true);

                String title = getContext().getString(R.string.didipay_face_auth_fault_retry);
                ToastUtils.showToast(getContext(), title);
            }
        });
    }

    private boolean containCoupons() {
        // True only when a discount exists and reports itself available. onPayInfoEvent skips auto
        // pay in that case.
        return mPayInfo != null && mPayInfo.discount != null && mPayInfo.discount.isAvaiable();
    }

    /**
     * 获取支付信息（显示加载中）
     * @param isSelected 是否携带选中信息
     * @param payToken  支付Token
     */
    private void getPayInfo(boolean isSelected, String payToken) {
        // Shows the full loading state. The response comes back through onPayInfoEvent. Selection
        // detail may be null when nothing is selected.
        mMainView.showLoading();
        if (isSelected) {
            DidipayHttpManager.getInstance().getPayInfo(getSelectedDetail(), payToken);
        } else {
            DidipayHttpManager.getInstance().getPayInfo("", payToken);
        }
    }

    /**
     * 界面刷新（显示刷新中）
     * @param isSelected 是否携带选中信息
     * @param payToken  支付Token
     */
    private void refreshPayInfo( boolean isSelected, String payToken) {
        // Same request as getPayInfo, but shows the lighter refreshing indicator, so the current
        // content stays visible.
        mMainView.showRefreshing();
        if (isSelected) {
            DidipayHttpManager.getInstance().getPayInfo(getSelectedDetail(), payToken);
        } else {
            DidipayHttpManager.getInstance().getPayInfo("", payToken);
        }
    }

    /**
     * 刷新当前选中列表
     */
    private void refreshCurSelectedCard(DidipayCardItem cardItem) {

        // Marks the chosen card or money item as selected and every other list entry as unselected
        // in the local model. The refresh that follows then sends this selection. Other item
        // kinds, a null item or an empty list change nothing.
        if (cardItem == null || mPayInfo == null) {
            return;
        }

        if ((cardItem.isCard() || cardItem.isMoney())
                && mPayInfo.bank_card_list != null && mPayInfo.bank_card_list.size() > 0) {
            String curCardId = cardItem.card_id;
            for(DidipayCardInfo cardInfo : mPayInfo.bank_card_list) {
                if (curCardId.equals(cardInfo.card_id)) {
                    cardInfo.selected = "1";
                } else {
                    cardInfo.selected = "0";
                }
            }
        }
    }


    private String getSelectedDetail() {
        // Full selection including the balance entry, with the coupon subject to
        // notUseCouponForSelectDetail.
        return getSelectedDetail(true,false);
    }

    private String getSelectedDetail(boolean isQueryCoupon) {
        // Full selection. Pass true to force the coupon entry in for coupon queries.
        return getSelectedDetail(true,isQueryCoupon);
    }

    /**
     * Builds the JSON selection sent to the server. Each entry is a selected list item other than
     * balance (detail_type "1") with its card_id, plus a coupon entry and a balance entry.
     * Example: one selected card "c1" and selected coupon "u9" give
     * [{"detail_type":…,"card_id":"c1"},{"detail_type":"2","unique_id":"u9"}]. Returns null when
     * there is no pay info, no list or no entries.
     */
    private String getSelectedDetail(boolean needChange, boolean isQueryCoupon) {

        JSONArray  selectedInfoJsonArray = new JSONArray();
        if (mPayInfo == null || mPayInfo.bank_card_list == null) {
            return null;
        }

        try {

            for (DidipayCardInfo card : mPayInfo.bank_card_list) {
                if (card.isSelected() && !"1".equals(card.detail_type)) {
                    JSONObject cardJson = new JSONObject();
                    cardJson.put("detail_type", card.detail_type);
                    cardJson.put("card_id", card.card_id);

                    selectedInfoJsonArray.put(cardJson);
                }
            }

            // Only a discount marked selected is sent.
            boolean canUseDiscount = mPayInfo.discount != null && mPayInfo.discount.isSelected();

            // The coupon entry is dropped only when notUseCouponForSelectDetail is true and this
            // is not a coupon query. After a card change, a refresh omits the coupon, but the
            // coupon page still receives it.
            if (!(notUseCouponForSelectDetail && !isQueryCoupon) && canUseDiscount) {
                JSONObject  couponJson = new JSONObject();
                couponJson.put("detail_type", "2");
                couponJson.put("unique_id", TextUtils.isEmpty(mPayInfo.discount.unique_id) ? "" : mPayInfo.discount.unique_id);
                selectedInfoJsonArray.put(couponJson);
            }

            // Balance is reported as type "1" with "1" or "0", and only when needChange is set and
            // the balance is displayed.
            if (needChange && mPayInfo.balance_info != null && mPayInfo.balance_info.isDisplay()) {
                JSONObject  balanceJson = new JSONObject();
                balanceJson.put("detail_type", "1");
                balanceJson.put("selected", mPayInfo.balance_info.isSelected() ? "1" : "0");
                selectedInfoJsonArray.put(balanceJson);
            }

        }catch (Exception e) {
            // A JSON failure is logged, and the entries added before it are still returned.
            e.printStackTrace();
        }

        // Sends null rather than an empty array when nothing is selected.
        if (selectedInfoJsonArray.length() == 0) {
            return null;
        }

        return selectedInfoJsonArray.toString();
    }


    private void gotoCardlist() {
        // The card-list page receives the current pay info and reports back under
        // REQUEST_CODE_CARDLIST.
        onNewPresenter(new CardListPresenter(), REQUEST_CODE_CARDLIST, mPayInfo);
    }


    private void checkPayStatus() {

        // Clears auto pay first so that a later pay-info event cannot start a second payment.
        isAutoPay = false;


        boolean needPsd = mPayInfo.isNeedPsd();
        // When a password is needed and the device supports biometrics, the server decides between
        // fingerprint and password. Without biometric support the password page opens directly.
        // When no password is needed, prepay runs with the current mPayToken.
        if (needPsd) {

            if (!DidipayBiometricUtils.isSupportBiometric(getContext())) {
                payWithPwd();
            } else {
                getAuthInfo();
            }

        } else {
            startPay(null);
        }
    }


    private void getAuthInfo() {
        // The request carries the API token and, when it can be derived, the formatted order
        // amount in extInfo.
        mMainView.showLoading();

        final DDPSDKVerifyPwdPageParams pageParams = new DDPSDKVerifyPwdPageParams();
        pageParams.token = DidipayApi.getToken();


        if (pageParams.extInfo == null) {
            pageParams.extInfo = new HashMap<>();
        }

        if (mPayInfo != null && mPayInfo.extra_info != null && mPayInfo.extra_info.pay_info != null) {
            String amout = DidipayMoneyTextUtil.translateAmount(mPayInfo.extra_info.pay_info);
            if (!TextUtils.isEmpty(amout)) {
                pageParams.extInfo.put("amount", amout);
            }
        }

        DidipayVerifyHttpManager.getInstance().getAuthInfo(getContext(), pageParams, new DidipayHttpBaseManger.VerifyPwdCallback() {
            @Override
            public void onSuccess(DidipayVerifyBaseResponse response) {

                // A null or failed response, or data that cannot be converted, falls back to the
                // password page and clears the cached auth model.
                mMainView.hideLoading(false);

                if (response == null || !response.isSuccess()) {
                    goToPwd(null);
                    return;
                }

                DidipayAuthCtrlModel authCtrlModel = DidipayCovertUtils.convertJsonToObj(response.data , DidipayAuthCtrlModel.class);
                if (authCtrlModel == null) {
                    goToPwd(null);
                    return;
                }

                // update the encrypt key
                if (!TextUtils.isEmpty(authCtrlModel.getEncKey()) && getContext() != null) {
                    // Compares the stored key's enc_key with the returned string. Only when they
                    // differ is that string parsed as a DidipayEncKey and saved. A parse that
                    // yields null keeps the old key.
                    DidipayEncKey oldKey = PreferencesUtil.getInstance(getContext()).getPublicKey();

                    boolean canReplace = !TextUtils.equals(oldKey.enc_key, authCtrlModel.getEncKey());
                    if (canReplace) {
                        DidipayEncKey newKey = new Gson().fromJson(authCtrlModel.getEncKey(), DidipayEncKey.class);
                        if (newKey != null) {
                            PreferencesUtil.getInstance(getContext()).setPublicKey(newKey);
                        }
                    }

                }
                // The auth model is cached before branching. Type 2 refreshes the encryption key
                // in the background and starts fingerprint verification. Every other type goes to
                // the password page with this model.
                DidipayPayAuthModel payAuthModel = new DidipayPayAuthModel(authCtrlModel.getAuthType());
                DidipayCache.getInstance().setAuthModel(payAuthModel);
                // 2: 指纹验证
                if (authCtrlModel.getAuthType() == 2) {
                    refreshEncKey();
                    payWithFingerPrint(pageParams, authCtrlModel);
                    return;
                } else {
                    goToPwd(payAuthModel);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                mMainView.hideLoading(false);
                goToPwd(null);
            }
        });

    }


    private void goToPwd(DidipayPayAuthModel payAuthModel) {
        // Opens the password page, then caches the given model. A null model clears any earlier
        // one.
        payWithPwd();
        DidipayCache.getInstance().setAuthModel(payAuthModel);
    }


    public void payWithPwd() {
        // Opens the password page with the current pay info. Results return under
        // REQUEST_CODE_PSD. The screen-shot event is published with true.
        onNewPresenter(new PayPwdPresenter(), REQUEST_CODE_PSD, mPayInfo);
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
    }

    private void payWithFingerPrint(DDPSDKVerifyPwdPageParams pageParams, DidipayAuthCtrlModel authCtrlModel) {
        // On success, the payPwdToken from the verification result becomes mPayToken, and startPay
        // sends it with prepay.
        pageParams.bioScene = "2";
        DidipayPageSDK.verifyBiometricNativeWithParams(getContext(), pageParams, authCtrlModel, new DidipayPageSDK.CompletionCallBack() {
            @Override
            public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                // Cancel, or any other non-success code, falls back to the password page.
                if (code != DDPSDKCode.DDPSDKCodeSuccess) {
                    payWithPwd();
                } else {
                    mPayToken = (String) otherInfo.get("payPwdToken");
                    startPay(null);
                }
            }
        });
    }

    private void showOpenAccount() {

        // Cancel only dismisses the dialog.
        View.OnClickListener cancelListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                DidipayDialog.dismiss();
            }
        };

        View.OnClickListener doListener = new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Opens the native bind-card page with the task's ext info plus prepay_id, which
                // is null when there are no pay params. The dialog is dismissed right after the
                // launch.
                final DDPSDKCommonPageParams pageParams = new DDPSDKCommonPageParams(PageType.BINDCARD);
                pageParams.extInfo = DidipayTask.getInstance().getExtInfo();
                pageParams.extInfo.put("prepay_id", DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id);
                DidipayPageSDK.bindCardWithParams(mActivity, pageParams, new DidipayPageSDK.CompletionCallBack() {

                    @Override
                    public void onComplete(DDPSDKCode code, String message, Map otherInfo) {
                        // Refreshes with the current selection whatever the completion code is.
                        refreshPayInfo(true,null);

                    }
                });

                DidipayDialog.dismiss();
            }
        };
        DidipayDialog.showCommonDialog(mActivity, "为了您的账户安全, 请进行身份验证",
                "取消", "立刻去认证", cancelListener, doListener);

    }


    private void goBindCard() {
        // Normal bind card, not an account upgrade.
        goBindCard(false);
    }

    private void goBindCard(boolean isAccountUpgrade) {

        // Without a bind-card URL in the pay info, nothing opens and only a log is written.
        String curUrl = getBindCardURL();
        if (TextUtils.isEmpty(curUrl)) {
            DidipayLog.e("checkPayStatus mPayInfo err!");
            return;
        }

        // Sets the order amount and upgrade flag as extra info before the page opens.
        setOtherExtInfo(isAccountUpgrade);

        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);




        String prepayId = DidipayTask.getInstance().getPayParams() == null ? null : DidipayTask.getInstance().getPayParams().prepay_id;

        // Adds the channel id and prepay_id to the URL. Request code 4355 matches the case in
        // onActivityResult that reloads with the returned token.
        curUrl = DidipayUrlUtils.urlAddChannelId(curUrl);
        curUrl = DidipayUrlUtils.appendParam(curUrl, "prepay_id", prepayId);

        gotoH5Activity((Activity) getContext(), curUrl, 4355);

    }

    private void startPay(final String faceSessionId) {

        DidipayLog.d("startPay: ");
        // Each call replaces the query listener, and the listener must be set before prepay
        // because the query manager reports through it. Prepay is sent only when extra info
        // exists, carrying mPayToken, the pay type detail and the face session id.
        mMainView.showLoading();
        DidipayQueryManager.getInstance().setQueryListener(new DidipayQueryManager.DidipayQueryListener() {

            @Override
            public void onPrepayError(final int errorCode, String errorMsg) {
                String bankName = "";
                String bankCode = "";
                // errorMsg is parsed as a JSON object. Missing fields keep these defaults. Text
                // that cannot be parsed is shown as the message when it is not empty.
                String message = "未知异常";
                try {
                    JSONObject errJsonObject = new JSONObject(errorMsg);
                    if (errJsonObject.has("error_msg")) {
                        message = errJsonObject.getString("error_msg");
                    }
                    if (errJsonObject.has("bank_name")) {
                        bankName = errJsonObject.getString("bank_name");
                    }
                    if (errJsonObject.has("bank_phone")) {
                        bankCode = errJsonObject.getString("bank_phone");
                    }

                    // A credit card id the server wants selected by default is cached for later
                    // pages.
                    if (errJsonObject.has("default_select_credit")) {
                        String cardId = errJsonObject.getString("default_select_credit");
                        DidipayCache.getInstance().setDefaultSelectCredit(cardId);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    if (!TextUtils.isEmpty(errorMsg)) {
                        message = errorMsg;
                    }
                }

                // Final copies so that the listener below can read them.
                final String errorMessage = message;
                final String errorBankName = bankName;
                final String errorBankCode = bankCode;

                // Error 916 prompts for face auth without resuming payment. When the list is empty
                // or holds only a balance entry, confirm opens bind card as an account upgrade
                // instead. Error 917 runs face auth and then resumes prepay with the new session
                // id.
                if (errorCode == 916) {
                    String retryWord = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    showFaceAuthError(errorMessage, retryWord, false, errorCode,isCardEmptyOrOnlyBalance());
                    return;

                } else if (errorCode == 917) {
                    String retryWord = getContext().getResources().getString(R.string.didipay_face_auth_now);
                    showFaceAuthError(errorMessage, retryWord, true, errorCode,false);
                    return;
                }

                // For any other code, confirm behaves as follows. For listed card errors, with
                // more than one displayed card it replays password result 12291, so the refresh
                // opens the card list; otherwise it opens bind card. Error 444 reloads pay info.
                // Anything else retries prepay with the same face session id.
                showErrorNormal(errorCode, errorMessage, errorBankName,errorBankCode, new DidipayErrorStateView.FailViewListener() {
                    @Override
                    public void onCancel() {
                        onClose();
                    }

                    @Override
                    public void onConfirm() {
                        if (DidipayErrorCodeUtils.exits(errorCode)) {
                            if (hasMoreCard()) {
                                onActivityResult(REQUEST_CODE_PSD, 12291, null);
                            } else {
                                goBindCard();
                            }
                            return;
                        }

                        if (errorCode == 444) {
                            getPayInfo(true,null);
                            return;
                        }

                        startPay(faceSessionId);

                    }



                });
            }

            @Override
            public void onQuerySuccess(DidipayBaseResponse object) {
                // Assumes the query returned a result-info response. Missing result info shows the
                // query error screen instead of success.
                DidipayResultInfoResponse result = (DidipayResultInfoResponse) object;
                if (result.getResultInfo() == null) {
                    showPayError();
                    return;
                }

                mMainView.showSuccess(result);
                HashMap<String,Object> attrs = new HashMap<>();
                // Polling count and elapsed milliseconds are tracked only if polling is still
                // running, and polling is then reset.
                if (DidipayQueryManager.isRunning()) {
                    attrs.put("polling_sus_num", DidipayQueryManager.getTickCount() + "");
                    attrs.put("polling_sus_time", System.currentTimeMillis() - DidipayQueryManager.getStartTime() + "");
                    DidipayQueryManager.reset();
                }
                OmegaUtils.trackEvent("fin_pay_paysuc_sw", OmegaUtils.getOmegaAttrs(attrs));
            }

            @Override
            public void onQueryEnd(int stateCode) {
                // State 607 is handled as insufficient balance. Every other end state shows the
                // query error screen.
                if (stateCode == 607) {
                    moneyNotEnough();
                } else {
                    showPayError();
                }
            }
        });

        if (mPayInfo.extra_info != null) {
            DidipayHttpManager.getInstance().prepay(mPayToken, mPayInfo.extra_info.pay_type_detail,faceSessionId);
        }

    }

    private void moneyNotEnough() {
        // Logs both the low-balance and the failure events with the same polling attributes.
        HashMap<String,Object> attrs = new HashMap<>();
        if (DidipayQueryManager.isRunning()) {
            attrs.put("polling_sus_num", DidipayQueryManager.getTickCount() + "");
            attrs.put("polling_sus_time", System.currentTimeMillis() - DidipayQueryManager.getStartTime() + "");
            DidipayQueryManager.reset();
        }
        OmegaUtils.trackEvent("fin_pay_lessbalance_sw",OmegaUtils.getOmegaAttrs(attrs));
        OmegaUtils.trackEvent("fin_pay_fail_sw",OmegaUtils.getOmegaAttrs(attrs));


        // The refresh that follows opens the card list so the user can choose another method.
        isAutoCardList = true;
        refreshPayInfo(true,null);
    }

    private void showPayError() {

        RavenUtils.trackEvent("showPayError");
        // Confirm restarts result polling, not prepay, and the listener set in startPay still
        // handles the outcome.
        mMainView.showError(getErrorConfig(0, mActivity.getResources().getString(R.string.didipay_query_error)), new DidipayErrorStateView.FailViewListener() {
            @Override
            public void onCancel() {
                onClose();
            }

            @Override
            public void onConfirm() {
                mMainView.showLoading();
                DidipayQueryManager.getInstance().start();
            }
        });
    }

    private boolean isPayAvailable() {
        // True when any entry is displayed or selected and does not need signing. The list must be
        // non-null.
        for (DidipayCardInfo cardInfo : mPayInfo.bank_card_list) {
            if ((cardInfo.isDisplay() || cardInfo.isSelected()) && !cardInfo.needSign()) {
                return true;
            }
        }
        return false;
    }

    private boolean isChangeAvailable() {
        // Same scan as isPayAvailable but ignores signing. The list must be non-null.
        for (DidipayCardInfo cardInfo : mPayInfo.bank_card_list) {
            if (cardInfo.isDisplay() || cardInfo.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when there is no pay info, the list is empty, or it holds only an undisplayed balance
     * entry. It is also true when every entry is invisible or unusable, or needs signing while
     * signIsNotAvailable is set. Example: a single card needing signing, with the flag true,
     * counts as empty.
     */
    private boolean isPaymentEmpty(boolean signIsNotAvailable) {
        if (mPayInfo == null) {
            return true;
        }

        if (isCardEmpty()) {
            return true;
        }

        boolean onlyUnableBalance = onlyUnableBalance();
        if (onlyUnableBalance) {
            return true;
        }

        boolean visibleAll = true;

        // 所有的卡都不可见、置灰或需签约时，算作支付方式为空
        if (!isCardEmpty() && visibleAll) {
            for (DidipayCardInfo cardInfo : mPayInfo.bank_card_list) {
                if (cardInfo.isInVisible() || cardInfo.isUnable()) {
                    continue;
                }

                if (signIsNotAvailable && cardInfo.needSign()) {
                    continue;
                }

                visibleAll = false;
                break;
            }
        }

        return visibleAll;
    }

    private boolean hasBalance() {
        // True when a balance with a non-empty name exists.
        return mPayInfo != null && mPayInfo.balance_info != null
                && !TextUtils.isEmpty(mPayInfo.balance_info.balance_name);
    }

    private boolean onlyUnableBalance() {
        // True only for a one-entry list whose entry is a balance (detail_type "1") that is not
        // displayed.
        if (mPayInfo == null
                || isCardEmpty()) {
            return false;
        }

        if (mPayInfo.bank_card_list.size() == 1) {
            DidipayCardInfo cardInfo = mPayInfo.bank_card_list.get(0);

            return "1".equals(cardInfo.detail_type)
                    && !cardInfo.isDisplay();
        }

        return false;
    }

    private boolean isCardEmpty() {
        // Expects mPayInfo to be non-null, which its callers check first.
        return mPayInfo.bank_card_list == null || mPayInfo.bank_card_list.size() == 0;
    }

    private boolean isCardEmptyOrOnlyBalance() {
        // Like onlyUnableBalance but ignores display. It also returns true for missing pay info or
        // an empty list.
        if (mPayInfo == null
                || isCardEmpty()) {
            return true;
        }

        if (mPayInfo.bank_card_list.size() == 1) {
            DidipayCardInfo cardInfo = mPayInfo.bank_card_list.get(0);

            return "1".equals(cardInfo.detail_type);
        }

        return false;
    }

    private boolean needOpenAccount() {
        // Statuses "2" and "3" require verification before payment.
        if (mPayInfo == null) {
            return false;
        }

        return "2".equals(mPayInfo.user_status) || "3".equals(mPayInfo.user_status);
    }


    private boolean isBalanceEmpty() {
        return true;
    }

    private boolean isDiscountEmpty() {
        // A discount with no unique_id or with display_type "2" counts as no discount.
        return mPayInfo == null || mPayInfo.discount == null
                || TextUtils.isEmpty(mPayInfo.discount.unique_id)
                || "2".equals(mPayInfo.discount.display_type);
    }

    private String getBindCardURL() {
        // Null when pay info or the bind-card info is missing.
        if (mPayInfo == null) {
            return null;
        }
        if (mPayInfo.extra_info != null
                && mPayInfo.extra_info.bindCardInfo != null) {
            return mPayInfo.extra_info.bindCardInfo.bind_card_url;
        }
        return null;
    }


    private void setOtherExtInfo(boolean isAccountUpgrade) {
        // order_amount is added only when the order total is non-empty. is_account_upgrade is
        // always sent as "1" or "0".
        String money = "";
        if (mPayInfo != null && mPayInfo.order_info != null && !TextUtils.isEmpty(mPayInfo.order_info.total_amount)) {
            money = mPayInfo.order_info.total_amount;
        }

        HashMap<String, String> stringMap = new HashMap<>();
        if (!TextUtils.isEmpty(money)) {
            stringMap.put("order_amount", money);
        }

        stringMap.put("is_account_upgrade",isAccountUpgrade ? "1" : "0");

        setOtherExtInfo(stringMap);
    }

    /**
     * Each step divides by ten and rounds half up to two decimals. Example: 1234 fen gives 123.40
     * jiao, then 12.34 yuan, and 1 fen gives 0.10 then 0.01.
     */
    private BigDecimal jiaoToYuan(BigDecimal jiao) {
        return jiao.divide(GAP_OF_YUAN_JIAO_FEN, 2, RoundingMode.HALF_UP);
    }

    private BigDecimal fenToJiao(BigDecimal fen) {
        return fen.divide(GAP_OF_YUAN_JIAO_FEN, 2, RoundingMode.HALF_UP);
    }

    private BigDecimal fenToYuan(BigDecimal fen) {
        return jiaoToYuan(fenToJiao(fen));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_CARDLIST:

                // 8194 marks the returned card as selected locally, keeps the coupon out of the
                // next selection and refreshes. 8195 refreshes without selection using the
                // returned token and keeps that token for prepay.
                if (resultCode == 8194) {

                    DidipayCardItem cardItem = (DidipayCardItem) data.getSerializableExtra("key_card_selected");
                    if (cardItem != null) {
                        notUseCouponForSelectDetail = true;
                        refreshCurSelectedCard(cardItem);
                        refreshPayInfo(true, null);
                    }

                } else if (resultCode == 8195) {
                    refreshPayInfo(false, getPayToken(data));
                    mPayToken = getPayToken(data);
                }
                break;
            case REQUEST_CODE_PSD:
                // 12289 and 12290 refresh with the current selection. 12291 also opens the card
                // list once the refresh arrives.
                if (resultCode == 12290
                        || resultCode == 12289) {
                    refreshPayInfo( true, null);
                } else if (resultCode == 12291) {
                    isAutoCardList = true;
                    refreshPayInfo(true,null);
                }

                break;
            case 4355:
                // After bind card, 131074 reloads with full loading and the returned token.
                if (resultCode == 131074) {
                    getPayInfo(false, getPayToken(data));
                    mPayToken = getPayToken(data);
                }
                break;
            case REQUEST_CODE_COUPON:
                if (resultCode == 12290) {
                    DidipayDiscount discountInfo = (DidipayDiscount) data.getSerializableExtra("key_coupon_selected");

                    if (discountInfo != null) {
                        // Applies the result unless both the returned coupon and the current
                        // discount are empty.
                        if (!TextUtils.isEmpty(discountInfo.unique_id) || !isDiscountEmpty()) {

                            // Inside this guard the expression is false in every case that reaches
                            // it, because either the new id or the current id is non-empty. So
                            // choosing a coupon lets the coupon entry back into the selection.
                            notUseCouponForSelectDetail = (mPayInfo.discount == null || TextUtils.isEmpty(mPayInfo.discount.unique_id))
                                    && TextUtils.isEmpty(discountInfo.unique_id);

                            // Replaced locally so that the refresh sends the chosen coupon's
                            // unique_id.
                            mPayInfo.discount = discountInfo;

                            // A null id, not an empty one, marks the coupon as declined for the
                            // view.
                            notUseCoupon = discountInfo.unique_id == null;

                            refreshPayInfo(true,null);
                        }

                    }
                }
                break;
            default:
                break;

        }
    }

    private String getPayToken(Intent data) {
        String payToken = null;
        // Reads payPwdToken from the JSON in extraData. Returns null when there is no data, the
        // text is empty or parsing fails, and an empty string when the key is absent.
        if (data != null && !TextUtils.isEmpty(data.getStringExtra("extraData"))) {
            try {
                JSONObject obj = new JSONObject(data.getStringExtra("extraData"));
                payToken = obj.optString("payPwdToken");
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return payToken;

    }

    private void initHttp() {
        final DDPSDKVerifyPwdPageParams pageParams = new DDPSDKVerifyPwdPageParams();
        pageParams.token = DidipayApi.getToken();
        // Attaches the context that the verify HTTP manager uses in getAuthInfo and refreshEncKey.
        DidipayVerifyHttpManager.getInstance().attachContext(getContext());
    }

    private DidipayErrorStateView.ErrorStateConfig getErrorConfig(int errorCode, String errorMsg, String bankName,
                                                        String bankCode, boolean singleButton, String confirmStr) {
        // Confirm text priority: an explicit confirmStr, then "换卡支付" for listed card errors, then
        // the default retry text. singleButton hides cancel.
        DidipayErrorStateView.ErrorStateConfig config = new DidipayErrorStateView.ErrorStateConfig();
        config.message = errorMsg;
        config.hideCancel = singleButton;
        config.cancelText = getContext().getResources().getString(R.string.didipay_error_cancel);

        String retryStr = getContext().getResources().getString(R.string.didipay_error_retry);
        if (DidipayErrorCodeUtils.exits(errorCode)) {
            retryStr = "换卡支付";
        }

        if (!TextUtils.isEmpty(confirmStr)) {
            retryStr = confirmStr;
        }
        config.confirmText = retryStr;
        config.iconRes = R.drawable.didipay_ic_exclam;
        config.bankDescription = bankName;
        config.bankPhone = bankCode;
        return config;
    }


    private DidipayErrorStateView.ErrorStateConfig getErrorConfig(int errorCode, String errorMsg) {
        return getErrorConfig(errorCode,errorMsg,"","",false,"");
    }

    private DDPSDKVerifyPwdPageParams getNewPayParams() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        // Uses the HTTP manager ticket. Ext info and UTM come from the cached params, or from
        // empty defaults when none are cached.
        params.token = DidipayHttpManager.getInstance().getTicket();
        params.extInfo = DidipayCache.getInstance().getParams() == null ? new HashMap() : DidipayCache.getInstance().getParams().extInfo;
        params.setUtmInfo(DidipayCache.getInstance().getParams() == null ? new DidipayUtmInfo() : DidipayCache.getInstance().getParams().getUtmInfo());
        return params;
    }

    /**
     * Static, so it is shared by all instances. It is never set back to true here, so key refresh
     * is retried at most once while the class is loaded.
     */
    private static boolean retryRefresh = true;

    /**
     * 获取密钥失败做一次重试
     */
    private void refreshEncKey() {

        // The key request starts from a new thread. A successful response parses data into a
        // DidipayEncKey and saves it, while null data or a null parse is ignored.
        DidipayThreadUtil.getInstance().runOnNewThread(new Runnable() {
            @Override
            public void run() {

                DidipayVerifyHttpManager.getInstance().getPsdEncryptKey(getNewPayParams(), new DidipayHttpBaseManger.VerifyPwdCallback() {
                    @Override
                    public void onSuccess(DidipayVerifyBaseResponse didipayVerifyBaseResponse) {
                        if (didipayVerifyBaseResponse == null || didipayVerifyBaseResponse.data == null) {
                            return;
                        }

                        DidipayEncKey encKey = new Gson().fromJson(didipayVerifyBaseResponse.data.toString(), DidipayEncKey.class);
                        if (encKey == null) {
                            return;
                        }

                        PreferencesUtil.getInstance(getContext()).setPublicKey(encKey);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        if (retryRefresh) {
                            retryRefresh = false;
                            refreshEncKey();
                        }
                    }
                });

            }
        });
    }

    private boolean hasMoreCard() {
        // Counts displayed entries, including a displayed balance. True only when at least two are
        // displayed, which lets a card error offer a switch instead of binding.
        if (mPayInfo == null) {
            return false;
        }
        if (mPayInfo.bank_card_list == null
                || mPayInfo.bank_card_list.size() == 0) {
            return false;
        }

        int count = 0;

        for (DidipayCardInfo cardInfo : mPayInfo.bank_card_list) {
            if (cardInfo.isDisplay()) {
                ++count;
            }
        }

        return count > 1;
    }
}
