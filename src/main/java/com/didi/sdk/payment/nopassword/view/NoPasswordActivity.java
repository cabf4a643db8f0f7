/*
 * Shows the password-free payment setup screen. After a delayed, staggered slide-in animation it
 * asks a SignPresenter to start signing. The presenter calls back through the NoPasswordView
 * methods to show a spinner, list the payment options, or open Alipay or WeChat with a URL. The
 * user checks one option in a single-choice list and taps open, which either launches a card flow
 * for a result or asks the presenter to sign with that code. After an external payment app is
 * opened, the next resume triggers one result query. Each exit path goes through exit2, which
 * stops signing, plays the slide-out animation, notifies the caller's listener and finishes.
 */
package com.didi.sdk.payment.nopassword.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.SaveState;
import com.didi.sdk.payment.DIdiNoPasswordData;
import com.didi.sdk.payment.DidiCreditCardData;
import com.didi.sdk.payment.PaymentFactory;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.aliapi.AliPayHelper;
import com.didi.sdk.payment.nopassword.presenter.SignPresenter;
import com.didi.sdk.payment.nopassword.presenter.SignPresenterImpl;
import com.didi.sdk.payment.util.LogUtils;
import com.didi.sdk.payment.widget.RatingProgressView;
import com.didi.sdk.payment.wxapi.WXPayHelper;
import com.didi.sdk.util.StringUtils;
import com.didi.sdk.util.ToastHelper;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 免密相关页面的展示和交互，此 Activity 创建后会调 API 开通免密，然后根据返回值展示支付方式等开通选项。
 */
@Deprecated
public class NoPasswordActivity extends BaseActivity implements NoPasswordView {
    private final String tag = NoPasswordActivity.class.getSimpleName();

    private ImageView cardImage;
    private TextView tipText1;
    private TextView tipText2;
    private RatingProgressView progressView;
    private LinearLayout payWayLayout;
    private TextView openButton;
    private TextView cancelControlButton;
    private TextView cancelButton;

    /**
     * Stagger step in milliseconds used by both animations: the tip texts start 50 ms and the
     * third group 100 ms after the card.
     */
    private final int delayMs = 50;
    /**
     * Wait before the enter animation begins; with the stagger, the card starts 400 ms, the texts
     * 450 ms and the progress view 500 ms after onCreate posts it.
     */
    private int startDelay = 400;

    /**
     * Set by the first exit2 call so repeated back presses or cancel taps run the exit animation
     * and the finish callback only once.
     */
    private boolean exiting = false;

    private SignPresenter presenter = null;

    /**
     * Raised only after an external payment screen was launched, so onResumeFragments queries the
     * result once on the way back rather than on every resume.
     */
    private boolean returnedFromPay = false;

    @SaveState
    private DIdiNoPasswordData.Param noPasswordParam = null;

    /**
     * Codes last passed to showPayWays; loadData treats a non-null value on recreation as a sign
     * that the options were already loaded.
     */
    @SaveState
    private ArrayList<Integer> payWayCodes;

    /**
     * Code of the checked option, or -1 when none is checked, in which case openPayWay returns
     * without doing anything.
     */
    @SaveState
    private int selectedPayType = -1;

    /**
     * Checkbox views of the rows added so far, used to clear every check before one is set so at
     * most one appears selected.
     */
    private List<ImageView> payWayViews = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtils.info(tag, "onCreate()");
        super.onCreate(savedInstanceState);
        // Static flag that stays true while an instance is alive; onDestroy resets it.
        DIdiNoPasswordData.enabled = true;
        setContentView(R.layout.one_payment_activity_nopassword);

        setTitleBarVisibility(View.GONE);

        // The parameter has to be read before initViews, because initViews picks which open and
        // cancel views to bind from its originId.
        noPasswordParam = (DIdiNoPasswordData.Param) getIntent().getSerializableExtra("noPasswordParam");

        presenter = new SignPresenterImpl(this, this);

        initViews();

