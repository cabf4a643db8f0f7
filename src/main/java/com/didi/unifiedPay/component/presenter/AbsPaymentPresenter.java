/*
 * Runs a cashier page over the unified pay controller. onAdd saves the bundle, builds the
 * controller with the order id and the shared pay callback, then asks for the bill. The bill goes
 * to requestPayInfoResult, which branches on payStatus, and showPayInfo fills the view and the
 * channel list. The chosen channel's index refers to both that list and the items shown. startPay
 * turns the chosen channel into pay parameters, and doPay starts the payment with the same
 * callback. Every outcome, from loading a bill or from paying, comes back through the overridable
 * hooks onPaySuccessed, onPrePayFailed, onPayFailed and onPayCanceled. Once mCurrentState is
 * PaySuccess, later bills are ignored. getPayInfo and startPay quietly do nothing until initPayApi
 * has run.
 */
package com.didi.unifiedPay.component.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.didi.unified.pay.R;
import com.didi.unifiedPay.UnifiedPaySystem;
import com.didi.unifiedPay.component.PayController;
import com.didi.unifiedPay.component.PayHost;
import com.didi.unifiedPay.component.model.PayChannelItem;
import com.didi.unifiedPay.component.model.PayState;
import com.didi.unifiedPay.component.view.IPayView;
import com.didi.unifiedPay.component.view.PayBtnState;
import com.didi.unifiedPay.sdk.internal.PayCallback;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.internal.UnifiedPayController;
import com.didi.unifiedPay.sdk.model.BasicBill;
import com.didi.unifiedPay.sdk.model.DetailBill;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.Error;
import com.didi.unifiedPay.util.UnipayTextUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The cashier's logic: loads the order's bill through the unified pay controller, shows it on the
 * view (title, fee, channels, pay button), pays with the chosen channel and reports the outcome
 * through the hooks its subclasses override.
 */
public abstract class AbsPaymentPresenter<V extends IPayView> extends PayController<V> {

    /** requestPayInfo types: load (or reload) the bill. */
    protected static final int REQUEST_TYPE_REFRESH = 2;

    /** The bill's payStatus values the cashier acts on; any other (1 unpaid, 2 paying) shows the bill. */
    protected static final int PAY_STATUS_ERROR = 0;
    /**
     * These values are compared with payInfo.payStatus and with the statuses that onPayStatus
     * receives.
     */
    protected static final int PAY_STATUS_PAID = 3;
    protected static final int PAY_STATUS_FAILED = 4;
    protected static final int PAY_STATUS_PAID_DEDUCTED = 5;
    protected static final int PAY_STATUS_CLOSED = 7;

    protected FragmentManager mFragmentManager;
    protected UnifiedPayController mUnifiedPaySystem;
    protected PayState mCurrentState;
    protected Bundle mBundle;
    protected PayInfo mLastPayInfo;

    /**
     * Filled alongside the items list shown on the view, with null channels skipped in both, so a
     * position on the view is a position here.
     */
    private final List<ExternalPayChannel> mChannels = new ArrayList<>();
    /**
     * -1 means no channel is chosen.
     */
    private int mSelectedChannel = -1;

    public AbsPaymentPresenter(Context context, FragmentManager fragmentManager) {
        this(context, fragmentManager, null, null);
    }

    public AbsPaymentPresenter(Context context, FragmentManager fragmentManager, String extra, PayHost payHost) {
        super(context, fragmentManager, extra, payHost);
        this.mFragmentManager = fragmentManager;
    }

    protected abstract int getBid();

    protected abstract String getOrderId();

    /** False pays against the test environment. */
    protected boolean isOnlineEnv() {
        return true;
    }

    /** The test environment's host, for the subclasses that pay against one. */
    protected String getOfflineEnv() {
        return "";
    }

    /** The WeChat app id the WeChat channel pays with; empty for the app's own. */
    public String getWxAppid() {
        return "";
    }

    @Override
    public void onAdd(Bundle bundle) {
        super.onAdd(bundle);
        mBundle = bundle;
        // initPayApi must come before getPayInfo; otherwise getPayInfo sees no controller and
        // returns.
        initPayApi();
        getPayInfo();
    }

    @Override
    public void onRemove() {
        super.onRemove();
        if (mUnifiedPaySystem != null) {
            mUnifiedPaySystem.dismiss();
        }
    }

    protected void initPayApi() {
        // The third argument is !isOnlineEnv(), so a subclass that returns false gets the test
        // environment; the order id is read just once, here.
        mUnifiedPaySystem = UnifiedPaySystem.createUnifiedPay(mContext, true, !isOnlineEnv());
        mUnifiedPaySystem.setOrderId(getOrderId());
        // startPay passes this same callback, so results of both the bill and the payment reach
        // the hooks below.
        mUnifiedPaySystem.setCallback(mPayCallback);
    }

