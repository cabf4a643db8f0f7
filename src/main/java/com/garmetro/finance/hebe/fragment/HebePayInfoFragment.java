/*
 * Shows a payment panel for one order and drives its pay flow. PayTracker is created with this
 * fragment and asked to load order info. Results come back through the HebePayView methods with a
 * step number: 0 carries order info, 1 answers whether a password is set, 2 follows a pay request,
 * and 3 carries the pay result. Step 0 fills orderInfo and the coupon panel, and later clicks read
 * orderInfo together with pageListener's wallet type and selected coupon. infoLayout and stateView
 * are switched so that one shows the order panel while the other shows a loading, result or error
 * state.
 */
package com.garmetro.finance.hebe.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.didi.didipay.pay.DidipayPageSDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKVerifyPwdPageParams;
import com.didi.onehybrid.util.Util;
import com.didi.sdk.util.ToastHelper;
import com.google.gson.Gson;
import com.garmetro.finance.hebe.HebeConfig;
import com.garmetro.finance.hebe.HebePayParams;
import com.garmetro.finance.hebe.HebeSdk;
import com.garmetro.finance.hebe.IHebeCallBack;
import com.garmetro.finance.hebe.R;
import com.garmetro.finance.hebe.SignRequestFactory;
import com.garmetro.finance.hebe.presenter.PayTracker;
import com.garmetro.finance.hebe.net.response.HebeOrderInfo;
import com.garmetro.finance.hebe.net.response.HebePayResult;
import com.garmetro.finance.hebe.net.response.HebeUnifyResponse;
import com.garmetro.finance.hebe.util.ActivityGuard;
import com.garmetro.finance.dcep.util.AmountFormatter;
import com.garmetro.finance.hebe.util.ImageLoader;
import com.garmetro.finance.hebe.util.ImageLoaderHelper;
import com.garmetro.finance.hebe.util.ScreenUtils;
import com.garmetro.finance.hebe.util.WebViewLauncher;
import com.garmetro.finance.hebe.view.HebePayView;
import com.garmetro.finance.hebe.view.state.HebeStateView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Handles clicks on the close icon, discount line and pay button, and takes the tracker's step
 * callbacks. Each callback either reveals infoLayout or replaces it with stateView.
 */
public class HebePayInfoFragment extends HebeBaseFragment implements View.OnClickListener, HebePayView {
    private ConstraintLayout infoLayout; // 支付面板布局
    /**
     * Takes infoLayout's place for loading, success, failure and retry states. Its current text is
     * also read when closing, to pick the close event.
     */
    private HebeStateView stateView;
    private ImageView logoImageView; // logo服务
    private TextView titleTextView;  // 渠道名称
    private TextView amountTextView; // 实付金额
    private TextView originalAmountTextView; // 原金额
    private TextView orderTextView; // 订单信息
    private TextView discountTextView; // 优惠信息
    private TextView payButton; // 支付按钮

