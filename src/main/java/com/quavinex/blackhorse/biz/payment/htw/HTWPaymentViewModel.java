/*
 * Drives the payment screen for the current HT order: it fetches bill data from PayService, turns
 * it into pay-channel rows and fee rows, launches the cashier, and then polls the pay status.
 * Results reach the UI only through LiveData, and most callbacks use postValue, so they may arrive
 * from any thread. The channelId field is shared state. It is set whenever bill data marks a
 * channel as selected, or by payByChannelMode, and prePay later reads it as the third-party pay
 * type. A token-expiry errno anywhere sends a local broadcast instead of posting a result.
 */
package com.quavinex.blackhorse.biz.payment.htw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.sharesdk.onekeyshare.AppKeyManager;

import com.didi.bike.htw.data.order.HTOrder;
import com.didi.bike.htw.data.order.OrderManager;
import com.didi.bike.services.ServiceManager;
import com.didi.onekeyshare.entity.SharePlatform;
import com.didi.ride.biz.order.RideOrderManager;
import com.didi.sdk.util.HandlerUtils;
import com.didi.unifiedPay.sdk.internal.PayCallback;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.Error;
import com.quavinex.blackhorse.baseservice.payment.PayResultCallback;
import com.quavinex.blackhorse.baseservice.payment.PayService;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.analysis.Analytics;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.intent.IntentFactory;
import com.quavinex.blackhorse.biz.payment.PaymentDetail;
import com.quavinex.blackhorse.biz.payment.PaymentGroup;
import com.quavinex.blackhorse.biz.payment.PaymentInfo2;
import com.quavinex.blackhorse.biz.payment.PaymentIntent;
import com.quavinex.blackhorse.biz.payment.PaymentResult;
import com.quavinex.blackhorse.biz.payment.PaymentStatus;
import com.quavinex.blackhorse.biz.polling.HTWOrderStatusLiveData;
import com.quavinex.blackhorse.biz.task.DelayedRepeatTask;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.market.MarketPushMessage;
import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.data.ranking.PriorityItem;
import com.quavinex.blackhorse.data.ranking.TipMessage;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * All results go out through the LiveData fields below. A null value posted to paymentLiveData or
 * payDetailLiveData is the failure signal for the bill views.
 */
public class HTWPaymentViewModel extends BaseViewModel {

    /**
     * 轮询支付状态
     */
    private class PayStatusPoller extends DelayedRepeatTask {

        private Context context;
        private PayService payService;

        /**
         * The run cap and the delay go straight to DelayedRepeatTask. The PayService is looked up
         * once here and reused on every tick.
         */
        public PayStatusPoller(Context context, int maxRunTime, int delayMillis) {
            super(maxRunTime, delayMillis);
            this.context = context;
            payService = ServiceManager.getInstance().getService(context, PayService.class);
        }


        /**
         * Each tick registers a fresh PayResultCallback and reads the status from
         * response.getPayInfo(). Status 1 and unknown statuses call advance(), status 3 calls
         * succeed(), status 7 posts CLOSE_ERROR, and status 4 posts a message-only status and
         * neither advances nor succeeds.
         */
        @Override
        protected void onTick() {


            payService.addPayCallback(new PayResultCallback() {
                @Override
                public void onSuccess(PayService response) {
                    PayInfo payInfo = response.getPayInfo();
                    int count = payInfo.payStatus;
                    String statusMsg = payInfo.statusMsg;
                    switch (count) {


                        case 1: // 待支付
                            advance();
                            break;

                        case 7: // 取消
                            postPayError(
                                    HTWPaymentViewModel.this.CLOSE_ERROR,
                                    ""
                            );
                            break;


                        case 3: // 支付成功
                            succeed();
                            break;
                        case 4: // 支付失败
                            PaymentStatus paymentStatus = new PaymentStatus();
                            // An empty server message falls back to the default failure string, so
                            // the status posted for failure always carries text.
                            paymentStatus.message = TextUtils.isEmpty(statusMsg) ? context.getString(R.string.bh_pay_status_msg_fail_default) : statusMsg;
                            queryResultLiveData.postValue(paymentStatus);
                            break;


                        default:
                            advance();
                            break;
                    }


                }

                @Override
                public void onFailure(Error error) {
                    // On token expiry this tick sends the retry broadcast and does not call
                    // advance(). Any other error advances as if the status were still pending.
                    if (error.errno == ERROR_CODE_TOKEN_EXPIRE) {
                        sendRetryBroadcast(context);
                    } else {
                        advance();
                    }
                }
            });

        }