    /** Loads the bill; the answer goes to requestPayInfoResult. */
    public void getPayInfo() {
        if (mUnifiedPaySystem == null) {
            return;
        }
        if (mView != null) {
            mView.showLoadingPop(R.string.oc_pay_loading_state_string);
        }
        mUnifiedPaySystem.requestPayInfo(REQUEST_TYPE_REFRESH, new ResultCallback<PayInfo>() {
            @Override
            public void onSuccess(PayInfo result) {
                requestPayInfoResult(true, result, null, 0);
            }

            @Override
            public void onFailure(Error error) {
                // A null error becomes a null message and code -1; requestPayInfoResult then shows
                // the network-failure text in place of the null message.
                requestPayInfoResult(false, null, error == null ? null : error.msg, error == null ? -1 : error.errno);
            }
        });
    }

    protected void requestPayInfoResult(boolean success, PayInfo payInfo, String errorMsg, int errorCode) {
        if (mView != null) {
            mView.hideLoadingPop(true);
        }
        if (!success || payInfo == null) {
            // Clearing the bill also blocks startPay until a later load succeeds.
            mLastPayInfo = null;
            showError(TextUtils.isEmpty(errorMsg) ? mContext.getString(R.string.oc_pay_net_failed) : errorMsg);
            return;
        }
        mLastPayInfo = payInfo;
        // A bill that arrives after the payment succeeded must not replace the success view.
        if (mCurrentState == PayState.PaySuccess) {
            return;
        }
        // Example: status 5 goes to gotoPayedPage, 7 shows the closed text, 0 shows the server's
        // message, and 1 or 2 fall to the default and show the bill.
        switch (payInfo.payStatus) {
            case PAY_STATUS_PAID:
            case PAY_STATUS_PAID_DEDUCTED:
                gotoPayedPage();
                break;
            case PAY_STATUS_CLOSED:
                showError(mContext.getString(R.string.oc_pay_closed));
                break;
            case PAY_STATUS_ERROR:
                showError(payInfo.statusMsg);
                break;
            case PAY_STATUS_FAILED:
                showPayInfo(payInfo);
                if (!TextUtils.isEmpty(payInfo.statusMsg) && mView != null) {
                    // Set after showPayInfo so that this title replaces the plain one it just set.
                    mView.setTitle(true, mContext.getString(R.string.pay_fail), payInfo.statusMsg);
                }
                break;
            default:
                showPayInfo(payInfo);
                break;
        }
    }

    /** Shows the bill: title, fee, the channels and the pay button. */
    protected void showPayInfo(PayInfo payInfo) {
        if (mView == null) {
            return;
        }
        mView.setTitle(false, TextUtils.isEmpty(payInfo.pay_title)
                ? mContext.getString(R.string.oc_pay_title_str) : payInfo.pay_title, "");
        BasicBill basicBill = payInfo.billBasic;
        if (basicBill != null) {
            // The server's fee text wins; if it is empty, totalFee is formatted, and a null left
            // or right description adds nothing.
            String fee = TextUtils.isEmpty(basicBill.totalFeeText)
                    ? UnipayTextUtil.format(basicBill.totalFee) : basicBill.totalFeeText;
            mView.setTotalFeeWithUnit((basicBill.leftDes == null ? "" : basicBill.leftDes) + fee
                    + (basicBill.rightDes == null ? "" : basicBill.rightDes));
        }
        DetailBill detailBill = payInfo.billDetail;
        mChannels.clear();
        // Reset on every load so that a choice from an earlier bill doesn't survive a reload.
        mSelectedChannel = -1;
        List<PayChannelItem> items = new ArrayList<>();
        if (detailBill != null && detailBill.externalChannels != null) {
            for (ExternalPayChannel channel : detailBill.externalChannels) {
                if (channel == null) {
                    continue;
                }
                // The first channel marked selected wins, and the index counts only non-null
                // channels: for [null, A(0), B(1), C(1)] it ends as 1, which is B.
                if (channel.selected == 1 && mSelectedChannel < 0) {
                    mSelectedChannel = mChannels.size();
                }
                mChannels.add(channel);
                PayChannelItem item = new PayChannelItem();
                item.channelId = channel.channel_id;
                item.payName = channel.name;
                item.iconUrl = channel.icon;
                item.payNumber = channel.channel_number;
                item.subChannelId = channel.selected_sub_id;
                items.add(item);
            }
        }
        mView.updateThirdPartPayView(items, mSelectedChannel);
        if (detailBill != null && !TextUtils.isEmpty(detailBill.payBtnTitle)) {
            mView.setPayBtnText(detailBill.payBtnTitle);
        }
        // Only an explicit payEnable of 0 disables the button; a bill with no detail leaves it
        // enabled.
        mView.setPayBtnState(detailBill != null && detailBill.payEnable == 0 ? PayBtnState.DISABLE : PayBtnState.ENABLE);
    }