    /**
     * Read once from the HebeSdk singleton in initPayData. It provides the pay token used for
     * signing and password verification, and the contract JSON that the wallet-33 path checks.
     */
    private HebePayParams payParams;
    /**
     * Stays null until the step-0 response arrives. The pay button and discount line do nothing
     * while it is null.
     */
    private HebeOrderInfo orderInfo;
    private PayTracker tracker;
    /**
     * The same object as pageListener, cast in onCreate. The coupons filled in at step 0 live
     * here, and pageListener.getSelectedCoupon reads the choice back.
     */
    private CouponPanel couponPanel;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires pageListener to implement CouponPanel, or a ClassCastException is
        // thrown. A null pageListener simply leaves couponPanel null.
        couponPanel = (CouponPanel) pageListener;
    }

    /**
     * Takes no arguments, because all pay data comes from the HebeSdk singleton and the tracker.
     */
    public static HebePayInfoFragment newInstance() {
        return new HebePayInfoFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.hebe_fragment_pay_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are bound before initPayData, because the tracker's callbacks write straight into
        // these views.
        bindViews(view);
        initPayData();
    }

    private void bindViews(@NonNull View view) {
        infoLayout = view.findViewById(R.id.info_layout);
        stateView = view.findViewById(R.id.hebe_stateView);

        view.findViewById(R.id.left_imageView).setOnClickListener(this);
        logoImageView = view.findViewById(R.id.logo_imageView);
        titleTextView = view.findViewById(R.id.title_textView);
        amountTextView = view.findViewById(R.id.amount_textView);
        originalAmountTextView = view.findViewById(R.id.original_amount_textView);
        orderTextView = view.findViewById(R.id.order_textView);

        discountTextView = view.findViewById(R.id.discount_textView);
        discountTextView.setOnClickListener(this);
        payButton = view.findViewById(R.id.pay_button);
        payButton.setOnClickListener(this);

        // First shows the icon URL cached by ImageLoaderHelper, with hebe_logo as both placeholder
        // and error image. Step 0 may store a newer URL and load it again.
        ImageLoader.load(activity, ImageLoaderHelper.getInstance(activity).getIconUrl(), logoImageView,
                R.drawable.hebe_logo, R.drawable.hebe_logo);
    }

    /**
     * Creates the tracker with this fragment, starts the order load and records the panel-shown
     * event. payParams is read before any click handler can use it.
     */
    private void initPayData() {
        payParams = HebeSdk.getInstance().getPayParams();
        tracker = new PayTracker(this);
        tracker.loadOrderInfo();
        tracker.trackEvent("fin_pay_ddyf_yfpaycard_sw");
    }

    @Override
    public void onClick(View v) {
        // Clicks that land while the activity is finishing or already destroyed are dropped, so
        // nothing runs against a dead activity.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        int id = v.getId();
        if (id == R.id.left_imageView) {
            // Sets the bottom-out exit animation. The close event recorded next depends on which
            // text stateView shows: the set-password prompt, the verify-failure text, or anything
            // else.
            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

            if (activity.getResources().getString(R.string.hebe_set_pwd).equals(stateView.getDesTvContent())) {
                //设置密码
                tracker.trackEvent("fin_pay_ddyf_yfpaycard_no_psw_close_ck");
            } else if (activity.getResources().getString(R.string.hebe_pay_pwd_verify_failure).equals(stateView.getDesTvContent())) {
                //验密失败
                tracker.trackEvent("fin_pay_ddyf_yfpaycard_fail_close_ck");
            } else {
                tracker.trackEvent("fin_pay_ddyf_yfpaycard_close_ck");
            }
            // After finishing, onPageClose is called so the SDK learns the panel was closed by the
            // user.
            activity.finish();
            HebeSdk.getInstance().onPageClose();
        } else if (id == R.id.pay_button) {
            // Returns early when ActivityGuard reports the click as blocked, so a second tap does
            // not start a second payment.
            if (ActivityGuard.isClickBlocked(activity)) {
                return;
            }
            // 判断密码设置情况
            if (pageListener == null || orderInfo == null) {
                return;
            }

            tracker.trackEvent("fin_pay_ddyf_yfpaycard_pay_ck");
            // Wallet type 32 pays at once with the order amount, the actual amount and the
            // selected coupon. Type 33 first goes through contract signing and the password check.
            // Any other value does nothing.
            byte walletType = pageListener.getWalletType();
            if (walletType == 32) {
                tracker.pay(orderInfo.getAmount(), orderInfo.getActualAmount(), (byte) 32, pageListener.getSelectedCoupon());
            } else if (walletType == 33) {
                if (payParams == null) {
                    return;
                }
                // 开通代扣
                if (TextUtils.isEmpty(payParams.getContractInfo())) {
                    // With no contract info, signing is skipped and the flow goes straight to the
                    // password-set query, whose answer arrives as step 1.
                    tracker.querySetPassword();
                    return;
                }

                Gson gson = new Gson();
                // Gson maps the contract JSON onto ContractInfo. Both contractId and notifyUrl
                // must be non-empty before a sign request is built; otherwise the password query
                // runs instead.
                HebePayParams.ContractInfo contractInfo = gson.fromJson(payParams.getContractInfo(), HebePayParams.ContractInfo.class);
                if (contractInfo == null || TextUtils.isEmpty(contractInfo.contractId) || TextUtils.isEmpty(contractInfo.notifyUrl)) {
                    //传入代扣协议参数失败
                    tracker.querySetPassword();
                    return;
                }

                // The sign request is built from the pay token, contract id and notify URL, plus
                // the fixed value "1".
                SignRequestFactory.SignRequest signRequest = new SignRequestFactory.SignRequest(payParams.getToken(), contractInfo.contractId, contractInfo.notifyUrl, "1");
                // Every outcome calls onSignFinish. onContinue and onFailure then fall back to the
                // password query, while onSuccess calls nothing more.
                HebeSdk.getInstance().sign(activity, signRequest.build(), new IHebeCallBack.SignCallBack() {
                    @Override
                    public void onSuccess() {
                        //开通成功操作
                        HebeSdk.getInstance().onSignFinish();
                    }

                    @Override
                    public void onContinue() {
                        //继续唤起收银台
                        HebeSdk.getInstance().onSignFinish();
                        tracker.querySetPassword();
                    }

                    @Override
                    public void onFailure(String errorCode) {
                        //开通失败
                        HebeSdk.getInstance().onSignFinish();
                        tracker.querySetPassword();
                    }
                });
            }

        } else if (id == R.id.discount_textView) {
            // Ignored until order info has loaded, since the coupon panel is only filled in at
            // step 0.
            if (pageListener == null || orderInfo == null) {
                return;
            }
            // 打开优惠券面板
            couponPanel.showCouponPanel();
            tracker.trackEvent("fin_pay_ddyf_yfpaycard_coupon_ck");
        }
    }

    /**
     * Hides the order panel and shows state 16. Step 0 uses the loading text, and every other step
     * uses the paying text.
     */
    @Override
    public void showLoading(int step) {
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        String text = step == 0 ? getResources().getString(R.string.hebe_loading_) : getResources().getString(R.string.hebe_paying);
        stateView.showState((byte) 16, text, null);
    }

    @Override
    public void handleUnifyResponse(@NonNull HebeUnifyResponse response, int step) {
        // Step 0 renders the order. The title is replaced only when non-empty; the icon URL is
        // cached only when non-empty but is always passed to the loader, which falls back to
        // hebe_logo.
        if (step == 0) {
            infoLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
            // A null payload leaves the panel visible but unfilled, and orderInfo stays null, so
            // the pay and discount clicks keep doing nothing.
            orderInfo = (HebeOrderInfo) response.data;
            if (orderInfo == null) {
                return;
            }

            if (!TextUtils.isEmpty(orderInfo.getSdkTitle())) {
                titleTextView.setText(orderInfo.getSdkTitle());
            }
            if (!TextUtils.isEmpty(orderInfo.getSdkIcon())) {
                ImageLoaderHelper.getInstance(activity).saveIconUrl(orderInfo.getSdkIcon());
            }
            ImageLoader.load(activity, orderInfo.getSdkIcon(), logoImageView,
                    R.drawable.hebe_logo, R.drawable.hebe_logo);
            orderTextView.setText(orderInfo.getOrderTitle());

            List<HebeOrderInfo.Discount> availableCouponList = orderInfo.getAvailableCouponList();
            List<HebeOrderInfo.Discount> disableCouponList = orderInfo.getDisableCouponList();

            // 1: 有可用优惠券, 2: 无优惠券, 3: 仅有不可用优惠券
            int haveCoupon = 3;
            // A list counts as empty when it is null or has size 0. When both are empty, the
            // discount line turns grey, loses its icons and click listener, and the plain actual
            // amount is shown.
            if ((null == availableCouponList || availableCouponList.size() == 0)
                    && (null == disableCouponList || disableCouponList.size() == 0)) { //无优惠券
                discountTextView.setTextColor(Color.parseColor("#929292"));
                discountTextView.setText(activity.getString(R.string.hebe_no_coupon));
                discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                discountTextView.setOnClickListener(null);

                haveCoupon = 2;
                updateAmount(0);
            } else { // 有可用优惠券或者不可用优惠券
                discountTextView.setOnClickListener(this);
                if (null != availableCouponList && availableCouponList.size() != 0) { // 有可用优惠券

                    // Panel order is available coupons, then a new type-1 entry, then disabled
                    // coupons. For example, available [A, B] and disabled [C] give A, B, type-1,
                    // C, with A selected, flagged best and its real amount shown.
                    couponPanel.addCoupons(availableCouponList);
                    couponPanel.selectCoupon(availableCouponList.get(0));
                    updateAmount(availableCouponList.get(0).getRealAmount());
                    availableCouponList.get(0).isBest = true;
                    availableCouponList.get(0).isSelect = true;
                    // Kept so that refreshDiscount can show how many coupons are available when
                    // the type-1 entry is chosen later.
                    orderInfo.availableCouponCnt = availableCouponList.size();

                    discountTextView.setText(availableCouponList.get(0).getCashierDisplayText());
                    discountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hebe_discount_best_icon, 0
                            , R.drawable.hebe_more_icon_coupon, 0);
                    discountTextView.setCompoundDrawablePadding(activity.getResources()
                            .getDimensionPixelSize(R.dimen.hebe_drawable_padding));
                    discountTextView.setTextColor(Color.parseColor("#FC9153"));

                    // updateAmountText and refreshDiscount treat a type-1 selection like no
                    // coupon, so choosing it shows and pays the undiscounted actual amount.
                    HebeOrderInfo.Discount nullCoupon = new HebeOrderInfo.Discount();
                    nullCoupon.type = 1;
                    couponPanel.addCoupon(nullCoupon);

                    if (null != disableCouponList && disableCouponList.size() != 0) {
                        couponPanel.addCoupons(disableCouponList);
                    }
                    haveCoupon = 1;
                } else { //有不可用优惠券，无可用优惠券
                    discountTextView.setText(activity.getString(R.string.hebe_no_available_coupon));
                    discountTextView.setTextColor(Color.parseColor("#333333"));
                    discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hebe_more_icon_coupon, 0);
                    discountTextView.setCompoundDrawablePadding(activity.getResources()
                            .getDimensionPixelSize(R.dimen.hebe_drawable_padding));

                    // Only disabled coupons exist here, so none is selected and the amount shown
                    // is the actual amount.
                    couponPanel.addCoupons(disableCouponList);

                    updateAmount(0);
                }
            }
            Map<String, Object> extend = new HashMap<>();
            extend.put("have_coupon", haveCoupon);
            tracker.trackEvent("fin_pay_ddyf_yfpaycard_coupon_sw", extend);

            // Runs after selectCoupon, so the pay button already reflects the preselected coupon.
            updateAmountText();
            // Polling settings go into static HebeConfig fields shared beyond this fragment. The
            // interval is scaled by 1000, so an order value of 3 becomes 3000.
            HebeConfig.pollingTimes = orderInfo.getPollingTimes();
            HebeConfig.pollingInterval = orderInfo.getPollingInterval() * 1000;
        } else if (step == 1) { // 查询是否已设置密码
            // response.errorCode = 0, 已经设置密码
            if (response.errorCode == 0) {
                // With a password already set, the flow goes straight to native password
                // verification, which pays on success.
                verifyPassword();
            } else {
                // Otherwise state 20 shows the set-password text. The close handler compares
                // against this same text to record the no-password close event.
                tracker.trackEvent("fin_pay_ddyf_yfpaycard_no_psw_sw");
                infoLayout.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                stateView.showState((byte) 20, activity.getResources().getString(R.string.hebe_set_pwd)
                        , new HebeStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View v) {
                        tracker.trackEvent("fin_pay_ddyf_yfpaycard_no_psw_know_ck");
                        String url;
                        // The test host is chosen when Util.isApkDebug(activity) is true; both URLs get the
                        // same parameters, and cashierVersion=2 is appended after appendParams.
                        if (Util.isApkDebug(activity)) {
                            url = "http://wallet-test.example:9118".concat("/hebe").concat("?hebe_from=hebepaysdk&hebe_goto=password");
                            url = ScreenUtils.appendParams(url).concat("&cashierVersion=2");
                        } else {
                            url = "https://wallet.example/hebe".concat("?hebe_from=hebepaysdk&hebe_goto=password");
                            url = ScreenUtils.appendParams(url).concat("&cashierVersion=2");
                        }
                        // 打开设置密码页面
                        WebViewLauncher.open(activity, url, new WebViewLauncher.WebLoadCallback() {
                            @Override
                            public void onSuccess(String backUrl) {
                                verifyPassword();
                            }

                            @Override
                            public void onFailure() {
                                ToastHelper.b(activity, activity.getResources().getString(R.string.hebe_set_pwd_error));
                            }
                        });
                    }
                });
            }
        } else if (step == 2) { // 查询支付结果
            // Step 2 means the pay request went through, so the result query starts, and its
            // answer comes back as step 3.
            tracker.queryPayResult();
        } else if (step == 3) {
            infoLayout.setVisibility(View.GONE);
            stateView.setVisibility(View.VISIBLE);
            // Only the "SUCCESS" and "FAIL" values change the view. Any other value leaves
            // stateView in place with whatever state it last showed.
            HebePayResult payResult = (HebePayResult) response.data;
            if ("SUCCESS".equals(payResult.getPayResultEnum())) {
                stateView.showState((byte) 17, "", null);
                // On success the panel closes 2000 ms later through finishTask, which reports
                // onSuccess and releases the SDK.
                stateView.postDelayed(finishTask, 2000);

                try {
                    // A non-zero discount shows two lines: the actual amount and the discount
                    // amount. Otherwise only the actual amount is shown. Both values are cast to
                    // int before formatting, and any exception is printed without stopping the
                    // success flow.
                    if (payResult.getDiscountAmount() != 0) {
                        String actualAmount = activity.getResources().getString(R.string.hebe_actual_amount_,
                                AmountFormatter.format(Integer.valueOf((int) payResult.getActualAmount())));
                        String untiAmount = activity.getResources().getString(R.string.hebe_actual_amount_result,
                                AmountFormatter.format(Integer.valueOf((int) payResult.getDiscountAmount())));
                        stateView.showAmountInfo(actualAmount, untiAmount);
                    } else {
                        String untiAmount = activity.getResources().getString(R.string.hebe_actual_amount_,
                                AmountFormatter.format(Integer.valueOf((int) payResult.getActualAmount())));
                        stateView.showAmountInfo(untiAmount, "");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                tracker.trackEvent("fin_pay_ddyf_yfpaycard_paysuc_sw");
            } else if ("FAIL".equals(payResult.getPayResultEnum())) {
                tracker.trackEvent("fin_pay_ddyf_yfpaycard_payfail_sw");
                // On failure, the state-20 button finishes with the exit animation. When a pay
                // callback is registered, it reports onFailure with an empty array and then
                // releases the SDK; with no callback, release is skipped.
                stateView.showState((byte) 20, activity.getResources().getString(R.string.hebe_pay_result_failure)
                        , new HebeStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity != null && !activity.isFinishing()) {
                            tracker.trackEvent("fin_pay_ddyf_yfpaycard_fail_know_ck");
                            activity.finish();
                            activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

                            if (HebeSdk.getInstance().getPayCallback() == null) {
                                return;
                            }

                            HebeSdk.getInstance().getPayCallback().onFailure(new String[0]);
                            HebeSdk.getInstance().release();
                        }
                    }
                });
            }
        }
    }

    /**
     * The pay button's amount comes from the selected coupon's real amount, unless nothing is
     * selected or the type-1 entry is. In those cases the order's actual amount is used. The
     * formatted string goes into the hebe_pay_btn text.
     */
    private void updateAmountText() {
        HebeOrderInfo.Discount discount = pageListener.getSelectedCoupon();
        try {
            String string;
            if (null != discount && discount.type != 1) {
                string = AmountFormatter.format((int) discount.getRealAmount());
            } else {
                string = AmountFormatter.format(orderInfo.getActualAmount());
            }
            SpannableStringBuilder ssb = new SpannableStringBuilder(string);
            ssb.append(getResources().getString(R.string.hebe_unit));
            ssb.setSpan(new AbsoluteSizeSpan(36, true), 0, string.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(12, true), string.length(), ssb.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            payButton.setText(getResources().getString(R.string.hebe_pay_btn, string));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A surplus of 0 means no discount: only the actual amount is shown and the struck line is
     * hidden. Otherwise the surplus is the main figure and the actual amount is struck through.
     * For example, actual 1000 with a coupon real amount of 800 shows 800 large and 1000 crossed
     * out.
     */
    private void updateAmount(long surplus) {
        if (surplus == 0) {
            originalAmountTextView.setVisibility(View.GONE);
            setAmountText(orderInfo.getActualAmount());
        } else {
            originalAmountTextView.setVisibility(View.VISIBLE);
            setAmountText(surplus);

            try {
                String amount = activity.getResources().getString(R.string.hebe_actual_amount_,
                        AmountFormatter.format(Integer.valueOf(orderInfo.getActualAmount())));
                originalAmountTextView.setText(amount);

                // ORing in the flag keeps the text view's other paint flags.
                originalAmountTextView.setPaintFlags(originalAmountTextView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats the amount and appends the unit string. The digits get 36 dp and the unit gets 12
     * dp; for instance, a five-character amount spans 0 to 5 at 36 dp and the unit follows at 12
     * dp. Failures are only printed.
     */
    private void setAmountText(long amount) {
        try {
            String string = AmountFormatter.format((int) amount);
            SpannableStringBuilder ssb = new SpannableStringBuilder(string);
            ssb.append(getResources().getString(R.string.hebe_unit));
            ssb.setSpan(new AbsoluteSizeSpan(36, true), 0, string.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new AbsoluteSizeSpan(12, true), string.length(), ssb.length()
                    , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            amountTextView.setText(ssb);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles server-reported errors per step. Each step except 1 hides the panel behind
     * stateView, and step 1 restores the panel with a toast so the user can tap pay again.
     */
    @Override
    public void handleOrderError(@NonNull HebeUnifyResponse response, int step) {
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        String text = response.errorMsg;
        if (step == 0) {
            // State 18 shows the server's errorMsg, and its button reloads order info, which
            // starts again at step 0.
            stateView.showState((byte) 18, text, new HebeStateView.OnStateClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.loadOrderInfo();
                }
            });

        } else if (step == 1) {
            ToastHelper.b(activity, activity.getResources().getString(R.string.hebe_is_set_pwd_tip));
            infoLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
        } else if (step == 2) {
            // The payfail event records the server errorCode as fail_reason before the failure
            // state is shown.
            Map<String, Object> extend = new HashMap<>();
            extend.put("fail_reason", response.errorCode);
            tracker.trackEvent("fin_pay_ddyf_yfpaycard_payfail_sw", extend);

            stateView.showState((byte) 20, activity.getResources().getString(R.string.hebe_pay_result_failure)
                    , new HebeStateView.OnStateClickListener() {
                @Override
                public void onClick(View v) {
                    if (activity != null && !activity.isFinishing()) {
                        tracker.trackEvent("fin_pay_ddyf_yfpaycard_fail_know_ck");
                        activity.finish();
                        activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

                        if (HebeSdk.getInstance().getPayCallback() == null) {
                            return;
                        }

                        HebeSdk.getInstance().getPayCallback().onFailure(new String[0]);
                        HebeSdk.getInstance().release();
                    }
                }
            });
        } else if (step == 3) {
            // Error code 37003 shows a choice. The cancel side finishes and reports onCancel, and
            // releases the SDK only when a callback exists. The retry side clears the panel's
            // coupons and selection before reloading, since step 0 refills and reselects them.
            if (response.errorCode == 37003) {
                stateView.showChoice(activity.getResources().getString(R.string.hebe_coupon_invalid),
                        activity.getResources().getString(R.string.hebe_cancel), new HebeStateView.OnStateClickListener() {
                            @Override
                            public void onClick(View v) {
                                activity.finish();
                                if (HebeSdk.getInstance().getPayCallback() == null) {
                                    return;
                                }

                                HebeSdk.getInstance().getPayCallback().onCancel();
                                HebeSdk.getInstance().release();
                            }
                        }, activity.getResources().getString(R.string.hebe_again_pay),
                        new HebeStateView.OnStateClickListener() {
                            @Override
                            public void onClick(View v) {
                                couponPanel.getCoupons().clear();
                                couponPanel.selectCoupon(null);

                                tracker.loadOrderInfo();
                            }
                        });
            } else {
                // Other step-3 errors show state 18 with the server message, and its button
                // repeats the result query.
                stateView.showState((byte) 18, text, new HebeStateView.OnStateClickListener() {
                    @Override
                    public void onClick(View v) {
                        tracker.queryPayResult();
                    }
                });
            }
        }
    }

    /**
     * Handles requests that got no usable reply. Steps 0, 2 and 3 show state 19 with a retry that
     * repeats that step's call; step 1 restores the panel with a toast.
     */
    @Override
    public void showErrorState(int step) {
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        if (step == 0) {
            stateView.showState((byte) 19, "", new HebeStateView.OnStateClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.loadOrderInfo();
                }
            });
        } else if (step == 1) {
            ToastHelper.b(activity, activity.getResources().getString(R.string.hebe_is_set_pwd_tip));
            infoLayout.setVisibility(View.VISIBLE);
            stateView.setVisibility(View.GONE);
        } else if (step == 2) {
            stateView.showState((byte) 19, "", new HebeStateView.OnStateClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry pays again with the current wallet type and selection, so a coupon
                    // changed in the meantime is used.
                    tracker.pay(orderInfo.getAmount(), orderInfo.getActualAmount(), pageListener.getWalletType()
                            , pageListener.getSelectedCoupon());
                }
            });
        } else if (step == 3) {
            stateView.showState((byte) 19, "", new HebeStateView.OnStateClickListener() {
                @Override
                public void onClick(View v) {
                    tracker.queryPayResult();
                }
            });
        }
    }

    @Override
    public void showPayTimeout() {
        // 提示支付超时
        infoLayout.setVisibility(View.GONE);
        stateView.setVisibility(View.VISIBLE);
        stateView.showState((byte) 18, getResources().getString(R.string.hebe_pay_timeout)
                , new HebeStateView.OnStateClickListener() {
            @Override
            public void onClick(View v) {
                // resetPolling runs before queryPayResult, so the new query does not continue the
                // previous attempt's polling.
                tracker.resetPolling();
                tracker.queryPayResult();
            }
        });
    }

    @Override
    public void onPageReset() {

    }

    /**
     * Re-renders the button, discount line and amounts from pageListener's current selection, and
     * expects both a selection and orderInfo to exist. A type-1 selection shows the available
     * count and the undiscounted amount. Any other selection shows its display text, adds the best
     * icon when isBest, and shows its real amount.
     */
    public void refreshDiscount() {
        updateAmountText();

        HebeOrderInfo.Discount discount = pageListener.getSelectedCoupon();
        if (1 == discount.type) {
            discountTextView.setText(activity.getResources()
                    .getString(R.string.hebe_promotion_availabe, orderInfo.availableCouponCnt));
            discountTextView.setTextColor(Color.parseColor("#FC9153"));
            discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hebe_more_icon_coupon, 0);
            discountTextView.setCompoundDrawablePadding(activity.getResources()
                    .getDimensionPixelSize(R.dimen.hebe_drawable_padding));

            updateAmount(0);
        } else {
            discountTextView.setText(discount.getCashierDisplayText());
            discountTextView.setTextColor(Color.parseColor("#FC9153"));
            if (discount.isBest) {
                discountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.hebe_discount_best_icon, 0
                        , R.drawable.hebe_more_icon_coupon, 0);
                discountTextView.setCompoundDrawablePadding(activity.getResources()
                        .getDimensionPixelSize(R.dimen.hebe_drawable_padding));
            } else {
                discountTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.hebe_more_icon_coupon, 0);
                discountTextView.setCompoundDrawablePadding(activity.getResources()
                        .getDimensionPixelSize(R.dimen.hebe_drawable_padding));
            }

            updateAmount(discount.getRealAmount());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 64 is handled only for RESULT_OK with data present. A non-empty password
        // session id leads to verification; an empty one shows the set-password error toast.
        if (requestCode == 64) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return;
                }

                String sessionId = data.getStringExtra("hebe_password_session_id");
                if (!TextUtils.isEmpty(sessionId)) {
                    verifyPassword();
                } else {
                    ToastHelper.b(activity, activity.getResources().getString(R.string.hebe_set_pwd_error));
                }
            }
        }
    }

    /**
     * Opens online password verification, using usage scene 0, the pay token and the screen ext
     * info. Only a success code whose map holds "token" continues: the token is stored in the SDK,
     * payment runs as wallet type 33 with the selected coupon, and the result is tracked. Any
     * other outcome does nothing here.
     */
    private void verifyPassword() {
        DDPSDKVerifyPwdPageParams params = new DDPSDKVerifyPwdPageParams();
        params.isOnline = true;
        params.usageScene = 0;
        params.token = payParams.getToken();
        params.extInfo = ScreenUtils.getExtInfo();

        DidipayPageSDK.verifyPwdNativeWithParams(activity, params, new DidipayPageSDK.CallBack2() {
            @Override
            public void onComplete(DDPSDKCode ddpsdkCode, String s, Map map) {
                if (ddpsdkCode == DDPSDKCode.DDPSDKCodeSuccess && map != null && map.containsKey("token")) {
                    HebeSdk.getInstance().setPayToken((String) map.get("token"));
                    tracker.pay(orderInfo.getAmount(), orderInfo.getActualAmount()
                            , (byte) 33, pageListener.getSelectedCoupon());

                    Map<String, Object> extend = new HashMap<>();
                    extend.put("yfpaycard_psw_result", 1);
                    extend.put("cashier_version", 2);
                    tracker.trackEvent("fin_pay_ddyf_yfpaycard_psw_bt", extend);
                }
            }
        });
    }

    /**
     * Posted 2000 ms after a successful result. It acts only while the activity is alive, and
     * finishes it before reporting onSuccess. release runs only when a pay callback is registered.
     */
    private Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, R.anim.hebe_anim_bottom_out);

                if (HebeSdk.getInstance().getPayCallback() == null) {
                    return;
                }

                HebeSdk.getInstance().getPayCallback().onSuccess();
                HebeSdk.getInstance().release();
            }
        }
    };
}