        /**
         * Starting a poll posts a visible PaymentStatus, which is the same value a confirmed
         * payment produces elsewhere in this class.
         */
        @Override
        protected void onStart() {
            notifyQuerySuccess();
        }

        /**
         * When the task finishes, a hidden and locked status is posted via notifyQueryFailure.
         */
        @Override
        protected void onFinished() {
            notifyQueryFailure();
        }
    }


    /**
     * This is a no-op PayCallback, so callers override only the events they need. startPay
     * overrides onComplete, and prePay forwards only onComplete to it.
     */
    class EmptyPayListener implements PayCallback {

        @Override
        public void onPayStatus(int i) {

        }

        @Override
        public void onSignResult(int i, int i1, SignObj signObj) {

        }

        @Override
        public void onLoading(boolean b) {

        }

        @Override
        public void onProgress(int i) {

        }

        @Override
        public void onMessage(int i, String s) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onPayError(PayError payError, String s) {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onFail(int i, String s) {

        }

        @Override
        public void onActivityResult(Intent intent, int i) {

        }

        @Override
        public void onStatusChanged(int i) {

        }
    }


    /**
     * Holds the bill built by buildPayDetail. Null is posted here when the order fetch or the
     * contract signing fails.
     */
    private MutableLiveData<PaymentInfo2> payDetailLiveData = createLiveData();

    private MutableLiveData<ApiResult> resourceLiveData = createLiveData();

    /**
     * This level is posted when the server reports pay status 7. A listener can tell it apart from
     * the raw PayError codes posted by prePay.
     */
    private static final int CLOSE_ERROR = 6;
    /**
     * This is the single status channel for the poller, notifyQuerySuccess, notifyQueryFailure and
     * postPayError, so its value carries the latest outcome from whichever path ran last.
     */
    private MutableLiveData<PaymentStatus> queryResultLiveData = createLiveData();
    private MutableLiveData<Object> countsLiveData = createLiveData();

    private MutableLiveData<PaymentGroup> eventLiveData = createLiveData();

    /**
     * A PaymentResult with success set to true marks the start of polling. A new PaymentResult
     * without success set is posted after each requestPayment or payWithOrder reply.
     */
    private MutableLiveData<PaymentResult> loadingStateLiveData = createLiveData();

    private MutableLiveData<Boolean> flagLiveData = createLiveData();
    private MutableLiveData<MarketPushMessage> marketLiveData = createLiveData();

    /**
     * Holds the bill from applyPayInfo. getPayFee reads its current value, and null is posted on
     * every failure path of payByResource.
     */
    MutableLiveData<PaymentDetail> paymentLiveData = createLiveData();
    private MutableLiveData<ApiResult> resultLiveData = createLiveData();
    private MutableLiveData<ApiResult> statusLiveData = createLiveData();

    private MutableLiveData<ApiResult> extraLiveData = createLiveData();
    private MutableLiveData<ApiResult<List<PriorityItem>>> channelListLiveData = createLiveData();
    private MutableLiveData<ApiResult> pendingLiveData = createLiveData();

    /**
     * Relays the Intent and result code that the cashier hands to PayCallback.onActivityResult.
     */
    private MutableLiveData<PaymentIntent> activityResultLiveData = createLiveData();

    /**
     * This is the channel used when prePay builds its params. If several channels have selected ==
     * 1, the last one in server order wins, because each such channel overwrites this field in
     * applyPayInfo and buildPayDetail.
     */
    private int channelId;
    private MutableLiveData<HTOrder> orderStatusLiveData = new HTWOrderStatusLiveData();
    /**
     * This guard ensures only one delayed poll is pending from startQueryLoop at a time.
     */
    private boolean pollingScheduled = false;


    /**
     * This maps a server channel id to its row: 128 gives the Ali row, 127 the Weixin row and 135
     * the bank row. Any other id returns null, and callers skip it. The id is the row's rank, which
     * the pay pages hand back when the row is chosen.
     */
    public CountLimit buildChannel(int channelId) {
        CountLimit channel = null;
        if (channelId == 128) {
            channel = new CountLimit(R.drawable.bh_ali_icon, R.string.bh_ali_pay);
            channel.rank = channelId;
        } else if (channelId == 127) {
            channel = new CountLimit(R.drawable.bh_weixin_icon, R.string.bh_weixin_pay);
            channel.rank = channelId;
        } else if (channelId == 135) {
            channel = new CountLimit(R.drawable.bh_bank_icon, R.string.bh_bank_pay);
            channel.rank = channelId;
        }

        return channel;
    }

