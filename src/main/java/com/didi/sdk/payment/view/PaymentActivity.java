/*
 * Runs a payment screen that loads the payment details through a presenter and lets the user
 * change coupon, balance and pay channel before paying. User actions change the shared paymentInfo
 * and then ask the presenter to recalculate. The presenter answers through the PaymentView
 * callbacks, which redraw the total, the price rows and the channel list. Paying through Ali or WX
 * first sets payHelper, which receives the parameters from payWithParams; when the activity
 * resumes and the helper reports a result, the pay result is queried and the screen returns a
 * DidiPayData.Result to its caller.
 */
package com.didi.sdk.payment.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.fastframe.util.CollectionUtils;
import com.didi.sdk.fastframe.view.BaseActivity;
import com.didi.sdk.fastframe.view.InstanceState;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.payment.DidiPayData;
import com.didi.sdk.payment.IPayHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.payment.UnsupportException;
import com.didi.sdk.payment.presenter.IPaymentPresenter;
import com.didi.sdk.payment.presenter.PaymentPresenter;
import com.didi.sdk.payment.aliapi.AliPayHelper;
import com.didi.sdk.payment.entity.CalculationInfo;
import com.didi.sdk.payment.entity.CouponInfo;
import com.didi.sdk.payment.entity.DriverInfo;
import com.didi.sdk.payment.entity.ExtChannelInfo;
import com.didi.sdk.payment.entity.ListItemInfo;
import com.didi.sdk.payment.entity.PayCalculateInfo;
import com.didi.sdk.payment.entity.PayResultInfo;
import com.didi.sdk.payment.entity.PaymentInfo;
import com.didi.sdk.payment.util.ProductLine;
import com.didi.sdk.payment.view.browser.BrowserUtil;
import com.didi.sdk.payment.widget.AvatarTransform;
import com.didi.sdk.payment.widget.PayWayItemView;
import com.didi.sdk.payment.widget.PaymentListView;
import com.didi.sdk.payment.wxapi.WXPayHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Payment screen: driver info, price details and pay channels.
 */
@Deprecated
public class PaymentActivity extends BaseActivity implements PaymentView {
    /**
     * Created in onCreate before any view listener can fire, so every later call assumes it is
     * set.
     */
    private IPaymentPresenter presenter = null;
    private ViewGroup richTitleLayout = null;
    private TextView richTitleText = null;
    private ImageView richTitleImage = null;
    private RelativeLayout driverInfoContainer = null;
    private ImageView driverImage = null;
    private TextView driverName = null;
    private TextView driverCount = null;
    private TextView driverTime = null;
    private ImageView callDriver = null;
    private ImageView driverImageCenter = null;
    private TextView driverCarNumberCenter = null;
    private PaymentListView paymentList = null;
    private View needPay = null;
    private LinearLayout totalPayContainer = null;
    private TextView totalPay = null;
    private LinearLayout payWaysContainer = null;
    private TextView btnPay = null;

    /**
     * Read from the launching Intent's "payParam" extra and may be null; most paths check for
     * null, but the presenter calls receive it as it is.
     */
    @InstanceState
    private DidiPayData.Param payParam = null;
    /**
     * Always put into the returned Intent by finish; it starts as an empty Result and has code 1
     * after a successful payment.
     */
    @InstanceState
    private DidiPayData.Result payResult = null;
    /**
     * The shared state that the list, coupon and channel actions change; it stays null until
     * showPaymentInfo receives a non-null value.
     */
    @InstanceState
    private PaymentInfo paymentInfo = null;
    /**
     * Set only when the last pay press chose channel 128 (Ali) or 127 (WX); when it is null,
     * payWithParams does nothing and the resume check skips the result query.
     */
    @InstanceState
    private IPayHelper payHelper = null;

    /**
     * Stays UNKNOWN unless the order JSON yields a product line; PHOENIX selects the alternative
     * simple title string.
     */
    @InstanceState
    private ProductLine productLine = ProductLine.UNKNOWN;

    /**
     * The order matters here: payParam must be read before initProductLine and before any
     * presenter call, and initPayment runs last because showPaymentInfo needs every view to be
     * bound.
     */
    @Override

