/*
 * Password entry page for the cashier. It inflates one layout with a content area, a loading bar
 * with its text, and an error view, and switches between them through showContent,
 * showLoadingView, showError and showProcessing, each of which hides the other areas. Keyboard
 * callbacks put mask characters into the number box. When the box is complete, the keyboard's own
 * result map goes to the presenter. The same view also hosts the fingerprint-opening guide and
 * reports its outcome as "no_open_biometric" events on the event bus. All tracking calls share one
 * map builder that reads the shared params holder.
 */
package com.didi.didipay.pay.view.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.motion.widget.MotionLayout;

import com.didi.didipay.R;
import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.view2.PayFormView;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DialogHeightUtils;
import com.didi.didipay.pay.util.HighlightSpanUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.view.DidipayPasswordViewContract;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.didi.didipay.pay.view.keyboard.DidipaySecurityKeyBoardView;
import com.didi.didipay.pay.view.keyboard.KeyboardCallback;
import com.didi.didipay.pay.view.password.DimenUtils;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

import java.util.HashMap;

public class DidipayPasswordView extends LinearLayout
        implements View.OnClickListener, DidipayPasswordViewContract {

    private LinearLayout contentLayout;
    private DidipayNumberboxLayout numberBox;
    private DidipaySecurityKeyBoardView keyBoard;
    private TextView forgotText;
    private DidiPayContractItemView contractItem;
    private LinearLayout psdContainer;
    private View bottomLine;
    private ImageView closeIcon;// 键盘右上角的关闭按钮
    /**
     * Set through setPresenter. Most handlers null-check it, but the agreement switch, the
     * agreement link and the guide's pay button call it directly, so it must be set before those
     * can be clicked.
     */
    private PayFormView presenter;
    private TextView titleText;
    private ImageView titleIcon;

    private TextView loadingText;
    private DidipayLoadingBar loadingBar;
    private MotionLayout motionContainer;
    private DidipayErrorStateView errorView;
    private DidipayOpenBizView openBizView;
    private DidipayShowResultView showResultView;


    public DidipayPasswordView(Context context) {
        this(context, null);
    }

    public DidipayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Views are looked up before initTitle, initLoading and bindListeners use them.
     * updateMotionState reads the same agreement flag as initAgreement to size the dialog.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_password_for_cashier, this);
        contentLayout = (LinearLayout) findViewById(R.id.didipay_psd_contentlayout);
        errorView = (DidipayErrorStateView) findViewById(R.id.didipay_psd_errlayout_view);
        numberBox = (DidipayNumberboxLayout) findViewById(R.id.didipay_password_input);
        forgotText = (TextView) findViewById(R.id.didipay_password_forgot);
        motionContainer = findViewById(R.id.didipay_page_content_container);
        psdContainer = findViewById(R.id.didipay_psd_container);
        contractItem = (DidiPayContractItemView) findViewById(R.id.didipay_password_contract);
        showResultView = (DidipayShowResultView) findViewById(R.id.didipay_password_show_result);
        openBizView = findViewById(R.id.didipay_open_biological_view);

        initTitle();
        initLoading();

        bindListeners();

        initAgreement();
        updateMotionState();
    }

    private void initTitle() {
        closeIcon = (ImageView) findViewById(R.id.didipay_title_right_icon);
        closeIcon.setImageResource(R.drawable.didipay_title_close);
        closeIcon.setVisibility(View.VISIBLE);
        bottomLine = findViewById(R.id.didipay_title_bottom_line);
        bottomLine.setVisibility(View.INVISIBLE);
        titleIcon = (ImageView) findViewById(R.id.didipay_title_icon);
        titleText = (TextView) findViewById(R.id.didipay_title_content);
        titleText.setTextColor(getContext().getResources().getColor(R.color.color_000000));

        titleText.setText(getResources().getString(R.string.didipay_psd_title));

        closeIcon.setOnClickListener(this::onCloseIconClick);
    }

    private void onCloseIconClick(View view) {
        goBack();
    }

    private void initLoading() {
        loadingBar = findViewById(R.id.didipay_loading_layout_bar);
        // When the loading bar reports back through its callback, the motion layout is run to its
        // end state.
        loadingBar.setCallback(this::endMotionTransition);
        loadingText = findViewById(R.id.didipay_loading_layout_tv);
        setLoadingVisible(false);//默认不显示
    }

    private void endMotionTransition() {
        motionContainer.transitionToEnd();
    }

    private void bindListeners() {
        // The submitted data comes from the keyboard's result map, not from the box, which holds
        // only mask characters. Nothing is submitted if showKeyboard has not created the keyboard
        // yet.
        numberBox.setNumberBoxListener(new DidipayNumberboxLayout.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String code) {
                if (null != presenter && null != keyBoard) {
                    HashMap<String, Object> param = keyBoard.getCompleteResult();
                    presenter.submitParams(param);//提交内容
                    //打点
                    trackEvent("fin_pay_cashier_didi_pay_pwd_verify_input_finish_typ");
                }
            }
        });
        // Tapping the forgot-password text calls the presenter's showLoading; with no presenter
        // the tap is ignored.
        forgotText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != presenter) {
                    presenter.showLoading();
                }
            }
        });
    }

    @Override
    public void showKeyboard() {
        // The keyboard is created once and reused, so later calls do nothing. It is added at the
        // bottom of the content area with a fixed height of 245 dp converted to pixels.
        if (keyBoard == null) {
            keyBoard = new DidipaySecurityKeyBoardView(getContext());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(getContext(), 245));
            keyBoard.setLayoutParams(lp);
            contentLayout.addView(keyBoard);

            keyBoard.setCallback(new KeyboardCallback() {
                @Override
                public void onDigitInput() {
                    // Only a mask character is appended to the box; the typed digit stays inside
                    // the keyboard view.
                    numberBox.appendDigit("*");
                }

                @Override
                public void delete() {
                    numberBox.delete();
                }

                @Override
                public void onError(int errorCode, String errorMsg) {
                    // Code -10001 leaves the page through goBack. Code -10000 shows the error
                    // state with a retry button. Any other code is ignored. The retry label falls
                    // back to a literal when there is no context.
                    if (errorCode == -10001) {
                        goBack();
                    }
                    if (errorCode == -10000) {
                        String options = getContext() != null ? getContext().getString(R.string.didipay_error_retry) : "重试";
                        showError(errorCode, errorMsg, options, "", "", new DidipayErrorStateView.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming clears both the box and the keyboard before the
                                // content comes back, so the user starts a fresh entry.
                                clearPassword();
                                showContent();
                            }
                        });
                    }
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }

    /**
     * The holder must return non-null agreement params. The agreement status written back is "0"
     * when the row is hidden. Otherwise it is "2" when the switch is on and "1" when it is off,
     * and the switch listener keeps it in step.
     */
    private void initAgreement() {
        DDPSDKAgreementParams agreementInfo = AbsParamsHolder.getInstance().getAgreementParams();

        boolean showAgreement = "1".equals(agreementInfo.needOpenAgreement);
        int show = showAgreement ? View.VISIBLE : View.GONE;
        if (show != View.VISIBLE) {
            AbsParamsHolder.getInstance().setAgreementStatus("0");
            return;
        }

        // An agreementSelected of 1 starts the switch on; any other value starts it off.
        boolean swicthStatus = 1 == agreementInfo.agreementSelected;
        contractItem.setVisibility(show);
        contractItem.setSwitchChecked(swicthStatus);
        contractItem.setDivideLineVisibility(true);
        contractItem.setSwitchSize(DimenUtils.dpToPx(getContext(), 40),
                DimenUtils.dpToPx(getContext(), 24));

        AbsParamsHolder.getInstance().setAgreementStatus(swicthStatus ? "2" : "1");

        // Custom agreement text is used only when both the description and the agreement name are
        // non-empty; otherwise the default string is shown.
        boolean hasAgreement = !TextUtils.isEmpty(agreementInfo.describe) && !TextUtils.isEmpty(agreementInfo.agreementName);

        String title = TextUtils.isEmpty(agreementInfo.title) ?
                getContext().getResources().getString(R.string.didipay_agree_title) : agreementInfo.title;

        String agreement = hasAgreement ?
                agreementInfo.describe + DidiPayTransformUtls.createProtocol(agreementInfo.agreementName) : getContext().getResources().getString(R.string.didipay_agree_procotol);

        // The highlight starts right after the description and runs to the end of the string. For
        // example, a 6-character description highlights index 6 to agreement.length(), which is
        // the appended protocol text. The default string uses a fixed start of 5.
        int agreementStartIdx = hasAgreement ? agreementInfo.describe.length() : 5;
        int agreementEndIdx = agreement.length();

        contractItem.setTopTextWithColor(title, R.color.color_000000);
        contractItem.setSwitchClickListener(new DidiPayContractItemView.SwitchClickListener() {
            @Override
            public void onSwitchClick(boolean checked) {
                // Toggling the switch enables or disables the presenter and records the new
                // agreement status.
                presenter.setEnabled(checked);
                AbsParamsHolder.getInstance().setAgreementStatus(checked ? "2" : "1");
            }
        });
        contractItem.setBtmSpannable(
                HighlightSpanUtils.highlightText(getContext(), agreement, agreementStartIdx, agreementEndIdx),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the highlighted agreement text calls the presenter's
                        // hideLoading.
                        presenter.hideLoading();
                    }
                });
    }

    @Override
    public void showLoadingView() {
        // Loading is shown first, then content and error are hidden, and the bar starts with the
        // main loading text.
        setLoadingVisible(true);
        contentLayout.setVisibility(View.GONE);//隐藏内容
        errorView.setVisibility(View.GONE);
        loadingBar.startLoading();
        loadingText.setText(getResources().getString(R.string.didipay_loding_main_text));
    }

    /**
     * Every call hides the content and loading views. The error view follows the visible argument.
     */
    @Override
    public void setErrorVisible(boolean visible) {
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
        loadingBar.stopLoading();
        setLoadingVisible(false);
    }

    @Override
    public void showContent() {
        // The screen-shot event carries true here and false from showError.
        DidipayEventBus.getInstance().dispatchEvent("didipay_event_screen_shot", true);
        //显示content 关闭loading
        contentLayout.setVisibility(View.VISIBLE);
        setLoadingVisible(false);
        errorView.setVisibility(View.GONE);
        trackEvent("fin_pay_cashier_didi_pay_pwd_verify_sw");
    }

    /**
     * Without a presenter, the context is cast to Activity and finished, so in that case the view
     * must live in an Activity context.
     */
    private void goBack() {
        if (presenter != null) {
            presenter.release();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    private void trackEvent(String eventId) {
        trackEventWithParams(eventId, null);
    }

    /**
     * Builds the tracking map in this order: the pre-pay id base, the secret-free flag, the
     * channel id when utm info exists, extInfo, then a fixed device_type "0" and pay_type "1".
     * extMaps is merged last, so its keys win; for example, passing {pay_type: "2"} sends "2".
     */
    private void trackEventWithParams(String eventId, HashMap<String, Object> extMaps) {
        HashMap<String, Object> map = OmegaUtils.getMapWithPrePayId();
        OmegaUtils.setTrackMap(map, "display_secretfreepay", AbsParamsHolder.getInstance().getSecretFreePay());

        AbsParams paramsModel = getParams();
        if (paramsModel != null) {
            if (paramsModel.getUtmInfo() != null) {
                OmegaUtils.setTrackMap(map, "channelId", paramsModel.getUtmInfo().getChannelId());
            }
            OmegaUtils.setTrackMap(map, paramsModel.extInfo);
        }
        map.put("device_type", "0");
        map.put("pay_type", "1");

        if (extMaps != null && extMaps.size() > 0) {
            map.putAll(extMaps);
        }

        OmegaUtils.trackEvent(eventId, map);
    }

    private AbsParams getParams() {
        return AbsParamsHolder.getInstance().getParams();
    }

    @Override
    public void showError(int errNo, String errMsg, String options, String code, String data, DidipayErrorStateView.ConfirmListener listener) {
        DidipayEventBus.getInstance().dispatchEvent("didipay_event_screen_shot", false);

        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        setLoadingVisible(false);

        // Error 800 keeps the password title and gets two buttons, forget-key and re-input. Any
        // other error switches to the main title and shows a single confirm button, labelled with
        // options when that is non-empty and with the default text otherwise.
        if (errNo == 800) {
            titleText.setText(getResources().getString(R.string.didipay_psd_title));
        } else {
            titleText.setText(getResources().getString(R.string.didipay_main_title));
        }

        DidipayErrorStateView.ErrorStateConfig config = new DidipayErrorStateView.ErrorStateConfig();
        config.message = errMsg;
        config.iconRes = R.drawable.didipay_ic_exclam;

        if (errNo == 800) {
            config.cancelText = getResources().getString(R.string.didipay_key_forget);
            config.confirmText = getResources().getString(R.string.didipay_error_reinput);
        } else {
            config.hideCancel = true;
            config.confirmText = getResources().getString(R.string.didipay_error_i_know);
            if (!TextUtils.isEmpty(options)) {
                config.confirmText = options;
            }
        }

        errorView.setupView(config);
        // A listener that already implements FailViewListener is used as it is, so its cancel
        // handler runs. A plain ConfirmListener is wrapped with a cancel that does nothing.
        if (listener instanceof DidipayErrorStateView.FailViewListener) {
            errorView.setFailViewClickListener((DidipayErrorStateView.FailViewListener) listener);
        } else {
            errorView.setFailViewClickListener(new DidipayErrorStateView.FailViewListener() {
                @Override
                public void onConfirm() {
                    listener.onConfirm();
                }

                @Override
                public void onCancel() {

                }
            });

        }

    }

    @Override
    public void showProcessing(String msg) {
        contentLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        setLoadingVisible(true);

        // While a biometric opening is in progress, the regular loading view is shown instead,
        // which replaces msg with the main loading text, and the title is hidden. Otherwise msg is
        // shown beside the bar.
        if (AbsParamsHolder.getInstance().isOpeningBiometric()) {
            showLoadingView();
            titleText.setText("");
            titleText.setVisibility(GONE);
        } else {
            loadingBar.showSuccessBitmap(false);
            loadingText.setText(msg);
        }
    }

    @Override
    public void showPayResult(DidipayResultInfoResponse response, String payToken) {

    }

    /**
     * Hiding also stops the bar and clears the text, so the next time it is shown the text stays
     * empty until a caller sets it.
     */
    private void setLoadingVisible(boolean isVisible) {
        if (isVisible) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingBar.stopLoading();
            loadingBar.setVisibility(View.GONE);
            loadingText.setText("");
            loadingText.setVisibility(View.GONE);
        }
    }

    /**
     * Resets the box, clears the keyboard and then submits its now-empty input, and restores the
     * password title. Each step is skipped when its view does not exist yet.
     */
    @Override
    public void clearPassword() {
        if (null != numberBox) {
            numberBox.resetInput();
        }
        if (null != keyBoard) {
            keyBoard.clearInput();
            keyBoard.submitInput();
        }
        if (null != titleText) {
            titleText.setText(getResources().getString(R.string.didipay_psd_title));
        }
    }

    /**
     * Tracks the result with open_result set to 1 or 0. After 2000 ms it dispatches
     * "no_open_biometric" with the success or fail code. The delayed calls are static method
     * references, so they capture no reference to this view.
     */
    @Override
    public void showFingerprintOpenResult(boolean isSuccess) {
        HashMap<String, Object> param = new HashMap<>();
        if (isSuccess) {
            //开通成功
            if (openBizView != null) {
                titleText.setText("");
                titleText.setVisibility(GONE);
                titleIcon.setVisibility(GONE);

                loadingBar.setVisibility(GONE);
                loadingText.setText("");
                loadingText.setVisibility(GONE);

                String text = getContext().getString(R.string.didipay_open_fingerprint_success);
                openBizView.showSuccess(text);
            }
            param.put("open_result", 1);
            postDelayed(DidipayPasswordView::trackNoOpenSuccess, 2000);
        }else{
            //开通失败
            if (openBizView != null) {
                String text = getContext().getString(R.string.didipay_open_fingerprint_error);
                openBizView.showError(text);
            }
            param.put("open_result", 0);
            postDelayed(DidipayPasswordView::trackNoOpenFail, 2000);
        }
        trackEventWithParams("fin_pay_open_touchface_open_ck", param);
    }


    private static void trackNoOpenSuccess() {
        DidipayEventBus.getInstance().dispatchEvent("no_open_biometric", DDPSDKCode.DDPSDKCodeSuccess);
    }

    private static void trackNoOpenFail() {
        DidipayEventBus.getInstance().dispatchEvent("no_open_biometric", DDPSDKCode.DDPSDKCodeFail);

    }

    @Override
    public void showOpenFingerprintGuide(String text) {
        // Does nothing when the open-biometric view is absent. Otherwise it marks loading as
        // succeeded, hides the result view and fills the guide with its texts and three handlers.
        // It also rebinds the close icon so it dispatches a cancel event instead of calling
        // goBack.
        if (openBizView != null) {
            loadingText.setText(getContext().getResources().getString(R.string.didipay_query_success));
            loadingBar.showSuccess();
            showResultView.setVisibility(GONE);

            final String covenantText = getContext().getString(R.string.didipay_finger_payment_service_agreement);
            final String openPayText = getContext().getString(R.string.didipay_open_fingerprint_payment);
            final String describeText = getContext().getString(R.string.didipay_payment_safer_and_convenient);
            final String agreeText = getContext().getString(R.string.didipay_agree_open_fingerprint_payment);
            final String notOpenText = getContext().getString(R.string.didipay_not_open);

            openBizView.setContent(R.drawable.didipay_fingerprint_24, openPayText,
                    describeText, covenantText, this::onAgreementClick,
                    agreeText, v -> onPayClick(text, v),
                    notOpenText, this::onGiveUpClick);
            openBizView.setVisibility(VISIBLE);
            bottomLine.setVisibility(INVISIBLE);
            closeIcon.setOnClickListener(DidipayPasswordView::onCancelClick);
            trackEvent("fin_pay_open_touchface_sw");
        }
    }

    private void onAgreementClick(View view) {
        trackEvent("fin_pay_open_touchface_agreement_ck");
        DidipayPageSDK.openNativeWeb(getContext(),
                "https://agreement.example/policy/index.html?mode=1",
                null, null, null);
    }

    /**
     * Passes the text that showOpenFingerprintGuide received on to the presenter.
     */
    private void onPayClick(String text, View view) {
        presenter.showMessage(text);
    }

    /**
     * Giving up and the guide's close icon both dispatch the cancel code, but only giving up is
     * tracked.
     */
    private void onGiveUpClick(View view) {
        trackEvent("fin_pay_open_touchface_giveup_ck");
        DidipayEventBus.getInstance().dispatchEvent("no_open_biometric", DDPSDKCode.DDPSDKCodeCancel);
    }

    private static void onCancelClick(View view) {
        DidipayEventBus.getInstance().dispatchEvent("no_open_biometric", DDPSDKCode.DDPSDKCodeCancel);
    }

    @Override
    public void setPresenter(PayFormView presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setBackAble(boolean isBackAble) {

    }

    @Override
    public void setCloseDrawable(int resourceId) {
        // Sets the drawable as the icon's background, leaving the image set in initTitle in place.
        if (null != closeIcon) {
            closeIcon.setVisibility(View.VISIBLE);
            this.closeIcon.setBackgroundResource(resourceId);
        }
    }

    @Override
    public void onClick(View v) {
        // Reacts only to the title's right icon, then releases the presenter or finishes the
        // Activity in the same way as goBack.
        if (v.getId() == R.id.didipay_title_right_icon) {
            if (presenter != null) {
                presenter.release();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    /**
     * 根据是否展示协议更新motionLayout状态
     */
    public void updateMotionState() {
        // State 2 when the agreement row is shown, 1 otherwise; for example, needOpenAgreement "1"
        // gives 2.
        boolean showAgreement = "1".equals(AbsParamsHolder.getInstance().getAgreementParams().needOpenAgreement);
        int currentState = showAgreement ? 2 : 1;
        DialogHeightUtils.applyDialogHeight(motionContainer, currentState);
    }

    @Override
    public View getView() {
        return this;
    }
}