    /**
     * The id 127 is the Weixin row id in buildChannel, so this reflects the last id stored in
     * channelId.
     */
    public boolean isWeixinSelected() {
        return channelId == 127;
    }


    /**
     * This is the resource last passed to payByResource. Mode 3 of payByChannelMode and
     * payByTokenMode reuses it, and if it was never set, applyPayInfo posts null.
     */
    private TipMessage payParam;


    /**
     * A null resource posts null at once. Otherwise the resource is stored for later re-pricing,
     * and its title is sent as the contract's first argument.
     */
    public void payByResource(final Context context, final TipMessage resource) {
        if (resource == null) {
            paymentLiveData.postValue(null);
            return;
        }
        payParam = resource;
        PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        payService.signContractWithExtra(context, resource.title, null, null, null, null, new PayResultCallback() {

            @Override
            public void onSuccess(PayService response) {
                applyPayInfo(context, resource, response.getPayInfo());
            }

            @Override
            public void onFailure(Error error) {
                // After a token expiry the broadcast is the only reaction, and no value is posted.
                if (error.errno == ERROR_CODE_TOKEN_EXPIRE) {
                    sendRetryBroadcast(context);
                } else if (error.errno == ERROR_CODE_ORDER_NO_CHANGED) {
                    // When the order number has changed, this calls itself again with the same
                    // resource and makes a new signing request each time.
                    payByResource(context, resource);
                } else {
                    paymentLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * These are server error numbers checked in the failure callbacks. TOKEN_EXPIRE is checked on
     * every request path, and the two OUT_TRADE codes are checked only in prePay.
     */
    private static final int ERROR_CODE_ORDER_NO_CHANGED = 7;

    private static final int ERROR_CODE_TOKEN_EXPIRE = 800501;
    private static final int ERROR_CODE_OUT_TRADE = 11;
    private static final int ERROR_CODE_OUT_TRADE_ID = 500101;


    /**
     * An immediate poll allows a run cap of 3 and a deferred poll a cap of 1, with 3000 ms as the
     * delay in both cases. For example, beginPolling passes true and the task gets (3, 3000).
     */
    private void startPolling(Context context, boolean immediate) {
        PayStatusPoller task = new PayStatusPoller(
                context,
                immediate ? 3 : 1,
                3000
        );
        // A new task is built on every call, so two calls close together run two independent
        // pollers.
        task.run();
    }


    /**
     * Posts a visible status with no level or message. Both the poller's onStart and a
     * server-reported status 3 lead here.
     */
    private void notifyQuerySuccess() {
        PaymentStatus success = new PaymentStatus();
        success.visible = true;
        queryResultLiveData.postValue(success);
    }


    /**
     * Converts one PayInfo into a PaymentDetail holding channel rows and fee rows for the
     * resource-based flow. Missing bill data or a missing resource posts null instead.
     */
    private void applyPayInfo(Context context, TipMessage resource, PayInfo data) {
        if (data == null || data.billBasic == null) {
            paymentLiveData.postValue(null);
            return;
        }
        if (resource == null) {
            paymentLiveData.postValue(null);
            return;
        }

        PaymentDetail paymentDetail = new PaymentDetail();

        // orderId receives the formatted shouldPayFee and createdAt receives the raw totalFee, and
        // getPayFee later returns that createdAt value.
        paymentDetail.orderId = FormatUtils.formatCents(data.billBasic.shouldPayFee);
        paymentDetail.createdAt = data.billBasic.totalFee;

        // Channel ids that buildChannel does not know are skipped, so items can end up empty even
        // when the server sent channels.
        ArrayList<CountLimit> items = new ArrayList<>();
        if (data.billDetail != null && data.billDetail.externalChannels != null && data.billDetail.externalChannels.length > 0) {
            for (ExternalPayChannel channel : data.billDetail.externalChannels) {
                CountLimit item = buildChannel(channel.channel_id);
                if (item == null) {
                    continue;
                }
                // Ids are compared as strings because the resource holds the channel id as a String (iconUrl). The matching
                // channel is pinned and gets the resource message (linkUrl).
                if (TextUtils.equals(String.valueOf(channel.channel_id), resource.iconUrl)) {
                    item.pinned = true;
                    item.tag = resource.linkUrl;
                }
                // A selected channel gets the flag and also becomes the pay type that prePay will
                // use.
                if (channel.selected == 1) {
                    item.flagged = true;
                    channelId = channel.channel_id;
                }

                items.add(item);
            }
        }
        paymentDetail.items = items;


        ArrayList<BannerInfo> channels = new ArrayList<>();

        // The first fee row is always the total. For example, a totalFee of 1250 shows as
        // formatAmountAuto(1250) followed by the money unit, both in the grey color.
        BannerInfo bannerInfo1 = new BannerInfo();
        String summary = "{" + context.getString(R.string.bh_sum_fee) + "}";

        bannerInfo1.title = TextHighlightUtils.highlightColor(summary, context.getResources().getColor(R.color.bh_color_999999));

        String price = FormatUtils.formatAmountAuto(data.billBasic.totalFee) + context.getString(R.string.bh_unit_money);
        String priceStyle = "{" + price + "}";
        bannerInfo1.summary = TextHighlightUtils.highlightColor(priceStyle, context.getResources().getColor(R.color.bh_color_999999));
        channels.add(bannerInfo1);

        // Each deduction adds a row, but only type 1 fills it in. Any other type adds a BannerInfo
        // with no fields set.
        if (data.billDetail != null && data.billDetail.deductions != null && data.billDetail.deductions.length > 0) {
            for (DeductionInfo deductionInfo : data.billDetail.deductions) {
                BannerInfo bannerInfo2 = new BannerInfo();

                // A type 1 row shows "-" plus the formatted cost and is enabled. Status 2 swaps
                // the text to "not chosen", and status 3 or 4 swaps it to "not exist", greys it
                // out and disables the row.
                if (deductionInfo.type == 1) {
                    String style3 = "{" + deductionInfo.name + "}";
                    bannerInfo2.title = TextHighlightUtils.highlightColor(style3, context.getResources().getColor(R.color.bh_color_FF7D41));
                    String text = "-" + FormatUtils.formatAmountAuto(deductionInfo.cost) + context.getString(R.string.bh_unit_money);
                    bannerInfo2.enabled = true;
                    if (deductionInfo.status == 2) {
                        text = context.getString(R.string.bh_deduction_not_choose);
                    } else if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        text = context.getString(R.string.bh_deduction_not_exist);
                        bannerInfo2.enabled = false;
                    }
                    String style2 = "{" + text + "}";

                    // Only the summary color depends on the status. The title stays orange here,
                    // unlike buildPayDetail, which also greys the title.
                    if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        bannerInfo2.summary = TextHighlightUtils.highlightColor(style2, context.getResources().getColor(R.color.bh_color_999999));
                    } else {
                        bannerInfo2.summary = TextHighlightUtils.highlightColor(style2, context.getResources().getColor(R.color.bh_color_FF7D41));
                    }


                    // The view type is 2 for type 1 deductions in both builders.
                    bannerInfo2.type = 2;
                }

                channels.add(bannerInfo2);
            }
        }

        paymentDetail.channels = channels;

        // Status 3 posts the bill and marks the query visible. Status 7 posts only CLOSE_ERROR and
        // leaves the old bill in place. Every other status just posts the bill.
        if (data.payStatus == 3) {
            //已支付
            paymentLiveData.postValue(paymentDetail);
            notifyQuerySuccess();
        } else if (data.payStatus == 7) {
            postPayError(CLOSE_ERROR, "");
        } else {
            paymentLiveData.postValue(paymentDetail);
        }

    }

    /**
     * Builds the PaymentInfo2 for the order flow. data must be non-null, but billBasic and
     * billDetail may each be missing.
     */
    private void buildPayDetail(Context context, PayInfo data) {

        PaymentInfo2 payDetail = new PaymentInfo2();


        List<BannerInfo> feeRows = new ArrayList<>();
        // Without billBasic, amount and totalFee stay unset and no total row is added.
        if (data.billBasic != null) {
            payDetail.amount = data.billBasic.shouldPayFee;
            payDetail.totalFee = data.billBasic.totalFee;
            BannerInfo total = new BannerInfo();
            String orderSummary = data.billBasic.total_fee_title;
            // The include text is added in parentheses only when it is non-empty. For example, a
            // title "Total" with include text "tax" becomes "Total(tax)".
            if (!TextUtils.isEmpty(data.billBasic.total_fee_include_text)) {
                orderSummary = orderSummary + "(" + data.billBasic.total_fee_include_text + ")";
            }
            orderSummary = "{" + orderSummary + "}";
            total.title = TextHighlightUtils.highlightColor(orderSummary, context.getResources().getColor(R.color.bh_color_999999));

            String price = FormatUtils.formatAmountAuto(data.billBasic.totalFee) + context.getString(R.string.bh_unit_money);
            String priceStyle = "{" + price + "}";
            total.summary = TextHighlightUtils.highlightColor(priceStyle, context.getResources().getColor(R.color.bh_color_999999));
            feeRows.add(total);
        }

        if (data.billDetail != null && data.billDetail.deductions != null && data.billDetail.deductions.length > 0) {
            for (DeductionInfo deductionInfo : data.billDetail.deductions) {
                BannerInfo bannerInfo = new BannerInfo();

                // In this builder every deduction row is disabled whatever its status. Status 3 or
                // 4 greys both title and summary, and any other status shows both in orange.
                if (deductionInfo.type == 1) {

                    String text = "-" + FormatUtils.formatAmountAuto(deductionInfo.cost) + context.getString(R.string.bh_unit_money);
                    bannerInfo.enabled = false;
                    if (deductionInfo.status == 2) {
                        text = context.getString(R.string.bh_deduction_not_choose);
                    } else if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        text = context.getString(R.string.bh_deduction_not_exist);
                        bannerInfo.enabled = false;
                    }
                    if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        String style2 = "{" + text + "}";
                        bannerInfo.summary = TextHighlightUtils.highlightColor(style2, context.getResources().getColor(R.color.bh_color_999999));
                        String style3 = "{" + deductionInfo.name + "}";
                        bannerInfo.title = TextHighlightUtils.highlightColor(style3, context.getResources().getColor(R.color.bh_color_999999));
                    } else {
                        String style2 = "{" + text + "}";
                        bannerInfo.summary = TextHighlightUtils.highlightColor(style2, context.getResources().getColor(R.color.bh_color_FF7D41));
                        String style3 = "{" + deductionInfo.name + "}";
                        bannerInfo.title = TextHighlightUtils.highlightColor(style3, context.getResources().getColor(R.color.bh_color_FF7D41));
                    }
                    bannerInfo.type = 2;

                } else if (deductionInfo.type == 5) {
                    // Type 5 deductions follow the same text and color rules as type 1 but get
                    // view type 1. Deductions of any other type add an empty row.
                    String style3 = "{" + deductionInfo.name + "}";

                    bannerInfo.title = TextHighlightUtils.highlightColor(
                            style3,
                            context.getResources().getColor(R.color.bh_color_FF7D41)
                    );
                    String text = "-" + FormatUtils.formatAmountAuto(deductionInfo.cost) + context.getString(R.string.bh_unit_money);
                    bannerInfo.enabled = false;
                    if (deductionInfo.status == 2) {
                        text = context.getString(R.string.bh_deduction_not_choose);
                    } else if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        text = context.getString(R.string.bh_deduction_not_exist);
                        bannerInfo.enabled = false;
                    }
                    if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        String style2 = "{" + text + "}";
                        bannerInfo.summary = TextHighlightUtils.highlightColor(
                                style2,
                                context.getResources().getColor(R.color.bh_color_999999)
                        );
                        bannerInfo.title = TextHighlightUtils.highlightColor(
                                style3,
                                context.getResources().getColor(R.color.bh_color_999999)
                        );
                    } else {
                        String style2 = "{" + text + "}";
                        bannerInfo.summary = TextHighlightUtils.highlightColor(
                                style2,
                                context.getResources().getColor(R.color.bh_color_FF7D41)
                        );
                        bannerInfo.title = TextHighlightUtils.highlightColor(
                                style3,
                                context.getResources().getColor(R.color.bh_color_FF7D41)
                        );
                    }

                    bannerInfo.type = 1;
                }
                feeRows.add(bannerInfo);
            }
        }