    private void showError(String message) {
        if (mView != null) {
            mView.setTitle(true, mContext.getString(R.string.pay_fail), message == null ? "" : message);
            // Disabled until another load shows the bill or a failure hook enables it again.
            mView.setPayBtnState(PayBtnState.DISABLE);
        }
    }

    /** The user chose the channel at position. */
    protected void selectChannel(int position) {
        // A position out of range is ignored and the earlier choice stays.
        if (position >= 0 && position < mChannels.size()) {
            mSelectedChannel = position;
        }
    }

    /** The chosen channel of the loaded bill, or null. */
    protected ExternalPayChannel getSelectedChannel() {
        return mSelectedChannel >= 0 && mSelectedChannel < mChannels.size() ? mChannels.get(mSelectedChannel) : null;
    }

    /** Pays the loaded bill with the chosen channel. */
    protected void startPay() {
        // doPay casts mContext to Activity, so a context that isn't an Activity, or a missing
        // bill, makes this return silently.
        if (mUnifiedPaySystem == null || mLastPayInfo == null || !(mContext instanceof Activity)) {
            return;
        }
        PayParamObject param = new PayParamObject();
        ExternalPayChannel channel = getSelectedChannel();
        // With no chosen channel, the parameter object goes out with its defaults.
        if (channel != null) {
            param.thirdPayType = channel.channel_id;
            param.needSign = channel.needSign;
            param.signData = channel.signObj;
            param.needInputPwd = channel.needPasswd;
        }
        doPay(param);
    }

    protected void doPay(PayParamObject payParamObject) {
        if (mView != null) {
            // The button stays LOADING until a failure or cancel hook enables it again; on success
            // the success view is shown instead.
            mView.setPayBtnState(PayBtnState.LOADING);
        }
        mUnifiedPaySystem.startPay((Activity) mContext, payParamObject, mPayCallback);
    }

    /** The bill is paid already: the page after payment takes over. */
    public void gotoPayedPage() {
        // Only records the state; it doesn't touch the view, and any bill that arrives afterwards
        // is ignored.
        mCurrentState = PayState.PaySuccess;
    }

    protected void onPaySuccessed() {
        mCurrentState = PayState.PaySuccess;
        if (mView != null) {
            mView.hideLoadingPop(false);
            mView.showSuccessView();
        }
    }

    /** The pay request failed before the channel was reached. */
    protected void onPrePayFailed(int errorNo, String errorMsg) {
        if (mView != null) {
            mView.hideLoadingPop(true);
            mView.setTitle(true, mContext.getString(R.string.pay_fail), errorMsg == null ? "" : errorMsg);
            mView.setPayBtnState(PayBtnState.ENABLE);
        }
    }

    /** The channel answered the payment failed. */
    protected void onPayFailed(PayError payError, String errorMsg) {
        // A null error is passed on as code -1.
        onPrePayFailed(payError == null ? -1 : payError.errorCode, errorMsg);
    }

    protected void onPayCanceled() {
        if (mView != null) {
            mView.hideLoadingPop(true);
            mView.setPayBtnState(PayBtnState.ENABLE);
        }
    }

    private final PayCallback mPayCallback = new PayCallback() {
        @Override
        public void onFail(int ret, String msg) {
            onPrePayFailed(ret, msg);
        }

        @Override
        public void onComplete() {
            onPaySuccessed();
        }

        @Override
        public void onCancel() {
            onPayCanceled();
        }

        @Override
        public void onLoading(boolean show) {
            // The loading pop is driven by the controller, so it shows and hides without any page
            // action.
            if (mView == null) {
                return;
            }
            if (show) {
                mView.showLoadingPop(R.string.oc_pay_loading_state_string);
            } else {
                mView.hideLoadingPop(true);
            }
        }

        @Override
        public void onProgress(int what) {
        }

        @Override
        public void onMessage(int what, String msg) {
        }

        @Override
        public void onPayError(PayError error, String msg) {
            onPayFailed(error, msg);
        }

        @Override
        public void onPayStatus(int payStatus) {
            // Only statuses 3 and 5 count as paid here; other statuses are ignored.
            if (payStatus == PAY_STATUS_PAID || payStatus == PAY_STATUS_PAID_DEDUCTED) {
                onPaySuccessed();
            }
        }

        @Override
        public void onSignResult(int payStatus, int requestCode, SignObj signObj) {
        }

        @Override
        public void onStatusChanged(int code) {
        }

        @Override
        public void onActivityResult(android.content.Intent data, int requestCode) {
        }
    };
}
