/*
 * A payment password panel that masks digits typed on a lazily created security keyboard into a
 * number box and hands the keyboard's own result to a PayFormView presenter. It moves among
 * content, loading, error and result states by switching the visibility of contentLayout, the
 * loading bar and label, errorStateView and resultView. After payment it shows either a result
 * view with a countdown or, when biometric opening is flagged and a fingerprint is available, a
 * fingerprint enrollment guide. Each way out of those screens posts "didipay_event_pay_completion"
 * on DidipayEventBus. Analytics go through OmegaUtils with the shared params from AbsParamsHolder.
 * showKeyboard must run before anything that touches keyboardView.
 */
package com.didi.didipay.pay.view;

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
import com.didi.didipay.pay.activity.DidipayMainActivity;
import com.didi.didipay.pay.model.pay.AbsParams;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.util.AbsParamsHolder;
import com.didi.didipay.pay.util.BiometricChecker;
import com.didi.didipay.pay.util.DialogHeightUtils;
import com.didi.didipay.pay.util.OmegaUtils;
import com.didi.didipay.pay.util.PreferencesUtil;
import com.didi.didipay.pay.view2.PayFormView;
import com.didi.didipay.pay.view.errorstate.DidipayErrorStateView;
import com.didi.didipay.pay.view.keyboard.DidipayNumberboxLayout;
import com.didi.didipay.pay.view.keyboard.DidipaySecurityKeyBoardView;
import com.didi.didipay.pay.view.keyboard.KeyboardCallback;
import com.didi.didipay.pay.view.password.DimenUtils;
import com.didi.didipay.pay.view.widget.DidipayOpenBizView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.valrelin.ui.loadingstate.DidipayLoadingBar;

import java.util.HashMap;

/**
 * Serves as the click listener for the back icon and as the password view contract; getView
 * returns the panel itself.
 */
public class DidipayPasswordView extends LinearLayout implements View.OnClickListener, DidipayPasswordViewContract {

    private LinearLayout contentLayout;
    private DidipayNumberboxLayout numberBoxLayout;
    private TextView forgotView;
    private ImageView backIcon;
    private TextView titleText;
    /**
     * Null until the first showKeyboard call creates the keyboard and adds it to contentLayout.
     */
    private DidipaySecurityKeyBoardView keyboardView;
    private DidipayLoadingBar loadingBar;
    private TextView loadingText;
    private DidipayErrorStateView errorStateView;
    private DidipayShowResultView resultView;
    /**
     * Set through setPresenter; it may be null, and several callbacks check for that before using
     * it.
     */
    private PayFormView presenter;
    private MotionLayout motionLayout;
    private LinearLayout containerLayout;
    private DidipayOpenBizView openBizView;
    private View titleDivider;
    private ImageView titleIcon;

    /**
     * Passes null attributes, so both constructors run initViews exactly once.
     */
    public DidipayPasswordView(Context context) {
        this(context, null);
    }