        payDetail.feeRows = feeRows;

        // The raw status is copied so the view can read it, for example 2 when a payment is still
        // in progress.
        payDetail.payStatus = data.payStatus;
        // When no external channels are returned, payChannels stays unset instead of an empty list.
        if (data.billDetail != null && data.billDetail.externalChannels != null && data.billDetail.externalChannels.length > 0) {
            List<CountLimit> payChannels = new ArrayList<>();
            for (ExternalPayChannel channel : data.billDetail.externalChannels) {
                CountLimit item = buildChannel(channel.channel_id);
                if (item == null) {
                    continue;
                }

                if (channel.selected == 1) {
                    item.flagged = true;
                    channelId = channel.channel_id;
                }

                payChannels.add(item);
            }
            payDetail.payChannels = payChannels;
        }

        // Status 2 shows the server message as the label, posts the bill and then starts an
        // immediate poll with its loading signal. Status 3 marks the query visible, status 7 posts
        // CLOSE_ERROR without a bill, and any other status just posts the bill.
        if (data.payStatus == 3) {
            //已支付
            payDetailLiveData.postValue(payDetail);
            notifyQuerySuccess();
        } else if (data.payStatus == 2) {
            payDetail.label = data.statusMsg;
            payDetailLiveData.postValue(payDetail);
            beginPolling(context);
        } else if (data.payStatus == 7) {
            postPayError(CLOSE_ERROR, "");
        } else {
            payDetailLiveData.postValue(payDetail);
        }
    }