    // 1、init view
    // 2、Rich title
    // 3、Driver info
    // 4、Counter
    // 5、Payment channels

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_activity_payment);
        payParam = (DidiPayData.Param) getIntent().getSerializableExtra("payParam");
        payResult = new DidiPayData.Result();

        presenter = new PaymentPresenter(this, this);

        initProductLine();

        // The strategy's enter message appears only when the caller supplied a strategy.
        if (payParam != null && payParam.paymentStrategy != null) {
            showToast(payParam.paymentStrategy.getEnterMessage());
        }

        // The custom title is inflated with attachToRoot false, so setTitle installs it, and it
        // then starts hidden.
        View view = getLayoutInflater().inflate(R.layout.one_payment_activity_payment_custom_title, getTitleContainer(), false);
        richTitleLayout = (ViewGroup) view.findViewById(R.id.layout_rich_title);
        // A tap fades the rich title out; only when the fade ends are the title text and the
        // simple driver layout swapped in, and clearAnimation removes the finished fade from the
        // view.
        richTitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                Animation hiddenAnim = AnimationUtils.loadAnimation(PaymentActivity.this, R.anim.one_payment_alpha_dismiss);
                hiddenAnim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        setTitleText(getResources().getString(productLine == ProductLine.PHOENIX ? R.string.one_payment_simple_title_1 : R.string.one_payment_simple_title));
                        v.clearAnimation();
                        showSimpleDriver();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                v.startAnimation(hiddenAnim);
            }
        });
        richTitleText = (TextView) view.findViewById(R.id.txt_rich_title);
        richTitleImage = (ImageView) view.findViewById(R.id.image_rich_title);
        setTitle(view);
        setTitleVisible(false);

        driverInfoContainer = (RelativeLayout) findViewById(R.id.driver_info_container);
        driverImage = (ImageView) driverInfoContainer.findViewById(R.id.driver_image);
        driverName = (TextView) driverInfoContainer.findViewById(R.id.driver_name);
        driverCount = (TextView) driverInfoContainer.findViewById(R.id.driver_count);
        driverTime = (TextView) driverInfoContainer.findViewById(R.id.driver_time);
        callDriver = (ImageView) driverInfoContainer.findViewById(R.id.call_driver);
        driverImageCenter = (ImageView) driverInfoContainer.findViewById(R.id.driver_image_center);
        driverCarNumberCenter = (TextView) driverInfoContainer.findViewById(R.id.driver_car_number_center);
        needPay = findViewById(R.id.need_pay);
        totalPayContainer = (LinearLayout) findViewById(R.id.total_pay_container);
        totalPay = (TextView) findViewById(R.id.total_pay);

        paymentList = (PaymentListView) findViewById(R.id.payment_list);
        // The action codes match the ids given to the rows in showPriceList: 2 is coupon and 3 is
        // balance, while row 1 (total price) is ignored.
        paymentList.setListener(new PaymentListView.ItemActionListener() {
            @Override
            public void onAction(int action) {
                switch (action) {
                    // coupon item
                    case 2: {
                        startCouponSelect();
                        break;
                    }
                    // balance item
                    case 3: {
                        // The balance flag is flipped locally before recalculating; if
                        // onCalculationChanged later reports BALANCE, it flips the flag back.
                        // paymentInfo is set by this point because the rows only exist after
                        // showPriceList.
                        paymentInfo.toggleBalanceChecked();
                        requestCalculation(CalculationInfo.CalculationType.BALANCE);
                        break;
                    }
                    default:
                        break;
                }
            }
        });

        payWaysContainer = (LinearLayout) findViewById(R.id.pay_ways_container);
        btnPay = (TextView) findViewById(R.id.btn_pay);
        // Does nothing until paymentInfo has loaded; the last used channel id picks the helper
        // that pays through the external app.
        btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paymentInfo != null) {
                    if (paymentInfo.getLatestChannelId() == 128) {
                        payWithAli();
                    } else if (paymentInfo.getLatestChannelId() == 127) {
                        payWithWx();
                    } else {
                        // Clearing the helper makes payWithParams and the resume check ignore this
                        // payment, so no external app is launched for it.
                        payHelper = null;
                        presenter.createPay(payParam, paymentInfo.getPay());
                    }
                }
            }
        });

        initPayment(savedInstanceState);
    }

    /**
     * On a fresh start the payment is fetched and the screen later redraws through the presenter;
     * after recreation the stored paymentInfo is shown directly, and a null one only makes the
     * content visible.
     */
    public void initPayment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            //获取 paymentInfo 支付信息
            presenter.fetchPayment(payParam);
        } else {
            showPaymentInfo(paymentInfo);
        }
    }

    /**
     * A missing key passes -1 to ProductLine.fromValue; any parse exception is logged and leaves
     * productLine as UNKNOWN.
     */
    private void initProductLine() {
        if (payParam != null && !TextUtils.isEmpty(payParam.order)) {
            try {
                JSONObject jsonObject = new JSONObject(payParam.order);
                productLine = ProductLine.fromValue(jsonObject.optInt("productLine", -1));
            } catch (Exception e) {
                Log.e("PaymentActivity", "--->PaymentActivity initProductLine excep:" + e.getMessage());
            }
        }
    }

    /**
     * Opens the coupon picker through an implicit action, preselecting the current coupon id when
     * there is one; without payParam no activity starts. Request code 1 is matched in
     * onActivityResult.
     */
    private void startCouponSelect() {
        Intent intent = new Intent();
        intent.setAction("com.didi.sdk.payment.select.coupon");
        if (paymentInfo != null && paymentInfo.couponVO != null) {
            intent.putExtra("selectedCouponId", paymentInfo.couponVO.dcqId);
        }
        if (payParam != null) {
            intent.putExtra("payParam", payParam);
            startActivityForResult(intent, 1);
        }
    }

    /**
     * Sends paymentInfo's current calculation state, so the caller must have updated paymentInfo
     * first; the type names the change and may come back through onCalculationChanged.
     */
    private void requestCalculation(CalculationInfo.CalculationType type) {
        //价格计算
        presenter.calculate(payParam, paymentInfo.getCalculationInfo(), type);
    }

    /**
     * The helper must be set before createPay, because the presenter later hands the parameters to
     * payWithParams, which uses this helper.
     */
    public void payWithAli() {
        payHelper = new AliPayHelper();
        presenter.createPay(payParam, paymentInfo.getPay());
    }

    public void payWithWx() {
        payHelper = new WXPayHelper();
        presenter.createPay(payParam, paymentInfo.getPay());
    }

    @Override
    public void queryPayResult() {
        presenter.queryPayResult(payParam);
    }

    /**
     * The content stays hidden until showPaymentInfo makes it visible again.
     */
    @Override
    public void showLoading() {
        getContentView().setVisibility(View.GONE);
        showLoadingDialog(getString(R.string.one_payment_waiting), false);
    }

    @Override
    public void showPaymentInfo(PaymentInfo paymentInfo) {
        getContentView().setVisibility(View.VISIBLE);
        if (paymentInfo == null) {
            return;
        }

        resetView();
        this.paymentInfo = paymentInfo;
        DriverInfo driverInfo = paymentInfo.getDriverInfo();
        showDriverInfo(driverInfo);

        // Both branches set the same title and hide it; only a payment with a driver also switches
        // to the simple driver layout and starts its slide and padding animations.
        if (driverInfo == null) {
            setTitleText(getResources().getString(productLine == ProductLine.PHOENIX ? R.string.one_payment_simple_title_1 : R.string.one_payment_simple_title));
            setTitleVisible(false);
            setPayWaysVisible(true);
        } else {
            setTitleText(getResources().getString(productLine == ProductLine.PHOENIX ? R.string.one_payment_simple_title_1 : R.string.one_payment_simple_title));
            showSimpleDriver();
            setTitleVisible(false);
            setPayWaysVisible(true);
        }

        if (driverInfo != null) {
            final String feedbackUrl = driverInfo.getFeedbackUrl();
            final String feedbackText = driverInfo.getFeedbackText();
            // The feedback link is added only when the URL is non-empty; the URL and text are
            // captured as finals for the click handler.
            if (!TextUtils.isEmpty(feedbackUrl)) {
                setFeedbackLink(driverInfo.getFeedbackText(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserUtil.openInternalWeb(PaymentActivity.this, feedbackText, feedbackUrl);
                    }
                });
            }
        }

        // These three render steps come after the assignment because updateChannels reads
        // this.paymentInfo.
        showTotalPay(this.paymentInfo.getPayCostText());
        showPriceList(this.paymentInfo);
        updateChannels(this.paymentInfo);
    }

    @Override
    public void onPayCalculated(PayCalculateInfo payCalculateInfo) {
        // Incomplete results are ignored, so the screen keeps its last consistent state; otherwise
        // the result is merged and the same three render steps as showPaymentInfo run, without
        // touching the driver or the title.
        if (payCalculateInfo == null || payCalculateInfo.payVO == null || payCalculateInfo.calcVO == null) {
            return;
        }
        paymentInfo.applyCalculation(payCalculateInfo);
        showTotalPay(paymentInfo.getPayCostText());
        showPriceList(paymentInfo);
        updateChannels(paymentInfo);
    }

    @Override
    public void onCalculationChanged(CalculationInfo.CalculationType type) {
        switch (type) {
            case CHANNEL: {
                if (paymentInfo != null) {
                    paymentInfo.restoreChannelSelection();
                }
                break;
            }
            case BALANCE: {
                if (paymentInfo != null) {
                    paymentInfo.toggleBalanceChecked();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 comes from startCouponSelect; only an OK result whose extra is a
        // CouponInfo applies the coupon and triggers a DISCOUNT recalculation.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            if (data != null) {
                Serializable serializableCoupon = data.getSerializableExtra("selectedCoupon");
                if (serializableCoupon != null && serializableCoupon instanceof CouponInfo) {
                    paymentInfo.applyCoupon(this, (CouponInfo) serializableCoupon);
                    requestCalculation(CalculationInfo.CalculationType.DISCOUNT);
                }
            }
        }
    }

    @Override
    public void payWithParams(HashMap<String, Object> requestParams) {
        if (requestParams == null) {
            return;
        }

        if (payHelper != null) {
            try {
                if (payHelper.checkSupport(this, (String) requestParams.get("appid"))) {
                    payHelper.pay(this, requestParams);
                }
            } catch (UnsupportException e) {
                showDialog("", e.getMessage(), getString(R.string.one_payment_i_konw), "", CommonDialog.ButtonType.ONE, null);
            }
        }
    }

    @Override
    protected void onResumeFragments() {
        // A one-shot 200 ms timer checks the helper after resuming; the flag is cleared before the
        // query, so one reported result leads to only one query.
        super.onResumeFragments();
        new CountDownTimer(200, 200) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (payHelper != null && payHelper.getHasResult()) {
                    payHelper.setHasResult(false);
                    queryPayResult();
                }
            }
        }.start();
    }

    @Override
    public void showQueryError() {
        // Only the second button, labelled with the refresh-result string, does anything: it runs
        // queryPayResult again.
        showDialog(getString(R.string.one_payment_error_query),
                getString(R.string.one_payment_error_query_message),
                getString(R.string.one_payment_close),
                getString(R.string.one_payment_refresh_result),
                CommonDialog.ButtonType.TWO,
                new CommonDialog.DialogListener() {

                    @Override
                    public void onSecondButtonClick() {
                        queryPayResult();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onFirstButtonClick() {

                    }

                    @Override
                    public void onThirdButtonClick() {

                    }

                    @Override

                    public void onDismiss() {

                    }

                    @Override
                    public void onShow() {

                    }
                });
    }

    @Override
    public void onPaySuccess(String msg) {
        payResult = new DidiPayData.Result();
        payResult.code = 1;
        payResult.message = msg;

        Intent intent = new Intent();
        intent.putExtra("payResult", payResult);
        setResult(RESULT_OK, intent);

        //展示支付成功信息
        showToast(getString(R.string.one_payment_pay_completion));

        // After 1.5 s, super.finish closes the screen directly, which skips this class's finish
        // and so avoids a second toast and a second timer.
        new CountDownTimer(1500, 1500) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                // Without payParam or its strategy, the screen closes.
                if (payParam == null || payParam.paymentStrategy == null
                        || payParam.paymentStrategy.shouldFinishOnSuccess()) {
                    PaymentActivity.super.finish();
                }
            }
        }.start();
    }

    @Override
    public void onPayResult(PayResultInfo payResultInfo) {
        if (payResultInfo != null) {
            payResult = payResultInfo.toDidiPayResult(getApplicationContext());
            finish();
        } else {
            showQueryError();
        }
    }

    @Override
    public void finish() {
        Intent intent = new Intent();
        intent.putExtra("payResult", payResult);
        setResult(RESULT_OK, intent);

        if (payParam != null && payParam.paymentStrategy != null) {
            if (payResult.code == 1) {
                showToast(getString(R.string.one_payment_pay_completion));
                new CountDownTimer(1500, 1500) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        if (payParam.paymentStrategy.shouldFinishOnSuccess()) {
                            PaymentActivity.super.finish();
                        }
                    }
                }.start();
            } else {
                if (payParam.paymentStrategy.shouldFinishOnFailure()) {
                    super.finish();
                }
            }
        } else {
            super.finish();
        }
    }

    /**
     * Fills only the centred avatar and the subtitle used by the simple layout; Glide shows the
     * default driver drawable if the avatar fails to load.
     */
    private void showDriverInfo(DriverInfo driverInfo) {
        if (driverInfo != null) {
            Glide.with(this).load(driverInfo.avatar)
                    .transform(new AvatarTransform(this))
                    .error(R.drawable.one_payment_driver_default)
                    .into(driverImageCenter);
            driverCarNumberCenter.setText(driverInfo.subtitle);
        }
    }

    private void showTotalPay(String totalPay) {
        if (this.totalPay != null) {
            this.totalPay.setText(totalPay);
        }
    }

    /**
     * Builds three rows whose first argument (1 total, 2 coupon, 3 balance) is the action code the
     * list listener receives. Coupon and balance get a "-" prefix when an amount is present; for
     * example, coupon text "5" becomes "-5" followed by the yuan string.
     */
    private void showPriceList(PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            return;
        }

        ArrayList<ListItemInfo> listItemInfos = new ArrayList<>();
        ArrayList<ListItemInfo.SubListItemInfo> subListItemInfos = new ArrayList<>();
        ArrayList<DriverInfo.PayDetail> payDetailList = paymentInfo.getPayDetailList();
        // Each pay detail becomes a sub-row of the total-price row; an empty or null list gives
        // the row no sub-rows.
        if (!CollectionUtils.isEmpty(payDetailList)) {
            for (DriverInfo.PayDetail payDetail : payDetailList) {
                subListItemInfos.add(new ListItemInfo.SubListItemInfo(payDetail.d_name, payDetail.d_price, payDetail.isNotice()));
            }
        }
        listItemInfos.add(new ListItemInfo(
                1,
                getResources().getString(R.string.one_payment_total_price),
                paymentInfo.getOrderPriceText() + getResources().getString(R.string.one_payment_yuan),
                false,
                true,
                subListItemInfos));

        String couponTotal;
        if (paymentInfo.hasCouponAmount()) {
            couponTotal = "-" + paymentInfo.getCouponAmountText() + getResources().getString(R.string.one_payment_yuan);
        } else {

            couponTotal = paymentInfo.getCouponAmountText() + getResources().getString(R.string.one_payment_yuan);
        }
        listItemInfos.add(new ListItemInfo(
                2,
                paymentInfo.getCouponText(),
                couponTotal,
                paymentInfo.hasCouponId(),
                paymentInfo.isCouponUsable(),
                null));

        String balanceValue;
        if (paymentInfo.hasBalance()) {
            balanceValue = "-" + paymentInfo.getBalanceAmountText() + getResources().getString(R.string.one_payment_yuan);
        } else {
            balanceValue = paymentInfo.getBalanceAmountText() + getResources().getString(R.string.one_payment_yuan);
        }

        listItemInfos.add(new ListItemInfo(
                3,
                paymentInfo.getBalanceText(),
                balanceValue,
                paymentInfo.isBalanceChecked(),
                paymentInfo.hasTotalAmount(),
                null));

        // The expanded flag comes from paymentInfo, so a redraw keeps the detail rows in the state
        // the payment data gives.
        paymentList.setItems(listItemInfos, paymentInfo.isDriverExpanded());
    }

    /**
     * Rebuilds every channel view from scratch. The pay button is enabled when the cost is 0 or
     * when any channel is marked as last paid; for example, a cost of 12 with no such channel
     * leaves it disabled. The cost and button text come from this.paymentInfo, which is the same
     * object every caller passes in.
     */
    private void updateChannels(PaymentInfo paymentInfo) {
        if (paymentInfo == null) {
            return;
        }

        payWaysContainer.removeAllViews();
        if (this.paymentInfo.getPayCost() == 0) {
            btnPay.setEnabled(true);
        } else {
            btnPay.setEnabled(false);
        }

        btnPay.setText(this.paymentInfo.getPayText());
        ArrayList<ExtChannelInfo> extChannels = paymentInfo.getExtChannelList();
        if (!CollectionUtils.isEmpty(extChannels)) {
            for (ExtChannelInfo extChannelInfo : extChannels) {
                PayWayItemView payWayItemView = new PayWayItemView(this);
                // Every channel view shares channelClickListener, which finds the clicked view by
                // identity.
                payWayItemView.setOnClickListener(channelClickListener);
                payWayItemView.setItemInfo(extChannelInfo);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                if (payWaysContainer != null) {
                    payWaysContainer.addView(payWayItemView, layoutParams);
                }
                if (extChannelInfo.isLatestPayed()) {
                    btnPay.setEnabled(true);
                }
            }
        }
    }

    /**
     * Hides the full driver widgets, shows only the centred avatar and car number, and then slides
     * the section in.
     */
    private void showSimpleDriver() {
        driverImage.setVisibility(View.GONE);
        driverName.setVisibility(View.GONE);
        driverCount.setVisibility(View.GONE);
        driverTime.setVisibility(View.GONE);
        callDriver.setVisibility(View.GONE);
        driverImageCenter.setVisibility(View.VISIBLE);
        driverCarNumberCenter.setVisibility(View.VISIBLE);

        animateDriverContainer();
    }

    /**
     * One slide-out Animation instance runs on four views together; then the top padding of
     * needPay shrinks to the small list dimension over 500 ms.
     */
    private void animateDriverContainer() {
        driverInfoContainer.setVisibility(View.VISIBLE);
        Animation slideOut = AnimationUtils.loadAnimation(this, R.anim.one_payment_title_slideout);
        driverInfoContainer.startAnimation(slideOut);
        needPay.startAnimation(slideOut);
        paymentList.startAnimation(slideOut);
        totalPayContainer.startAnimation(slideOut);

        int endPadding = getResources().getDimensionPixelSize(R.dimen.one_payment_listview_small);
        PaddingAnimator.animatePadding(needPay, needPay.getPaddingTop(), endPadding, 500);
    }

    /**
     * Selects the channel of the clicked view and then recalculates with CHANNEL even if no child
     * matched. The cast holds because updateChannels adds only PayWayItemView children.
     */
    private View.OnClickListener channelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int childCount = payWaysContainer.getChildCount();
            for (int i = 0; i < childCount; i++) {
                PayWayItemView payWayItemView = (PayWayItemView) payWaysContainer.getChildAt(i);
                if (v == payWayItemView) {
                    ExtChannelInfo extChannelInfo = payWayItemView.getItemInfo();
                    paymentInfo.selectChannel(extChannelInfo);
                }
            }
            requestCalculation(CalculationInfo.CalculationType.CHANNEL);
        }
    };
}