    public DidipayPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Inflates didipay_password into this layout first, because every findViewById below searches
     * that inflated tree; adjustLayoutForScreen runs last because it needs motionLayout already
     * resolved.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_password, this);
        contentLayout = findViewById(R.id.didipay_psd_contentlayout);
        errorStateView = findViewById(R.id.didipay_psd_errlayout_view);
        numberBoxLayout = findViewById(R.id.didipay_password_input);
        forgotView = findViewById(R.id.didipay_password_forgot);
        motionLayout =  findViewById(R.id.didipay_page_content_container);
        containerLayout = findViewById(R.id.didipay_psd_container);
        resultView = findViewById(R.id.didipay_password_show_result);
        openBizView = findViewById(R.id.didipay_open_biological_view);
        initTitleBar();
        initLoadingView();
        initListeners();
        adjustLayoutForScreen();
    }

    /**
     * The back icon gets this class as its click listener, so onClick chooses between releasing
     * the presenter and finishing the Activity; the divider is INVISIBLE, so it keeps its space.
     */
    private void initTitleBar() {
        backIcon = findViewById(R.id.didipay_title_left_icon);
        backIcon.setImageResource(R.drawable.didipay_title_back);
        backIcon.setVisibility(View.VISIBLE);
        titleDivider = findViewById(R.id.didipay_title_bottom_line);
        titleDivider.setVisibility(View.INVISIBLE);
        titleIcon = findViewById(R.id.didipay_title_icon);
        titleText = findViewById(R.id.didipay_title_content);
        titleText.setTextColor(getContext().getResources().getColor(R.color.color_000000));
        titleText.setText(getResources().getString(R.string.didipay_psd_title));
        backIcon.setOnClickListener(this);
    }

    /**
     * The loading bar's callback moves motionLayout to its end state; loading is hidden at once,
     * so the panel starts without a spinner.
     */
    private void initLoadingView() {
        loadingBar = findViewById(R.id.didipay_loading_layout_bar);
        loadingBar.setCallback(this::finishTransition);
        loadingText = findViewById(R.id.didipay_loading_layout_tv);
        setLoadingVisible(false);
    }

    private void finishTransition() {
        motionLayout.transitionToEnd();
    }

    /**
     * Showing only makes the bar and label visible and leaves starting and text to callers; hiding
     * also stops the bar and clears the label, so the next show starts blank.
     */
    private void setLoadingVisible(boolean visible) {
        if (visible) {
            loadingBar.setVisibility(VISIBLE);
            loadingText.setVisibility(VISIBLE);
        } else {
            loadingBar.stopLoading();
            loadingBar.setVisibility(GONE);
            loadingText.setText("");
            loadingText.setVisibility(GONE);
        }
    }

    private void initListeners() {
        // The number box only ever receives mask characters from the keyboard callback, so the
        // completed string s is ignored and the real input is read from
        // keyboardView.getCompleteResult(); this relies on showKeyboard having created the
        // keyboard.
        numberBoxLayout.setNumberBoxListener(new DidipayNumberboxLayout.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String s) {
                if (presenter != null) {
                    HashMap<String, Object> params = keyboardView.getCompleteResult();
                    presenter.submitParams(params);
                    // Tracks the submit event only when a presenter received the params.
                    trackEvent("fin_pay_entcode_ck");
                }
            }
        });
        // Tapping forgot-password only asks the presenter to show loading; with no presenter
        // nothing happens.
        forgotView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter != null) {
                    presenter.showLoading();
                }
            }
        });
    }


    /**
     * Builds the keyboard on the first call, full width and 256 dp tall, and appends it to
     * contentLayout; later calls do nothing, so the view and its callback are attached once.
     */
    @Override
    public void showKeyboard() {
        if (keyboardView == null) {
            keyboardView = new DidipaySecurityKeyBoardView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.MATCH_PARENT, DimenUtils.dpToPx(getContext(), 256));
            keyboardView.setLayoutParams(params);
            contentLayout.addView(keyboardView);
            keyboardView.setCallback(new KeyboardCallback() {
                @Override
                public void onDigitInput() {
                    // Each key press adds a mask character, so the box shows how many digits were
                    // typed, not their values.
                    numberBoxLayout.appendDigit("*");
                }

                @Override
                public void delete() {
                    numberBoxLayout.delete();
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onError(int code, String msg) {
                    // The retry label comes from resources, with a hard-coded literal when there
                    // is no context; confirming the error clears both inputs and returns to the
                    // content state.
                    String retryString = getContext() != null ? getContext().getString(R.string.didipay_error_retry) : "重试";
                    showError(code, msg, retryString, "", "",
                            () -> {
                                clearPassword();
                                showContent();
                            });
                }
            });
        }
    }

    /**
     * Hides content and error, then shows and starts the loading bar with the main loading text;
     * inside DidipayMainActivity the title switches to the main title.
     */
    @Override
    public void showLoadingView() {
        contentLayout.setVisibility(View.GONE);
        errorStateView.setVisibility(View.GONE);
        setLoadingVisible(true);
        loadingBar.startLoading();
        loadingText.setText(getResources().getString(R.string.didipay_loding_main_text));
        if (getContext() instanceof DidipayMainActivity) {
            titleText.setText(getResources().getString(R.string.didipay_main_title));
        }
    }

    /**
     * Switches only between error and content, and in both cases stops and hides loading; for
     * example, setErrorVisible(false) shows content, hides error and clears the loading label.
     */
    @Override
    public void setErrorVisible(boolean visible) {
        if (visible) {
            contentLayout.setVisibility(View.GONE);
            errorStateView.setVisibility(View.VISIBLE);
        } else {
            contentLayout.setVisibility(View.VISIBLE);
            errorStateView.setVisibility(View.GONE);
        }
        loadingBar.stopLoading();
        setLoadingVisible(false);
        if (getContext() instanceof DidipayMainActivity) {
            titleText.setText(getResources().getString(R.string.didipay_main_title));
        }
    }

    @Override
    public void showContent() {
        // Posts true on the screen-shot event here and false in showError, so subscribers learn
        // whether the password content or an error is showing.
        DidipayEventBus.getInstance().postEventWithValue("didipay_event_screen_shot", true);
        contentLayout.setVisibility(View.VISIBLE);
        setLoadingVisible(false);
        errorStateView.setVisibility(View.GONE);

        // Records the password entry display each time the content appears.
        trackEvent("fin_pay_entcode_sw");
    }

    private void trackEvent(String event) {
        trackEventWithParams(event, null);
    }

    /**
     * Every analytics event carries the shared AbsParams from the holder singleton plus optional
     * extra params, which trackEvent passes as null.
     */
    private void trackEventWithParams(String event, HashMap<String, Object> extraParams) {
        AbsParams params = getParams();
        OmegaUtils.trackBiometricEvent(event, extraParams, params);
    }

    private AbsParams getParams() {
        return AbsParamsHolder.getInstance().getParams();
    }

    /**
     * Hides content and loading, then builds the error config from the code: 800 keeps the
     * password title and offers forgot-password as cancel and reinput as confirm; 607 hides cancel
     * and uses msg as the confirm label; any other code hides cancel and uses btnText, or the
     * query-error string when btnText is empty.
     */
    @Override
    public void showError(int code, String msg, String btnText, String customerService1, String customerService2,
            DidipayErrorStateView.ConfirmListener confirmListener) {
        DidipayEventBus.getInstance().postEventWithValue("didipay_event_screen_shot", false);
        contentLayout.setVisibility(View.GONE);
        setLoadingVisible(false);
        errorStateView.setVisibility(View.VISIBLE);
        if (code == 800) {
            titleText.setText(getResources().getString(R.string.didipay_psd_title));
        } else {
            titleText.setText(getResources().getString(R.string.didipay_main_title));
        }
        DidipayErrorStateView.ErrorStateConfig conf = new DidipayErrorStateView.ErrorStateConfig();
        conf.message = msg;
        conf.iconRes = R.drawable.didipay_ic_exclam;
        if (code == 800) {
            conf.cancelText = getResources().getString(R.string.didipay_key_forget);
            conf.confirmText = getResources().getString(R.string.didipay_error_reinput);
        } else if (code == 607) {
            conf.hideCancel = true;
            conf.confirmText = msg;
        } else {
            conf.hideCancel = true;
            String btnText1 = getResources().getString(R.string.didipay_query_error);
            conf.confirmText = TextUtils.isEmpty(btnText) ? btnText1 : btnText;
        }
        errorStateView.setupView(conf);
        // The customer-service lines are shown only when both strings are non-empty; if either is
        // empty they are hidden.
        if (TextUtils.isEmpty(customerService1) || TextUtils.isEmpty(customerService2)) {
            errorStateView.hideCustomerService();
        } else {
            errorStateView.showCustomerService(customerService1, customerService2);
        }
        // A listener that is already a FailViewListener receives both cancel and confirm; a plain
        // ConfirmListener is wrapped, so cancel does nothing and confirm is forwarded.
        if (confirmListener instanceof DidipayErrorStateView.FailViewListener) {
            errorStateView.setFailViewClickListener((DidipayErrorStateView.FailViewListener) confirmListener);
        } else {
            errorStateView.setFailViewClickListener(new DidipayErrorStateView.FailViewListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onConfirm() {
                    confirmListener.onConfirm();
                }
            });
        }
    }

    /**
     * Shows the loading views without calling startLoading or setting text, so the label stays as
     * the last hide cleared it.
     */
    @Override
    public void showProcessing(String data) {
        contentLayout.setVisibility(View.GONE);
        setLoadingVisible(true);
        errorStateView.setVisibility(View.GONE);
        if (getContext() instanceof DidipayMainActivity) {
            titleText.setText(getResources().getString(R.string.didipay_main_title));
        }
    }

    /**
     * Resets the masked box and the keyboard's own input, submits the now empty input and restores
     * the password title; keyboardView comes from showKeyboard, so that call must come first.
     */
    @Override
    public void clearPassword() {
        numberBoxLayout.resetInput();
        keyboardView.clearInput();
        keyboardView.submitInput();
        titleText.setText(getResources().getString(R.string.didipay_psd_title));
    }

    /**
     * false removes the back listener so taps do nothing; true restores onClick, which also
     * replaces the completion handler that showPayResult installs.
     */
    @Override
    public void setBackAble(boolean canGoBack) {
        if (canGoBack) {
            backIcon.setOnClickListener(this);
        } else {
            backIcon.setOnClickListener(null);
        }
    }

    /**
     * Hides content, error and loading, then rebinds the back icon to post pay completion and
     * cancel the result countdown instead of going through onClick.
     */
    @Override
    public void showPayResult(DidipayResultInfoResponse response, String appNo) {
        contentLayout.setVisibility(View.GONE);
        errorStateView.setVisibility(View.GONE);
        setLoadingVisible(false);
        backIcon.setOnClickListener(v -> {
            DidipayEventBus.getInstance().postEvent("didipay_event_pay_completion");
            resultView.cancelCountdown();
        });
        // The fingerprint guide appears only when the holder flags biometric opening and the
        // device reports a fingerprint as available; otherwise the result view is shown with its
        // countdown.
        if (AbsParamsHolder.getInstance().isOpeningBiometric()  && BiometricChecker.isFingerprintAvailable(getContext())) {
            //展示指纹管理
            setLoadingVisible(true);
            if (getContext() instanceof DidipayMainActivity) {
                titleText.setText("");
                titleText.setVisibility(GONE);
                titleIcon.setVisibility(View.GONE);
                titleDivider.setVisibility(View.INVISIBLE);
                loadingBar.showSuccess();
                loadingText.setText(getResources().getString(R.string.didipay_query_success));
            }
            showOpenFingerprintGuide(appNo);
        } else {
            if (getContext() instanceof DidipayMainActivity) {
                titleText.setText(getResources().getString(R.string.didipay_main_title));
                titleIcon.setImageDrawable(getResources().getDrawable(R.drawable.didipay_logo));
            }
            showResultView(response);
        }
    }



    /**
     * Records open_result as 1 or 0 and ends the flow by posting pay completion: on success after
     * a 2000 ms success message when openBizView exists, or at once when it is null; on failure
     * after 2000 ms, showing the error first if the view exists.
     */
    @Override
    public void showFingerprintOpenResult(boolean isSuccess) {
        HashMap<String, Object> params = new HashMap<>();
        if (isSuccess) {
            if (openBizView != null) {
                titleText.setText("");
                titleText.setVisibility(GONE);
                titleIcon.setVisibility(View.GONE);
                loadingBar.setVisibility(GONE);
                loadingText.setText("");
                loadingText.setVisibility(GONE);
                openBizView.showSuccess(getContext().getString(R.string.didipay_open_fingerprint_success));
                // A static method reference does not capture this view; postDelayed queues it on
                // the view's message queue.
                postDelayed(DidipayPasswordView::onFingerprintSuccessDone, 2000);
            } else {
                DidipayEventBus.getInstance().postEvent("didipay_event_pay_completion");
            }
            params.put("open_result", 1);
        } else {
            params.put("open_result", 0);
            if (openBizView != null) {
                openBizView.showError(getContext().getString(R.string.didipay_open_fingerprint_error));
            }
            postDelayed(DidipayPasswordView::onFingerprintErrorDone, 2000);
        }
        trackEventWithParams("fin_pay_open_touchface_open_ck", params);
    }

    private static void onFingerprintSuccessDone() {
        DidipayEventBus.getInstance().postEvent("didipay_event_pay_completion");
    }

    /**
     * Posts the same completion event as the success path; the two runnables differ only in which
     * branch schedules them.
     */
    private static void onFingerprintErrorDone() {
        DidipayEventBus.getInstance().postEvent("didipay_event_pay_completion");
    }

    /**
     * Does nothing when openBizView is null; otherwise it hides the result view, shows success on
     * the loading bar, makes the title INVISIBLE so it keeps its space, and fills openBizView with
     * the fingerprint texts and three handlers: agreement link, agree and give up.
     */
    @Override
    public void showOpenFingerprintGuide(String appNo) {
        if (openBizView != null) {
            resultView.setVisibility(GONE);
            loadingText.setText(getContext().getResources().getString(R.string.didipay_query_success));
            loadingBar.showSuccess();
            titleText.setVisibility(INVISIBLE);
            titleIcon.setVisibility(View.INVISIBLE);

            String fingerpayPolicy = getContext().getString(R.string.didipay_finger_payment_service_agreement);
            String openFingerToPay = getContext().getString(R.string.didipay_open_fingerprint_payment);
            String paySafeAndShort = getContext().getString(R.string.didipay_payment_safer_and_convenient);
            String agreeToFingerPay = getContext().getString(R.string.didipay_agree_open_fingerprint_payment);
            String notOpen = getContext().getString(R.string.didipay_not_open);

            openBizView.setContent(
                    R.drawable.didipay_fingerprint_24,
                    openFingerToPay,
                    paySafeAndShort,
                    fingerpayPolicy,
                    (view) -> openAgreementWeb(view),
                    agreeToFingerPay,
                    v -> onAgreeFingerprint(appNo, v),
                    notOpen,
                    this::onFingerprintGiveUp);
            openBizView.setVisibility(VISIBLE);
            trackEvent("fin_pay_open_touchface_sw");
        }
    }

    /**
     * Tracks the agreement tap and opens the policy page in the SDK's native web view with no
     * extra arguments.
     */
    private void openAgreementWeb(View v) {
        trackEvent("fin_pay_open_touchface_agreement_ck");
        String url =
                "https://pages.example/policy-agreement/index.html?mode=1";
        DidipayPageSDK.openNativeWeb(getContext(), url, null, null);
    }

    /**
     * Agreeing passes appNo to the presenter's showMessage.
     */
    private void onAgreeFingerprint(String appNo, View v) {
        presenter.showMessage(appNo);
    }

    /**
     * Declining records the event and ends the flow at once, without the 2000 ms delay used after
     * an enrollment attempt.
     */
    private void onFingerprintGiveUp(View view) {
        trackEvent("fin_pay_open_touchface_giveup_ck");
        DidipayEventBus.getInstance().postEvent("didipay_event_pay_completion");
    }


    /**
     * Shows the result info and starts its countdown; when the result view reports it is finished,
     * pay completion is posted, the same event the rebound back icon sends.
     */
    private void showResultView(DidipayResultInfoResponse response) {
            resultView.setVisibility(VISIBLE);
            resultView.setIResult(DidipayPasswordView::onResultFinished);
            resultView.showResult(response.getResultInfo());
            resultView.startCountdown();
    }

    private static void onResultFinished() {
        DidipayEventBus.getInstance().postEvent("didipay_event_pay_completion");
    }




    /**
     * Stores the presenter; the back icon falls back to finishing the Activity when none is set.
     */
    @Override
    public void setPresenter(PayFormView presenter) {
        this.presenter = presenter;
    }


    /**
     * Replaces the back icon image, and is skipped if the icon was not found.
     */
    @Override
    public void setCloseDrawable(int resId) {
        if (backIcon != null) {
            backIcon.setImageResource(resId);
        }
    }

    /**
     * Only the back icon id is handled; with no presenter the context is cast to Activity and
     * finished, so this view expects an Activity context.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.didipay_title_left_icon) {
            if (presenter != null) {
                presenter.release();
            } else {
                ((Activity) getContext()).finish();
            }
        }
    }


    @Override
    public View getView() {
        return this;
    }

    /**
     * Applies the dialog height to motionLayout, then shows the top stub when the stored height
     * mode is 2; other modes leave the stub as the layout defines it.
     */
    public void adjustLayoutForScreen() {
        DialogHeightUtils.applyDialogHeight(motionLayout);
        int mode = PreferencesUtil.getInstance(getContext()).getHeightMode();
        if (mode == 2) {
            findViewById(R.id.didipay_password_top_stub).setVisibility(VISIBLE);
        }
    }
}