    /**
     * With a PayInfo this only builds the detail. Without one it pays the current HT order, first
     * fetching its outTradeId when that is empty.
     */
    public void submitPay(final Context context, PayInfo payInfo) {
        final PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        if (payInfo == null) {
            // The current order is used without a null check, so this path needs RideOrderManager
            // to hold an order.
            final HTOrder order = RideOrderManager.getInstance().getCurrentHtOrder();
            if (TextUtils.isEmpty(order.outTradeId)) {
                OrderManager.getInstance().fetchOutTradeId(order.orderId, new OrderManager.TradeIdCallback() {
                    @Override
                    public void onSuccess(String outTradeId) {
                        // The fetched id is stored on the shared order object, so a later call
                        // with the same order skips the fetch.
                        order.outTradeId = outTradeId;
                        payHtOrder(payService, context, order);
                    }


                    @Override
                    public void onFail(int code, String msg) {
                        if (code == ERROR_CODE_TOKEN_EXPIRE) {
                            sendRetryBroadcast(context);
                        } else {
                            // Any fetch failure other than token expiry posts null to the detail
                            // LiveData.
                            payDetailLiveData.postValue(null);
                        }
                    }
                });
            } else {
                payHtOrder(payService, context, order);
            }
        } else {
            buildPayDetail(context, payInfo);
        }
    }