        hideViews();
        // The enter animation only starts after startDelay, and loadData waits for the progress
        // view's slide-in to end, so the sign request is sent once the spinner is on screen.
        cardImage.postDelayed(new Runnable() {
            @Override
            public void run() {
                playEnterAnimation(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        loadData(savedInstanceState);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }, startDelay);
		OmegaSDK.trackEvent("tone_p_x_wcode_pay_sw");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the assignment in onCreate, so the flag drops when this screen is destroyed.
        DIdiNoPasswordData.enabled = false;
    }

    public void loadData(Bundle savedInstanceState) {
        // A fresh start, or a recreation before any codes arrived, asks the presenter to begin
        // signing. Otherwise the saved codes and selection are redrawn, so no second sign request
        // is sent.
        if (savedInstanceState == null || payWayCodes == null) {
            presenter.startSign(noPasswordParam);
        } else {
            showPayWays(payWayCodes, selectedPayType);
        }
    }

    @Override
    public void showLoading() {
        progressView.setVisibility(View.VISIBLE);
        payWayLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
    }

    @Override
    public void showPayWays(ArrayList<Integer> codes, int type) {
        // An empty or missing list returns early and leaves the current screen, including the
        // progress view, unchanged.
        if (codes == null || codes.size() == 0) {
            return;
        }

        payWayCodes = codes;

        progressView.setVisibility(View.GONE);
        payWayLayout.setVisibility(View.VISIBLE);
        openButton.setVisibility(View.VISIBLE);

        // A payFlag of "2" shows the alternative cancel view instead of the regular one; with no
        // parameter both keep the visibility they already had.
        if (noPasswordParam != null) {
            if ("2".equals(noPasswordParam.payFlag)) {
                cancelControlButton.setVisibility(View.VISIBLE);
                cancelButton.setVisibility(View.GONE);
            } else {
                cancelControlButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.VISIBLE);
            }
        }


        for (int i = 0; i < codes.size(); i++) {
            final int code = codes.get(i);
            // Only these four codes get a row; any other code is skipped and cannot be selected.
            if (code != 133 && code != 134 && code != 150 && code != 152) {
                continue;
            }
            // Rows are inflated with payWayLayout as parent for their layout params but are only
            // attached by addView at the end of the loop.
            RelativeLayout rl = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.one_payment_check_item, payWayLayout, false);
            ImageView imageView = (ImageView) rl.findViewById(R.id.icon_img);
            TextView textView = (TextView) rl.findViewById(R.id.tv_name);
            final ImageView checkBox = (ImageView) rl.findViewById(R.id.checkbox);

			if (noPasswordParam != null && "5".equals(noPasswordParam.originId)) {
                checkBox.setImageResource(R.drawable.one_payment_check_item_checkbox_brazil);
            }

            checkBox.setTag(String.valueOf(code));
            payWayViews.add(checkBox);
            // The first code in the list is checked by default, and a later code equal to type
            // takes the check, so type wins when present; for example codes [134, 133] with type
            // 133 first check 134, then clear it and end with 133 checked.
            if (i == 0) {
                checkBox.setSelected(true);
                selectedPayType = code;
            }

            if (code == type) {
                for (ImageView cb : payWayViews) {
                    cb.setSelected(false);
                }
                checkBox.setSelected(true);
                selectedPayType = code;
            }

            if (code == 133) {
                imageView.setImageResource(R.drawable.one_payment_icon_wechat);
                textView.setText(getString(R.string.one_payment_wechat_pay));
            } else if (code == 134) {
                imageView.setImageResource(R.drawable.one_payment_icon_alipay);
                textView.setText(getString(R.string.one_payment_alipay_pay));
            } else if (code == 150) {
                imageView.setImageResource(R.drawable.one_payment_icon_visa);
                textView.setText(getString(R.string.one_payment_credit_card_pay));
            } else if (code == 152) {
                imageView.setImageResource(R.drawable.one_payment_icon_paypal_brazil);
                textView.setText(R.string.one_payment_paypal);
            }

            // Tapping anywhere on the row moves the single check to it and records its code for
            // the open button.
            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView cb : payWayViews) {
                        cb.setSelected(false);
                    }
                    checkBox.setSelected(true);
                    selectedPayType = code;
                }
            });

            payWayLayout.addView(rl);
        }
    }

    private void initViews() {
        cardImage = (ImageView) findViewById(R.id.iv_card);
        tipText1 = (TextView) findViewById(R.id.tv_tip_1);
        tipText2 = (TextView) findViewById(R.id.tv_tip_2);
        progressView = (RatingProgressView) findViewById(R.id.view_progress);
        payWayLayout = (LinearLayout) findViewById(R.id.ll_pay_way);

        // An originId of "5" binds a second set of open and cancel views from the same layout; all
        // later visibility changes and the exit animation act only on the pair chosen here.
        if (noPasswordParam != null && "5".equals(noPasswordParam.originId)) {
            openButton = (TextView) findViewById(R.id.tv_open_brazil);
            cancelControlButton = (TextView) findViewById(R.id.tv_cancel_brazil);
        } else {
            openButton = (TextView) findViewById(R.id.tv_open);
            cancelControlButton = (TextView) findViewById(R.id.tv_cancel_control);
        }
        
        openButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPayWay(selectedPayType);
            }
        });

        // The regular cancel view uses the same id whatever the originId.
        cancelButton = (TextView) findViewById(R.id.tv_cancel);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmegaSDK.trackEvent("tone_p_x_wpay_no_ck");
                exit2();
            }
        });

        cancelControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OmegaSDK.trackEvent("tone_p_x_wpay_testno_ck");
                exit2();
            }
        });
    }

    /**
     * Hides what the enter animation reveals; the card, tips and progress view become INVISIBLE so
     * they keep their space, while the option list and open button stay GONE until showPayWays.
     */
    private void hideViews() {
        cardImage.setVisibility(View.INVISIBLE);
        tipText1.setVisibility(View.INVISIBLE);
        tipText2.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        payWayLayout.setVisibility(View.GONE);
        openButton.setVisibility(View.GONE);
    }

    /**
     * The listener is attached only to the progress view's animation, the last to start, so its
     * end marks the end of the whole enter sequence.
     */
    private void playEnterAnimation(Animation.AnimationListener listener) {
        Animation cardAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        final Animation textAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);
        final Animation progressAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_in_from_right);

        cardAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        textAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        if (listener != null) {
            progressAnimation.setAnimationListener(listener);
        }

        cardImage.setVisibility(View.VISIBLE);
        cardImage.startAnimation(cardAnimation);

        tipText1.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipText1.setVisibility(View.VISIBLE);
                tipText2.setVisibility(View.VISIBLE);
                // Both tip texts share one Animation object and start together.
                tipText1.startAnimation(textAnimation);
                tipText2.startAnimation(textAnimation);
            }
        }, delayMs * 1);

        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressView.setVisibility(View.VISIBLE);
                progressView.startAnimation(progressAnimation);
            }
        }, delayMs * 2);
    }

    /**
     * Mirrors the enter sequence; the third group slides out the option list, open button and any
     * visible alternative cancel view when options are showing, or else the progress view, and
     * they share progressAnimation, whose end reaches the listener.
     */
    private void playExitAnimation(Animation.AnimationListener listener) {
        Animation cardAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        final Animation tipTextAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);
        final Animation progressAnimation = AnimationUtils.loadAnimation(this, R.anim.one_payment_out_to_left);

        cardAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        tipTextAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

        if (listener != null) {
            progressAnimation.setAnimationListener(listener);
        }

        cardImage.setVisibility(View.INVISIBLE);
        cardImage.startAnimation(cardAnimation);

        tipText1.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipText1.setVisibility(View.INVISIBLE);
                tipText2.setVisibility(View.INVISIBLE);
                tipText1.startAnimation(tipTextAnimation);
                tipText2.startAnimation(tipTextAnimation);
            }
        }, delayMs * 1);

        progressView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (payWayLayout.getVisibility() == View.VISIBLE) {
                    payWayLayout.setVisibility(View.INVISIBLE);
                    openButton.setVisibility(View.INVISIBLE);
                    payWayLayout.startAnimation(progressAnimation);
                    openButton.startAnimation(progressAnimation);
                    if(cancelControlButton.getVisibility() == View.VISIBLE){
                        cancelControlButton.setVisibility(View.INVISIBLE);
                        cancelControlButton.startAnimation(progressAnimation);
                    }
                } else {
                    progressView.setVisibility(View.INVISIBLE);
                    progressView.startAnimation(progressAnimation);
                }
            }
        }, delayMs * 2);
    }

    /**
     * Code 150 goes to the credit card screen for request 101 instead of signing; code 152 opens
     * another password-free screen for request 102 and also asks the presenter to sign; every
     * other code goes straight to requestSign.
     */
    private void openPayWay(int code) {
        if (code == -1) {
            return;
        }

        OmegaSDK.trackEvent("tone_p_x_wpay_open_ck");

        if (code == 150) {
            openCreditCard();
        } else {
            if (code == 152) {
                bindBrazilCard();
            }
            presenter.requestSign(noPasswordParam, code);
        }
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        //返回后调查询接口查询支付结果
        if (returnedFromPay) {
            // Cleared before querying so one launched payment app leads to exactly one query.
            returnedFromPay = false;
            presenter.queryResult(noPasswordParam);
        }
    }

    @Override
    public void onBackPressed() {
        exit2();
    }

    @Override
    public void exit2() {
        LogUtils.info(tag, "exit()");
        if (exiting) {
            return;
        }

        exiting = true;

        // Signing is stopped right away, before the roughly 100 ms stagger and the slide-out that
        // precede finish.
        presenter.stopSigning();

        playExitAnimation(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // onFinish is called before finish(), so the caller is notified while this activity
                // still exists.
                if (noPasswordParam != null && noPasswordParam.listener != null) {
                    noPasswordParam.listener.onFinish(NoPasswordActivity.this);
                }

                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * An empty URL is ignored; otherwise the URL is opened as a VIEW intent only when Alipay is
     * detected, and returnedFromPay is set only if startActivity did not throw, so a failed launch
     * shows the not-installed toast and triggers no result query.
     */
    @Override
    public void openAlipay(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        AliPayHelper helper = new AliPayHelper();
        boolean installed = helper.isAlipayInstalled(this);
        if (installed) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(intent);
                returnedFromPay = true;
            } catch (Exception e) {
                ToastHelper.showShortError(this, getString(R.string.one_payment_app_not_installed));
            }
        } else {
            ToastHelper.showShortError(this, getString(R.string.one_payment_app_not_installed));
        }
    }

    /**
     * Follows openAlipay, but the URL is handed to WXPayHelper.openWebview and returnedFromPay is
     * set right after that call with no failure check.
     */
    @Override
    public void openWeChatPay(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }

        WXPayHelper helper = new WXPayHelper();
        boolean isSupported = helper.isWxSupported(this);
        if (isSupported) {
            helper.openWebview((Context) this, url);
            returnedFromPay = true;
        } else {
            ToastHelper.showShortError(this, getString(R.string.one_payment_app_not_installed));
        }
    }

    /**
     * Copies the token, bind type and device identifiers into a credit card parameter and starts
     * that flow with request code 101, which onActivityResult answers by finishing this screen;
     * with no parameter nothing opens.
     */
    public void openCreditCard() {
        if (noPasswordParam == null) {
            return;
        }
        DidiCreditCardData.Param param = new DidiCreditCardData.Param();
        param.token = noPasswordParam.token;
        param.bindType = noPasswordParam.bindType;
        param.deviceId = noPasswordParam.deviceId;
        param.suuid = noPasswordParam.suuid;
        PaymentFactory.create().openCreditCardForActivity(this, param, 101);
    }

    /**
     * Builds a fresh password-free parameter with bindType 1 and originId "5", keeping only the
     * token and device identifiers, and opens another password-free screen with request code 102;
     * the caller's listener is not carried over.
     */
    public void bindBrazilCard() {
        if (noPasswordParam == null) {
            return;
        }
        DIdiNoPasswordData.Param param = new DIdiNoPasswordData.Param();
        param.bindType = 1;
        param.token = noPasswordParam.token;
        param.originId = "5";
        param.deviceId = noPasswordParam.deviceId;
        param.suuid = noPasswordParam.suuid;

        PaymentFactory.create().openNoPasswordForActivity(this, param, 102);
    }

    /**
     * Only request code 101 is handled, and it finishes the screen whatever the result code,
     * without the exit animation or the caller's onFinish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            finish();
        }
    }
}
