/*
 * Builds the cashier's password panel. It inflates a layout and wires together a title bar with a
 * close button, a loading bar, a number box fed by a lazily created secure keyboard, an optional
 * agreement switch and a biometric opt-in view. The host drives the panel through the
 * password-view interface, moving it between content, loading, error and success states, and most
 * of these state changes hide the other panels. User actions go back through the
 * PasswordViewCallback set by addListener, and some outcomes are broadcast on the event bus.
 * Agreement info, params, contract display status and the biometric flag are read from the
 * DidipayCache singleton, and every tracking event merges them into one shared map.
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
import com.didi.didipay.pay.listenter.PasswordViewCallback;
import com.didi.didipay.pay.model.DDPSDKAgreementParams;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.ContractUtil;
import com.didi.didipay.pay.util.DidiPayTransformUtls;
import com.didi.didipay.pay.util.DidipayCache;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.ViewUtil;
import com.didi.didipay.pay.view.IPasswordView;
import com.didi.didipay.pay.view.IResetHeight;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.didi.didipay.pay.view.keyboard.DidipaySecurityKeyBoardView;
import com.didi.didipay.pay.view.keyboard.IDidipayKeyboard;
import com.didi.payment.creditcard.base.utils.PaymentTextUtil;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

import java.util.HashMap;

/**
 * 密码键盘容器
 */
public class DidipayPasswordViewForCashier extends LinearLayout implements IPasswordView, IResetHeight, View.OnClickListener {
    private ImageView titleIcon;
    private ImageView titleCloseIcon;
    private TextView titleText;
    private View titleBottomLine;
    private DidipayLoadingBar loadingBar;
    private TextView loadingText;
    private LinearLayout mContentView;
    /**
     * Created by initKeyboard, so it stays null until that call. The completion handler and
     * clearPassword skip it while it is null.
     */
    private DidipaySecurityKeyBoardView mKeyboardView;
    private DidipayNumberboxLayout mNumberBoxView;
    private TextView mForgotTV;
    /**
     * Set only by addListener. When it is null, close falls back to finishing the hosting
     * Activity.
     */
    private PasswordViewCallback mListener;
    private DidipayErrorStateView mErrorView;
    /**
     * Moved to its end state by the loading bar callback. Its height is fitted by resetHeight.
     */
    private MotionLayout mPageContentContainer;
    private LinearLayout mPwdContainer;
    private DidiPayContractItemView mContractView;
    private DidipayShowResultView resultView;
    private DidipayOpenBizView openBizView;

    public DidipayPasswordViewForCashier(Context context) {
        this(context, null);
    }