    /**
     * Signs with outTradeId first and the numeric orderId as a string second. The remaining extra
     * arguments are empty strings, whereas payByResource passes nulls.
     */
    private void payHtOrder(PayService payService, final Context context, final HTOrder order) {

        payService.signContractWithExtra(context, order.outTradeId, "" + order.orderId, "", "", "", new PayResultCallback() {
            @Override
            public void onSuccess(PayService response) {
                PayInfo data = response.getPayInfo();
                buildPayDetail(context, data);
            }

            @Override
            public void onFailure(Error error) {
                if (error.errno == ERROR_CODE_TOKEN_EXPIRE) {
                    sendRetryBroadcast(context);
                } else {
                    payDetailLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * The posted status is hidden and locked. The poller's onFinished reaches this when its runs
     * end.
     */
    private void notifyQueryFailure() {
        Logger.log("HTWPaymentViewModel", "onQueryPayStatusFailure");
        PaymentStatus paymentStatus = new PaymentStatus();
        paymentStatus.visible = false;
        paymentStatus.locked = true;
        queryResultLiveData.postValue(paymentStatus);
    }


    /**
     * Sets payType to 3 before the cashier opens. When the cashier reports completion, a deferred
     * status poll starts.
     */
    public void startPay(final Activity activity) {
        payType = 3;
        prePay(activity, new EmptyPayListener() {
            @Override
            public void onComplete() {
                startQueryLoop(activity);
            }
        });
    }

    /**
     * Opens the PayService cashier with channelId as the third-party type and the Weixin app key
     * from AppKeyManager. The caller's listener hears only onComplete.
     */
    private void prePay(final Activity activity, final EmptyPayListener listener) {
        PayService payService = ServiceManager.getInstance().getService(activity, PayService.class);
        PayParamObject params = new PayParamObject();
        // channelId must already hold the chosen channel, either from a selected bill channel or
        // from payByChannelMode. Otherwise it keeps its last value, which is 0 on a new model.
        params.thirdPayType = channelId;
        params.wXAppId = AppKeyManager.getManager().getKey(activity, SharePlatform.WXCHAT_PLATFORM);
        // 支付收银台
        payService.startPay(activity, params, new PayCallback() {
            @Override
            public void onCancel() {

            }


            @Override
            public void onFail(int errorCode, String errorInfo) {
                Logger.log("HTWPaymentViewModel", "onPrePayFail" + errorCode + "s is " + errorInfo);
                Analytics.newEvent("bicy_p_dev_pay_request_fail")
                        .param("code", errorCode)
                        .param("path", "prePay")
                        .send(activity);
                // Every code except token expiry ends up as an error status carrying the code as
                // its level and the error text as its message.
                if (errorCode == ERROR_CODE_OUT_TRADE || errorCode == ERROR_CODE_OUT_TRADE_ID) {
                    postPayError(errorCode, errorInfo);
                } else if (errorCode == ERROR_CODE_TOKEN_EXPIRE) {
                    sendRetryBroadcast(activity);
                } else {
                    postPayError(errorCode, errorInfo);
                }
            }

            @Override
            public void onPayError(PayError error, String message) {
                Logger.log("HTWPaymentViewModel", "onPayFail" + error.errorCode);
                // Delegates to the protected onPayError, so a subclass can change how cashier
                // errors are reported.
                HTWPaymentViewModel.this.onPayError(error, message);
            }

            @Override
            public void onMessage(int code, String msg) {
                Logger.log("HTWPaymentViewModel", "onStartPayRequest");
            }

            @Override
            public void onComplete() {
                Logger.log("HTWPaymentViewModel", "onThirdPartyPaySuccess start loop query");
                Analytics.newEvent("bicy_p_pay_success_thirty_party")
                        .send(activity);
                if (listener != null) {
                    // A null listener is allowed, and completion is then only logged and sent to
                    // analytics.
                    listener.onComplete();
                }
            }

            @Override
            public void onActivityResult(Intent intent, int resultCode) {
                // The Intent and result code are passed on unchanged for the screen to handle.
                activityResultLiveData.postValue(new PaymentIntent(intent, resultCode));
            }

            @Override
            public void onSignResult(int mode, int cardId, SignObj signObj) {

            }

            @Override
            public void onPayStatus(int status) {
                Logger.log("HTWPaymentViewModel", "Pay success");
            }

            @Override
            public void onLoading(boolean b) {
            }

            @Override
            public void onProgress(int i) {

            }

            @Override
            public void onStatusChanged(int i) {

            }
        });
    }

    /**
     * 订单支付成功，开始查询支付状态
     */
    public void startQueryLoop(Context context) {
        // A second call within the 3000 ms window returns here. For example, calls at 0 ms and
        // 1000 ms lead to a single poll at about 3000 ms.
        if (pollingScheduled) {
            return;
        }

        PaymentResult result = new PaymentResult();
        result.success = true;
        loadingStateLiveData.postValue(result);
        // HandlerUtils runs the poll after 3000 ms. It starts with a run cap of 1 rather than 3.
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The flag is cleared before polling begins, so a later startQueryLoop can
                // schedule again even while this poller runs.
                pollingScheduled = false;
                startPolling(context, false);
            }
        }, 3000L);
        // The flag is set after the post, and both happen in this call, so the guard above sees it
        // on the next call.
        pollingScheduled = true;
    }

    /**
     * Starts an immediate poll with a run cap of 3 and no loading signal, unlike beginPolling.
     */
    public void pollPayStatus(Context context) {
        startPolling(context, true);
    }


    /**
     * Posts success to the loading state and then polls at once with a run cap of 3.
     * buildPayDetail calls this for status 2.
     */
    public void beginPolling(Context context) {
        PaymentResult result = new PaymentResult();
        result.success = true;
        loadingStateLiveData.postValue(result);
        startPolling(context, true);
    }

    /**
     * Error statuses are always hidden. The code goes into level, so CLOSE_ERROR arrives as level
     * 6 with an empty message.
     */
    private void postPayError(int code, String message) {
        PaymentStatus paymentStatus = new PaymentStatus();
        paymentStatus.visible = false;
        paymentStatus.level = code;
        paymentStatus.message = message;
        queryResultLiveData.postValue(paymentStatus);
    }

    /**
     * The PayError's code becomes the level and the cashier's message the text.
     */
    protected void onPayError(PayError error, String message) {
        postPayError(error.errorCode, message);
    }

    /**
     * The broadcast uses IntentFactory.tokenExpireIntent. Every caller stops its own flow after
     * sending it and posts no result.
     */
    final void sendRetryBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context)
                .sendBroadcast(IntentFactory.tokenExpireIntent);
    }

