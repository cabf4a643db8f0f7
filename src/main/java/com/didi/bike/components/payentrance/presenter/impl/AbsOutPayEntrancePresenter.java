/*
 * Drives the end-of-trip pay entrance from pay data supplied by the unified pay controller. onInit
 * creates the controller, puts the view in NoStateView, registers for pushes and queries pay info.
 * The result arrives in payInfoCallback, which passes it to showPayInfo. That method caches the
 * PayInfo, saves it to PayInfoStore and picks a mode from payStatus, after which the show helpers
 * fill in price, actions, deductions and messages. Action taps look up their URL in the cached
 * payInfo, the pay button publishes an event for the end-service page, and subclasses supply the
 * pay scene, order id and payfor value.
 */
package com.didi.bike.components.payentrance.presenter.impl;

import android.content.Context;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.didi.bike.ammox.biz.BizServices;
import com.didi.bike.ammox.biz.webview.WebViewService2.WebPageParams;
import com.didi.bike.base.ViewModelHelper;
import com.didi.bike.ebike.action.Action;
import com.didi.bike.components.payentrance.onecar.model.FeeItem;
import com.didi.bike.components.payentrance.onecar.model.PayFeeItem;
import com.didi.bike.components.payentrance.onecar.presenter.AbsPayEntrancePresenter;
import com.didi.bike.components.payentrance.onecar.view.BikePayEntranceView;
import com.didi.bike.components.payentrance.onecar.view.Mode;
import com.didi.bike.htw.biz.endservice.HTWParkActivitiesViewModel;
import com.didi.bike.utils.ResourceUtils;
import com.didi.bike.utils.SpannableTextUtils;
import com.didi.onecar.utils.DebugLog;
import com.didi.ride.R;
import com.didi.ride.biz.RideTrace;
import com.didi.ride.util.AppInfoUtil;
import com.didi.ride.util.RideNavigator;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.dialog.PayInfoStore;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.helper.FormattedText;
import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.internal.UnifiedPayController;
import com.didi.unifiedPay.sdk.model.ActionType;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.DetailBill;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PushMessage;
import com.didi.universal.pay.sdk.web.WebActivityIntent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public abstract class AbsOutPayEntrancePresenter extends AbsPayEntrancePresenter {

    private static final String LOG_TAG = AbsOutPayEntrancePresenter.class.getSimpleName();

    /**
     * Null until onInit creates it; queryPayInfo and onDestroy both check it.
     */
    protected UnifiedPayController unifiedPay;
    protected String               orderId;
    /**
     * Last result given to showPayInfo, which may be null; getActionUrl reads action URLs from it.
     */
    protected PayInfo              payInfo;
    private   Action               modeListener;

    /**
     * Shared by every queryPayInfo call. On success, loading is hidden before showPayInfo switches
     * modes.
     */
    protected ResultCallback<PayInfo> payInfoCallback = new ResultCallback<PayInfo>() {

        @Override
        public void onSuccess(PayInfo info) {
            ((BikePayEntranceView) mView).hideLoading();
            showPayInfo(info);
            // The end-service left title is hidden for any non-null result whose payStatus is not
            // 3, and shown again on failure. Status 3 and a null result leave it as it was.
            if (info != null && info.payStatus != 3) {
                publishEvent("end_service", "event_hide_end_service_left_title");
            }
        }

        @Override
        public void onFailure(com.didi.unifiedPay.sdk.net.Error error) {
            if (modeListener != null) {
                modeListener.execute(mContext);
            }
            publishEvent("end_service", "event_show_end_service_left_title");
            ((BikePayEntranceView) mView).showErrorMessage(error.msg);
        }
    };

    public AbsOutPayEntrancePresenter(String orderId, Context context) {
        super(context);
        this.orderId = orderId;
    }

    @Override
    protected void onPushMessage(int push, PushMessage message) {
        // getOrderId is the receiver of equals, so it must not return null; pushes for another
        // order are ignored.
        if (!getOrderId().equals(message.oid)) {
            return;
        }
        switch (push) {
            // Only push type 1 is handled, by querying pay info again; any other type is ignored.
            case 1:
                queryPayInfo();
                break;
        }
    }

    protected void showPayInfo(PayInfo payInfo) {
        this.payInfo = payInfo;
        // A null result clears the cached payInfo, shows an error with a null message and saves
        // nothing.
        if (payInfo == null) {
            mView.showErrorMessage(null);
            return;
        }
        PayInfoStore.getInstance(BizServices.getEnv().getContext()).savePayInfo(getOrderId(), this.payInfo);
        // 0 shows the refresh-failed string; 1, 4 and 8 show the normal pay view; 2 publishes the
        // goto-pay event; 3 shows the finish view; 5 shows the cash view; 7 shows the closed view.
        // Any other status leaves the view unchanged.
        switch (payInfo.payStatus) {
            case 0:
                mView.showErrorMessage(ResourceUtils.getString(mContext, R.string.oc_pay_bill_refesh_failed));
                break;
            case 1:
            case 4:
            case 8:
                showPayState(payInfo, false, false);
                break;
            case 2:
                gotoPay();
                break;
            case 3:
                showPayState(payInfo, true, false);
                break;
            case 5:
                showPayState(payInfo, true, true);
                break;
            case 7:
                showClosePay();
                break;
            default:
                break;
        }
    }

    /**
     * Only publishes event_goto_pay on the end_service channel. Status 2 and the pay button both
     * come through here.
     */
    protected void gotoPay() {
        publishEvent("end_service", "event_goto_pay");
    }

    protected void gotoWebPage(String url) {
        if (!TextUtils.isEmpty(url)) {
            WebActivityIntent intent = new WebActivityIntent();
            intent.setPackage(AppInfoUtil.getAppChannel(mContext));
            // append the user token unless the url already carries one
            if (!TextUtils.isEmpty(url) && !url.contains("token")) {
                if (url.contains("?")) {
                    url += "&token=" + BizServices.getShare().getToken();
                } else {
                    url += "?token=" + BizServices.getShare().getToken();
                }
            }
            intent.setWebUrl(url);
            startActivity(intent);
        }
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        unifiedPay = UnifiedPaySystem.createUnifiedPay(mContext, false, useUnifiedPay());
        // Setting a mode here comes before queryPayInfo calls showLoading, so there is a view to
        // show loading in.
        mView.setMode(Mode.NoStateView);
        PayParam param = (PayParam) savedInstanceState.getSerializable("pay_param");
        if (param != null) {
            unifiedPay.startComponentPay(param);
            unifiedPay.showDialog(getPayScene(), getOrderId(), getHostFragment().getFragmentManager());
        }
        registerPush();
        queryPayInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops push delivery and dismisses any pay dialog the controller still shows.
        unregisterPush();
        if (unifiedPay != null) {
            unifiedPay.dismiss();
        }
    }

    @Override
    public void refresh() {
        queryPayInfo();
    }

    @Override
    public void onActionClick(PayFeeItem item) {
        if (item == null) {
            return;
        }
        // The URL comes from the cached payInfo's action with the same code; if there is none, the
        // tap does nothing.
        String url = getActionUrl(item.getCode());
        if (TextUtils.isEmpty(url)) {
            return;
        }
        switch (item.getCode()) {
            // Code 2 opens the page through RideNavigator without a token; every other code goes
            // through gotoWebPage, which appends one.
            case 2:
                openWebUrl(url);
                return;
            case 1:
                gotoWebPage(url);
                break;
            case 5:
                gotoWebPage(url);
                break;
            default:
                gotoWebPage(url);
        }
    }

    @Override
    public void onPayClick(Mode mode, double price, double orderFee) {
        // EvaluatedUnpay does nothing. Other modes track ends_toPay_ck with getPayFor, publish
        // goto-pay, then report the park verification result read from the host fragment's
        // HTWParkActivitiesViewModel.
        if (mode != Mode.EvaluatedUnpay) {
            final Map<String, Object> params = new HashMap<String, Object>();
            params.put("payfor", getPayFor());
            BizServices.getAnalytics().trackEvent("ends_toPay_ck", params);

            gotoPay();

            HTWParkActivitiesViewModel verifyViewModel = ViewModelHelper.getViewModel(getHostFragment(), HTWParkActivitiesViewModel.class);
            RideTrace.createEvent("qj_didi_tripend_pay_ck").addParam("type", verifyViewModel.getVerifyResult()).report();
        }

    }

    /**
     * The result arrives only through payInfoCallback, which is registered after loading is shown.
     */
    protected void queryPayInfo() {
        mView.showLoading();
        if (unifiedPay != null) {
            unifiedPay.setPayInfoCallback(payInfoCallback);
        }
    }

    /**
     * Cash takes precedence over payed, so status 5, which passes true for both, shows the cash
     * view. Loading and supplements are cleared before the new content is added.
     */
    protected void showPayState(PayInfo payInfo, boolean isPayed, boolean isCashPayed) {
        mView.hideLoading();
        mView.clearSupplements();
        if (isCashPayed) {
            showCashPayed(payInfo);
        } else if (isPayed) {
            showFinishPay(payInfo);
        } else {
            showNormalPay(payInfo);
        }
    }

    private void showNormalPay(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            DebugLog.log(LOG_TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill bill = payInfo.billBasic;
        // The mode is set before any content, since a mode change can replace the view that
        // receives it. Total, need-pay price, actions, deductions and button title follow in that
        // order.
        mView.setMode(Mode.NormalPay);
        showTotalFee(payInfo.billBasic);
        showNeedPayFee(payInfo.billBasic);
        showActions(bill);
        showDeductions(payInfo);
        String title = ResourceUtils.getString(mContext, R.string.ride_car_pay_entrance_title);
        mView.setPayButtonText(title);
    }

    private void showFinishPay(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            DebugLog.log(LOG_TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill bill = payInfo.billBasic;
        // Unlike the normal view, no total or deductions are shown; an additional-fee message is
        // added instead.
        mView.setMode(Mode.FinishPay);
        showNeedPayFee(payInfo.billBasic);
        showAdditionalFee(bill);
        showActions(bill);
    }

    /**
     * Needs no PayInfo. The canceled text gets spans over its whole length in the
     * ride_color_666666 color at 14dp.
     */
    protected void showClosePay() {
        mView.setMode(Mode.ClosePay);
        // With ClosePayView, enabled true makes its icon visible.
        mView.setEnabledState(true);
        String order_canceled = ResourceUtils.getString(mContext, R.string.ride_order_canceled);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(order_canceled);
        spannableStringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ride_color_666666)), 0, order_canceled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(new AbsoluteSizeSpan(14, true), 0, order_canceled.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mView.setMessage(spannableStringBuilder);
    }

    private void showCashPayed(PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            DebugLog.log(LOG_TAG, "payInfo or payInfo.billBasic  ==null");
            return;
        }
        BasicBill bill = payInfo.billBasic;
        mView.setMode(Mode.CashPayed);
        // An empty billText leaves the message untouched; otherwise it is styled at 12dp in the
        // same color as the closed text.
        if (!TextUtils.isEmpty(bill.billText)) {
            SpannableString sp = new SpannableString(bill.billText);
            sp.setSpan(new AbsoluteSizeSpan(12, true), 0, bill.billText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.ride_color_666666)), 0, bill.billText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mView.setMessage(sp);
        }
    }

    private void showAdditionalFee(BasicBill bill) {
        if (bill == null) {
            return;
        }
        // The text is shown only when additional_fee_text is non-empty and
        // additional_fee_text_color is present. A color value of exactly 1.0 wraps the text in
        // braces for highlightDefault; any other value shows it plain. The cast means the color
        // entry must be a Double.
        HashMap extra = bill.extra;
        if (extra != null && extra.containsKey("additional_fee_text")) {
            String text = (String) (extra.get("additional_fee_text"));
            if (!TextUtils.isEmpty(text) && extra.containsKey("additional_fee_text_color")) {
                if (1.0d == ((Double) extra.get("additional_fee_text_color"))) {
                    mView.setMessage(SpannableTextUtils.highlightDefault("{" + text + "}"));
                } else {
                    mView.setMessage(text);
                }
            }
        }

    }

    private void showTotalFee(BasicBill bill) {
        String totalFeeTitle = bill.total_fee_title;
        String totalFeeText = bill.pay_fee_desc_left + bill.totalFeeText + bill.pay_fee_desc_right;
        String totalFeeIcon = bill.total_fee_include_text;
        mView.setTotalPayArea(totalFeeTitle, totalFeeText, totalFeeIcon);
    }

    protected void showNeedPayFee(BasicBill bill) {
        String needPayFeeLeft = bill.leftDes;
        String needPayFeeRight = bill.rightDes;
        String needPayFeeText = bill.need_pay_fee_text;

        // When both side descriptions are empty, the price is the prefix string plus
        // need_pay_fee_text formatted by ride_pay_value. Otherwise it is left + text + right with
        // a null side taken as empty, so left "Pay ", right null and text "5.00" give "Pay 5.00".
        if (TextUtils.isEmpty(needPayFeeLeft) && TextUtils.isEmpty(needPayFeeRight)) {
            String payFeeTitle = ResourceUtils.getString(mContext, R.string.ride_car_noti_endservice_pay_pre) + ResourceUtils.getString(mContext, R.string.ride_pay_value, needPayFeeText);
            mView.setPrice(payFeeTitle);
        } else {
            mView.setPrice((needPayFeeLeft == null ? "" : needPayFeeLeft) + needPayFeeText + (needPayFeeRight == null ? "" : needPayFeeRight));
        }
    }

    protected void showActions(BasicBill bill) {
        ActionType[] actionTypes = bill.actionTypes;
        if (actionTypes != null && actionTypes.length > 0) {
            ArrayList<FeeItem> items = new ArrayList<>();
            // Null entries and entries with empty names are skipped. Each kept action becomes a
            // PayFeeItem of its type with a highlighted name, and the list built so far is passed
            // after every non-null entry, so the last call carries every named action.
            for (int i = 0; i < actionTypes.length; i++) {
                ActionType actionType = actionTypes[i];
                if (actionType != null) {
                    if (!TextUtils.isEmpty(actionType.name)) {
                        FeeItem item = new PayFeeItem(actionType.type, SpannableTextUtils.highlightDefault(actionType.name));
                        items.add(item);
                    }
                    mView.setJumpableItems(items);
                }
            }
        }
    }

    private void showDeductions(PayInfo payInfo) {
        DetailBill bill = payInfo.billDetail;
        // A missing detail bill or deduction array shows nothing, and null entries are skipped.
        if (bill == null || bill.deductions == null) {
            return;
        }
        DeductionInfo[] info = bill.deductions;
        for (int i = 0; i < info.length; i++) {
            DeductionInfo deductionInfo = info[i];
            if (deductionInfo != null) {
                showDeduction(deductionInfo);
            }
        }
    }

    /**
     * Missing name and deduction text are written back into the DeductionInfo itself, so later
     * readers see the filled values. An existing deduction text is shown as is.
     */
    private void showDeduction(DeductionInfo info) {
        String costValue = FormattedText.formatCents(info.cost);
        if (TextUtils.isEmpty(info.name)) {
            info.name = ResourceUtils.getString(mContext, R.string.oc_uni_pay_voucher_deduction);
        }
        if (!TextUtils.isEmpty(info.deduction)) {
            mView.setLabelAndValue(info.name, info.deduction);
            return;
        }
        // Statuses 1 and 5 show the formatCents output of cost; 2 shows the choose text; 4 shows
        // the not-supported text; 3 and any unlisted status show the no-voucher text.
        switch (info.status) {
            case 1:
                info.deduction = ResourceUtils.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, costValue);
                break;
            case 2:
                info.deduction = ResourceUtils.getString(mContext, R.string.oc_uni_pay_voucher_deduction_choose);
                break;
            case 3:
                info.deduction = ResourceUtils.getString(mContext, R.string.oc_uni_pay_no_voucher);
                break;
            case 4:
                info.deduction = ResourceUtils.getString(mContext, R.string.oc_uni_pay_not_support_voucher);
                break;
            case 5:
                info.deduction = ResourceUtils.getString(mContext, R.string.oc_uni_pay_voucher_deduction_value, costValue);
                break;
            default:
                info.deduction = ResourceUtils.getString(mContext, R.string.oc_uni_pay_no_voucher);
                break;
        }
        mView.setLabelAndValue(info.name, info.deduction);
    }

    /**
     * Returns the url of the first action whose type matches, or "" when payInfo, billBasic or a
     * match is missing. A null url is treated as empty by onActionClick.
     */
    private String getActionUrl(int type) {
        if (payInfo == null || payInfo.billBasic == null) {
            return "";
        }
        ActionType[] actionTypes = payInfo.billBasic.actionTypes;
        if (actionTypes != null && actionTypes.length > 0) {
            for (int i = 0; i < actionTypes.length; i++) {
                ActionType actionType = actionTypes[i];
                if (actionType != null && actionType.type == type) {
                    return actionType.url;
                }
            }
        }
        return "";
    }

    /**
     * Opens the URL through RideNavigator exactly as given, with no token appended.
     */
    private void openWebUrl(String url) {

        WebPageParams params = new WebPageParams();
        params.url = url;

        RideNavigator.openWebPage(mContext, params);
    }

    abstract protected int getPayScene();

    abstract protected String getOrderId();

    abstract protected String getPayFor();

    /**
     * Unified pay is used unless the config flag checked here is enabled; onInit passes the value
     * to createUnifiedPay.
     */
    protected boolean useUnifiedPay() {
        return !BizServices.getConfig().isEnabled("ofo");
    }
}