    public DidipayPasswordViewForCashier(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Looks up the views first, because every init step below uses them. resetHeight runs last
     * because it sizes mPageContentContainer. Agreement info must already be in DidipayCache
     * before construction, since initContractView and resetHeight read its fields directly.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_password_for_cashier, this);
        mContentView = findViewById(R.id.didipay_psd_contentlayout);
        mErrorView = findViewById(R.id.didipay_psd_errlayout_view);
        mNumberBoxView = findViewById(R.id.didipay_password_input);
        mForgotTV = findViewById(R.id.didipay_password_forgot);
        mPageContentContainer = findViewById(R.id.didipay_page_content_container);
        mPwdContainer = findViewById(R.id.didipay_psd_container);
        mContractView = findViewById(R.id.didipay_password_contract);
        resultView = findViewById(R.id.didipay_password_show_result);
        openBizView = findViewById(R.id.didipay_open_biological_view);
        initTitle();
        initLoading();
        initInputPsd();
        initContractView();
        resetHeight();
    }

    private void initTitle() {
        titleCloseIcon = findViewById(R.id.didipay_title_right_icon);
        titleCloseIcon.setImageResource(R.drawable.didipay_title_close);
        titleCloseIcon.setVisibility(VISIBLE);
        titleBottomLine = findViewById(R.id.didipay_title_bottom_line);
        titleBottomLine.setVisibility(INVISIBLE);
        titleIcon = findViewById(R.id.didipay_title_icon);
        titleText = findViewById(R.id.didipay_title_content);
        titleText.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        titleText.setText(getResources().getString(R.string.didipay_psd_title));
        // Routes the close icon to close(). showBiometricOpenView later replaces this listener.
        titleCloseIcon.setOnClickListener((view) -> close());
    }

    private void initLoading() {
        loadingBar = findViewById(R.id.didipay_loading_layout_bar);
        loadingBar.setCallback(() -> {
            mPageContentContainer.transitionToEnd();
        });
        loadingText = findViewById(R.id.didipay_loading_layout_tv);
        // Starts hidden. The hide path of showLoadingView also stops any animation and clears the
        // text.
        showLoadingView(false);
    }

    private void initInputPsd() {
        mNumberBoxView.setNumberBoxListener(new DidipayNumberboxLayout.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String pwd) {
                // The pwd argument is not used. The keyboard only appends "*" masks to the box, so
                // the real input comes from the keyboard's getCompleteResult map. Completion
                // therefore reaches the listener only after initKeyboard has run.
                if (null != mListener && mKeyboardView != null) {
                    HashMap<String, Object> data = mKeyboardView.getCompleteResult();
                    mListener.inputCompletion(data);
                    trackEvent("fin_pay_cashier_didi_pay_pwd_verify_input_finish_typ");
                }
            }
        });
        mForgotTV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != mListener) {
                    mListener.onForgotPasswordClick();
                }
            }
        });
    }

    @Override
    public void initKeyboard() {
        // Makes repeat calls do nothing, so the keyboard is added to mContentView only once.
        if (mKeyboardView == null) {
            mKeyboardView = new DidipaySecurityKeyBoardView(getContext());
            // Full width and 245dp high, converted to pixels for this context.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    PaymentTextUtil.dip2px(getContext(), 245));
            mKeyboardView.setLayoutParams(params);
            mContentView.addView(mKeyboardView);
            mKeyboardView.setCallback(new IDidipayKeyboard() {
                @Override
                public void onClick() {
                    // The number box never gets the pressed digit, only a mask character, so it
                    // shows progress while the keyboard holds the actual input.
                    mNumberBoxView.appendDigit("*");
                }

                @Override
                public void delete() {
                    mNumberBoxView.delete();
                }

                @Override
                public void renderFinish() {

                }

                @Override
                public void checkSecurityError(int errNo, String errMsg) {
                    // The two checks are independent. -10001 closes the panel, -10000 shows a
                    // retryable error, and any other code is ignored.
                    if (errNo == -10001) {
                        close();
                    }
                    if (errNo == -10000) {
                        // Used only when no context is available. Otherwise the localized resource
                        // string replaces it.
                        String confirmText = "重试";
                        if (getContext() != null) {
                            confirmText = getContext().getString(R.string.didipay_error_retry);
                        }
                        // Retry clears both the box and the keyboard, then returns to the keypad
                        // through showContent.
                        showError(errNo, errMsg, confirmText, "", "", new DidipayErrorStateView.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                clearPassword();
                                showContent();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * The switch is shown only when needOpenAgreement equals "1", and the equals call also handles
     * a null value. The cache records a display status of "0" for hidden, "1" for shown and
     * unchecked, and "2" for shown and checked. trackEvent later sends this status as
     * display_secretfreepay.
     */
    private void initContractView() {
        DDPSDKAgreementParams params = DidipayCache.getInstance().getAgreementInfo();
        boolean needShow = "1".equals(params.needOpenAgreement);
        int show = needShow ? View.VISIBLE : View.GONE;
        if (show == View.VISIBLE) {
            // An agreementSelected value of 1 means the switch starts checked.
            boolean check = 1 == params.agreementSelected;
            mContractView.setVisibility(show);
            mContractView.setSwitchChecked(check);
            mContractView.setDivideLineVisibility(true);
            mContractView.setSwitchSize(PaymentTextUtil.dip2px(getContext(), 40), PaymentTextUtil.dip2px(getContext(), 24));
            DidipayCache.getInstance().setContractShowStatus(check ? "2" : "1");
            // True only when both describe and agreementName are non-empty.
            boolean descName = !TextUtils.isEmpty(params.describe) && !TextUtils.isEmpty(params.agreementName);
            String topTip = TextUtils.isEmpty(params.title) ? getContext().getResources().getString(R.string.didipay_agree_title) : params.title;
            String procoteText = descName ? params.describe + DidiPayTransformUtls.createProtocol(params.agreementName) : getContext().getResources().getString(R.string.didipay_agree_procotol);
            // Start index of the clickable protocol part. For example, a describe value of "abc"
            // gives a start of 3, so the span covers the appended protocol text up to end. With
            // the resource fallback text, the span starts at a fixed offset of 5.
            int start = descName ? params.describe.length() : 5;
            int end = procoteText.length();
            mContractView.setTopText(topTip, R.color.color_000000);
            mContractView.setSwitchClickListener(new DidiPayContractItemView.ISwitchClickListener() {
                @Override
                public void onClick(boolean check) {
                    // Each toggle notifies the listener and rewrites the cached status, so later
                    // tracking events report the current choice.
                    mListener.doContractClick(check);
                    DidipayCache.getInstance().setContractShowStatus(check ? "2" : "1");
                }
            });
            mContractView.setProtocolTextColor(ContractUtil.getProtocolString(this.getContext(),
                            procoteText, start, end),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mListener.onProtocolClick();
                        }
                    });
        } else {
            DidipayCache.getInstance().setContractShowStatus("0");
        }
    }

    /**
     * Replaces content and error with the running loading bar and its main text.
     */
    @Override
    public void showLoading() {
        showLoadingView(true);
        mContentView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        loadingBar.startLoading();
        loadingText.setText(getResources().getString(R.string.didipay_loding_main_text));
    }

    @Override
    public void hideLoading(boolean isSuccess) {
        // Hides every panel, including content and error. After this call, something appears on
        // screen only through a further showContent, showError or showSuccess.
        mContentView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        loadingBar.stopLoading();

        showLoadingView(false);
    }

    @Override
    public void showContent() {
        // Publishes true while the keypad is visible. showError publishes false on the same event.
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", true);
        mContentView.setVisibility(VISIBLE);
        showLoadingView(false);
        mErrorView.setVisibility(GONE);
        // Records a display event each time the keypad panel is shown.
        trackEvent("fin_pay_cashier_didi_pay_pwd_verify_sw");
    }

    /**
     * Prefers the listener. Without one it casts the context to Activity, so in that case the view
     * must be hosted by an Activity context.
     */
    private void close() {
        if (mListener != null) {
            mListener.onClose();
        } else {
            ((Activity) getContext()).finish();
        }
    }

    private void trackEvent(String key) {
        trackEvent(key, null);
    }

    /**
     * Starts from the pre-pay-id map, then adds the contract status, the channel id when utm info
     * exists, the params' extInfo, and the fixed values device_type "0" and pay_type "1". The
     * extra entries go in last, so they override any of these keys.
     */
    private void trackEvent(String key, HashMap<String, Object> extra) {
        HashMap<String, Object> map = OmegaUtils.getMapWithPrePayId();
        OmegaUtils.setTrackMap(map, "display_secretfreepay", DidipayCache.getInstance().getContractShowStatus());
        AbsParams absParams = getParams();
        if (null != absParams) {
            if (absParams.getUtmInfo() != null) {
                OmegaUtils.setTrackMap(map, "channelId", absParams.getUtmInfo().getChannelId());
            }
            OmegaUtils.setTrackMap(map, absParams.extInfo);
        }
        map.put("device_type", "0");
        map.put("pay_type", "1");
        if (extra != null && extra.size() > 0) {
            map.putAll(extra);
        }
        OmegaUtils.trackEvent(key, map);
    }

    private AbsParams getParams() {
        return DidipayCache.getInstance().getParams();
    }

    /**
     * Code 800 gets the password title and a two-button layout, forget and re-input, and the
     * confirmText argument is ignored. Any other code gets the main title, hides cancel, and uses
     * confirmText when it is non-empty, otherwise the default text.
     */
    @Override
    public void showError(int code, String msg, String confirmText, String bankName, String bankPhone, DidipayErrorStateView.ConfirmListener listener) {
        DidipayEventBus.getPublisher().publish("didipay_event_screen_shot", false);
        mContentView.setVisibility(GONE);
        mErrorView.setVisibility(VISIBLE);
        showLoadingView(false);
        if (code == 800) {
            titleText.setText(getResources().getString(R.string.didipay_psd_title));
        } else {
            titleText.setText(getResources().getString(R.string.didipay_main_title));
        }
        DidipayErrorStateView.ErrorStateConfig config = new DidipayErrorStateView.ErrorStateConfig();
        config.message = msg;
        config.iconRes = R.drawable.didipay_ic_exclam;
        if (code == 800) {
            config.cancelText = getResources().getString(R.string.didipay_key_forget);
            config.confirmText = getResources().getString(R.string.didipay_error_reinput);
        } else {
            config.hideCancel = true;
            config.confirmText = getResources().getString(R.string.didipay_error_i_know);
            if (!TextUtils.isEmpty(confirmText)) {
                config.confirmText = confirmText;
            }
        }
        mErrorView.setupView(config);
        // A plain ConfirmListener is wrapped with a no-op cancel. A null listener would cause an
        // NPE when confirm is pressed.
        if (listener instanceof DidipayErrorStateView.FailViewListener) {
            // A FailViewListener is passed straight through, so its own onCancel receives the
            // cancel button.
            mErrorView.setFailViewClickListener((DidipayErrorStateView.FailViewListener) listener);
        } else {
            mErrorView.setFailViewClickListener(new DidipayErrorStateView.FailViewListener() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onConfirm() {
                    listener.onConfirm();
                }

            });
        }
    }

    /**
     * When biometric opening is pending, it switches to the spinner through showLoading and hides
     * the title, ready for showBiometricOpenView. Otherwise it shows the success image with the
     * given content text.
     */
    @Override
    public void showSuccess(String content) {
        mContentView.setVisibility(GONE);
        mErrorView.setVisibility(GONE);
        showLoadingView(true);
        if (DidipayCache.getInstance().getIsNeedOpenBiometricPay()) {
            showLoading();
            titleText.setText("");
            titleText.setVisibility(View.GONE);
        } else {
            loadingBar.showSuccessBitmap(false);
            loadingText.setText(content);
        }
    }

    /**
     * The hide branch also stops the animation and empties the text, so each caller that hides the
     * bar leaves it fully reset.
     */
    private void showLoadingView(boolean show) {
        if (show) {
            loadingBar.setVisibility(View.VISIBLE);
            loadingText.setVisibility(View.VISIBLE);
        } else {
            loadingBar.stopLoading();
            loadingBar.setVisibility(View.GONE);
            loadingText.setText("");
            loadingText.setVisibility(View.GONE);
        }
    }

    @Override
    public void clearPassword() {
        // The null checks let this run before initKeyboard. It also restores the password title,
        // which showError or showSuccess may have changed.
        if (mNumberBoxView != null) {
            mNumberBoxView.resetInput();
        }
        if (mKeyboardView != null) {
            mKeyboardView.clear();
            mKeyboardView.refresh();
        }
        if (titleText != null) {
            titleText.setText(getResources().getString(R.string.didipay_psd_title));
        }
    }

    @Override
    public void setBackAble(boolean isAbleBack) {

    }

    @Override
    public void showResult(DidipayResultInfoResponse infoResponse, String paytoken) {

    }

    /**
     * Success hides the title, icon and loading views and shows the success message. Failure shows
     * the error message. In both cases open_result is tracked at once as 1 or 0, and the matching
     * success or fail code is published on no_open_biometric 2000 ms later, while the message is
     * on screen.
     */
    @Override
    public void showBiometricResultView(boolean biometricResult) {
        HashMap<String, Object> extra = new HashMap<>();
        if (biometricResult) {
            if (openBizView != null) {
                titleText.setText("");
                titleText.setVisibility(View.GONE);
                titleIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(View.GONE);
                loadingText.setText("");
                loadingText.setVisibility(View.GONE);
                String successMsg = getContext().getString(R.string.didipay_open_fingerprint_success);
                openBizView.showSuccess(successMsg);
            }
            extra.put("open_result", 1);
            postDelayed(() -> {
                DidipayEventBus.getPublisher().publish("no_open_biometric", DDPSDKCode.DDPSDKCodeSuccess);
            }, 2 * 1000);

        } else {
            if (openBizView != null) {
                String errorMsg = getContext().getString(R.string.didipay_open_fingerprint_error);
                openBizView.showError(errorMsg);
            }
            extra.put("open_result", 0);
            postDelayed(() -> {
                DidipayEventBus.getPublisher().publish("no_open_biometric", DDPSDKCode.DDPSDKCodeFail);
            }, 2 * 1000);
        }
        trackEvent("fin_pay_open_touchface_open_ck", extra);
    }

    /**
     * Does nothing unless openBizView exists. It marks the query as succeeded on the loading bar
     * and hides the result view. It then sets up three actions: the agreement link opens a web
     * page, agree passes payToken to signBiometricPay, and decline publishes the cancel code.
     */
    @Override
    public void showBiometricOpenView(String payToken) {
        if (openBizView != null) {
            loadingText.setText(getContext().getResources().getString(
                    R.string.didipay_query_success));
            loadingBar.showSuccess();
            resultView.setVisibility(GONE);
            String agreementUrl = getContext().getString(R.string.didipay_finger_payment_service_agreement);
            String title = getContext().getString(R.string.didipay_open_fingerprint_payment);
            String content = getContext().getString(R.string.didipay_payment_safer_and_convenient);
            String openStr = getContext().getString(R.string.didipay_agree_open_fingerprint_payment);
            String notOpenStr = getContext().getString(R.string.didipay_not_open);
            openBizView.setViewParams(R.drawable.didipay_fingerprint_24,
                    title, content, agreementUrl, (v) -> {
                        trackEvent("fin_pay_open_touchface_agreement_ck");
                        // 页面跳转到打开协议页面
                        DidipayPageSDK.openNativeWeb(getContext(),
                                "https://page.cashier.example/driver-activity-biz/baichuan-policy-agreement/index.html?mode=1&cnt_id=21092317017",
                                null, null, null);
                    },
                    openStr, (v) -> {
                        // 页面处理发送开通请求
                        mListener.signBiometricPay(payToken);
                    },
                    notOpenStr, (v) -> {
                        trackEvent("fin_pay_open_touchface_giveup_ck");
                        // 发送不开通指令给变量监听处理
                        DidipayEventBus.getPublisher().publish("no_open_biometric",
                                DDPSDKCode.DDPSDKCodeCancel);
                    });
            openBizView.setVisibility(VISIBLE);
            titleBottomLine.setVisibility(INVISIBLE);
            // Replaces the close() listener set in initTitle, so the close icon now declines the
            // opt-in instead of closing the panel.
            titleCloseIcon.setOnClickListener(v -> {
                // 发送不开通指令给变量监听处理
                DidipayEventBus.getPublisher().publish("no_open_biometric",
                        DDPSDKCode.DDPSDKCodeCancel);
            });
            trackEvent("fin_pay_open_touchface_sw");
        }
    }

    @Override
    public void addListener(PasswordViewCallback callback) {
        // Replaces any earlier callback. Only one listener is kept.
        mListener = callback;
    }

    @Override
    public void setCloseDrawable(int id) {
        if (titleCloseIcon != null) {
            titleCloseIcon.setVisibility(VISIBLE);
            // Sets the drawable as the background, which leaves the image set in initTitle in
            // place.
            titleCloseIcon.setBackgroundResource(id);
        }
    }

    @Override
    public void onClick(View v) {
        // Acts only for the close icon id, with the same listener-or-finish behavior as close().
        // Clicks on other views are ignored.
        if (v.getId() == R.id.didipay_title_right_icon) {
            if (mListener != null) {
                mListener.onClose();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void resetHeight() {
        int type;
        // Type 2 when the agreement switch is shown, otherwise 1. This uses the same "1" test as
        // initContractView.
        type = "1".equals(DidipayCache.getInstance().getAgreementInfo().needOpenAgreement) ? 2 : 1;
        ViewUtil.autoFitContainerHeight(mPageContentContainer, type);
    }

}