    /**
     * The chosen id is stored before the request, so prePay uses it even if the request fails.
     * Mode 1 feeds the reply into submitPay, and mode 3 feeds it into applyPayInfo with the saved
     * payParam.
     */
    private void payByChannelMode(final Context context, int channelId, final int mode) {
        this.channelId = channelId;

        PayService payService = ServiceManager.getInstance().getService(context, PayService.class);

        payService.requestPayment(context, channelId, new PayResultCallback() {

            @Override
            public void onSuccess(PayService response) {
                // In mode 1 a null PayInfo makes submitPay fall back to paying the current HT
                // order.
                if (mode == 1) {
                    submitPay(context, response.getPayInfo());
                } else if (mode == 3) {
                    applyPayInfo(context, payParam, response.getPayInfo());
                }
                // A new PaymentResult is posted after the bill is handled, on success and on
                // failure alike.
                loadingStateLiveData.postValue(new PaymentResult());
            }

            @Override
            public void onFailure(Error error) {
                // Errors other than token expiry only reset the loading state and post no bill or
                // error status.
                loadingStateLiveData.postValue(new PaymentResult());
                if (error.errno == ERROR_CODE_TOKEN_EXPIRE) {
                    sendRetryBroadcast(context);
                }
            }
        });
    }

    /**
     * The public entry always uses mode 3, so it needs payByResource to have run first for
     * payParam to be set.
     */
    public void payByChannel(final Context context, int channelId) {
        payByChannelMode(context, channelId, 3);
    }

    /**
     * Starts at 1, and startPay sets it to 3.
     */
    private int payType = 1;

    public void payByToken(final Context context, final String token) {
        payByTokenMode(context, token, 3);
    }

    /**
     * Same flow as payByChannelMode, but the bill comes from PayService.payWithOrder(token) and
     * channelId is left unchanged.
     */
    public void payByTokenMode(final Context context, final String token, final int mode) {
        PayService payService = ServiceManager.getInstance().getService(context, PayService.class);


        payService.payWithOrder(token, new PayResultCallback() {

            @Override
            public void onSuccess(PayService response) {
                if (mode == 1) {
                    submitPay(context, response.getPayInfo());
                } else if (mode == 3) {
                    applyPayInfo(context, payParam, response.getPayInfo());
                }
                loadingStateLiveData.postValue(new PaymentResult());
            }

            @Override
            public void onFailure(Error error) {
                loadingStateLiveData.postValue(new PaymentResult());
                if (error.errno == ERROR_CODE_TOKEN_EXPIRE) {
                    sendRetryBroadcast(context);
                }

            }
        });
    }


    /**
     * Returns the id stored by the last selected channel or by payByChannelMode.
     */
    public int getChannelId() {
        return channelId;
    }

    public LiveData<PaymentIntent> getActivityResultLiveData() {
        return activityResultLiveData;
    }

    /**
     * The order's state as the order poll reports it.
     */
    public LiveData<HTOrder> getOrderData() {
        return orderStatusLiveData;
    }

    /**
     * Returns 0 before any bill has been set. Because postValue delivers on the main thread, a
     * value posted just before this call may not be visible yet.
     */
    public long getPayFee() {
        if (paymentLiveData.getValue() == null) {
            return 0;
        }
        // createdAt holds billBasic.totalFee, as applyPayInfo sets it.
        return paymentLiveData.getValue().createdAt;
    }

    public LiveData<PaymentDetail> getPaymentLiveData() {
        return paymentLiveData;
    }

    public LiveData<PaymentStatus> getQueryResultLiveData() {
        return queryResultLiveData;
    }

    public LiveData<Boolean> getFlagLiveData() {
        return flagLiveData;
    }

    public LiveData<PaymentResult> getLoadingStateLiveData() {
        return loadingStateLiveData;
    }

    /**
     * 获取PayToken
     */
    public String getPayToken(Context context) {
        // Returns whatever PayService.getPayType reports. No request is made here.
        PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        return payService.getPayType();
    }


    /**
     * Returns 1 until startPay has run, and 3 after.
     */
    public int getPayType() {
        return payType;
    }

}
