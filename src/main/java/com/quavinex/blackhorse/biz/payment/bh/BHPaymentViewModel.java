/*
 * Runs the payment screens of a bike order. It loads bills and pay channels through KopClient and
 * PayService, turns the replies into display models, starts third-party payment, polls trade
 * status and manages withholding sign-up, and reports every result to the UI through LiveData. A
 * typical path goes through fetchDepositBill, finishOrder or pay to get a PayInfo. A show method
 * then builds CountLimit channel rows and BannerInfo fee rows, posts them and records
 * selectedChannelId. startPay later pays with that channel, and on completion startPollingLoop
 * schedules a TradePayStatusPoller whose start and finish post PaymentStatus values.
 * selectedChannelId, payType and queryScheduled are shared across these calls, so startPay sends
 * whatever channel the last bill or pay call left, which is 0 before any has run.
 */
package com.quavinex.blackhorse.biz.payment.bh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.bike.ammox.biz.kop.KopCallback;
import com.didi.bike.ebike.data.order.BHOrder;
import com.didi.bike.ebike.data.order.BHOrderManager;
import com.didi.bike.ebike.data.order.BHState;
import com.didi.bike.services.ServiceManager;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.sdk.appinfo.AppInfo2;
import com.didi.sdk.util.HandlerUtils;
import com.didi.unifiedPay.sdk.internal.PayCallback;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.quavinex.blackhorse.baseservice.payment.PayCancelCallback;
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
import com.quavinex.blackhorse.biz.task.DelayedRepeatTask;
import com.quavinex.blackhorse.biz.util.FormatUtils;
import com.quavinex.blackhorse.biz.util.KopClient;
import com.quavinex.blackhorse.data.result.ApiResult;
import com.quavinex.blackhorse.data.payment.DepositBillReq;
import com.quavinex.blackhorse.data.payment.DepositBillRsp;
import com.quavinex.blackhorse.data.payment.FinishOrderReq;
import com.quavinex.blackhorse.data.payment.FinishOrderRsp;
import com.quavinex.blackhorse.data.payment.PayStateRsp;
import com.quavinex.blackhorse.data.payment.PaymentFee;
import com.quavinex.blackhorse.data.payment.TradePayStatusReq;
import com.quavinex.blackhorse.data.ranking.BannerInfo;
import com.quavinex.blackhorse.data.ranking.CountLimit;
import com.quavinex.blackhorse.data.ranking.PriorityItem;
import com.quavinex.blackhorse.data.ranking.TipMessage;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BHPaymentViewModel extends BaseViewModel {
    /**
     * Receives the order-finish model from showOrderPayInfo, or null when finishOrder or its
     * pay-info lookup fails, so observers must treat null as the failure case.
     */
    private MutableLiveData<PaymentInfo2> payDetailLiveData = createLiveData();
    /**
     * Only finishOrder posts here, for server code 1015910. It carries the server message, or a
     * fallback string resource when that message is empty.
     */
    private MutableLiveData<ApiResult> degradeErrorLiveData = createLiveData();
    /**
     * Carries every PaymentStatus. Visible is true when a poller starts or a query ends in one of
     * the two accepted codes. Visible is false and locked is true when a poller finishes. Visible
     * is false with a level and message for pay errors.
     */
    private MutableLiveData<PaymentStatus> payStatusLiveData = createLiveData();
    /**
     * Package-private, unlike the other streams. showChannelPayInfo posts a PaymentGroup here, and
     * null means no channel data could be built.
     */
    MutableLiveData<PaymentGroup> payChannelLiveData = createLiveData();
    /**
     * startPollingLoop posts a result with success set. prePay posts a default PaymentResult once
     * the channel request returns, whether it succeeded or failed.
     */
    private MutableLiveData<PaymentResult> cashierStateLiveData = createLiveData();
    private MutableLiveData<BHState> bikeStateLiveData = createLiveData();
    /**
     * Set to true only by finishOrder, when the finish request fails with 1010008 or 1010007. This
     * class treats that as paid with nothing to charge.
     */
    private MutableLiveData<Boolean> successLiveData = createLiveData();
    /**
     * showPayBill posts a PaymentDetail here, or null when the pay info, its billBasic or the
     * TipMessage is missing.
     */
    private MutableLiveData<PaymentDetail> payBillLiveData = createLiveData();
    /**
     * Shared by withholdSign and updateWithholdChannel, so an observer cannot tell from the value
     * alone which of the two produced it.
     */
    private MutableLiveData<ApiResult> signLiveData = createLiveData();
    private MutableLiveData<ApiResult> cancelSignLiveData = createLiveData();
    private MutableLiveData<ApiResult> defaultChannelLiveData = createLiveData();
    /**
     * Holds the filtered and sorted list from convertSignChannels on success, or an error result
     * with a message.
     */
    private MutableLiveData<ApiResult<List<PriorityItem>>> signStatusLiveData = createLiveData();
    /**
     * Receives SUCCESS when the pay panel opened by withholdSign reports onCancel, so closing the
     * panel counts as the sign flow being done.
     */
    private MutableLiveData<ApiResult> signCompletedLiveData = createLiveData();

    /**
     * Relays onActivityResult from the pay SDK so the hosting screen can act on the returned
     * intent and request code.
     */
    private MutableLiveData<PaymentIntent> activityResultLiveData = createLiveData();

    /**
     * Written by prePay, and by the show methods whenever an external channel comes back with
     * selected == 1; if several are selected, the last one wins. payByChannel reads it as the
     * third-party pay type.
     */
    private int selectedChannelId;
    /**
     * Kept from withholdSign so the screen can read the scene back through getSignScene after the
     * panel returns.
     */
    private int signScene;
    /**
     * Guards startPollingLoop so that only one delayed status poll is pending at a time. The
     * delayed task clears it just before it polls.
     */
    private boolean queryScheduled = false;
    /**
     * Replaced by each successful finish-order response.
     */
    private FinishOrderRsp finishResult;
    /**
     * Supplies iconUrl and linkUrl for pinning a channel in showPayBill, and the order id for
     * pollSignStatus. When it is null, the bill is not shown and sign polling sends an empty id.
     */
    private TipMessage orderInfo;

    // startPay 时为 2，此时不展示银行卡渠道
    private int payType = 1;

    /**
     * Maps a channel id to a display row with its icon and label and stores the id in rank.
     * Unknown ids give null, and every caller drops those. Channel 135 maps only while payType is
     * not 2: once startPay sets payType to 2, a bill listing 127, 128 and 135 yields two rows
     * instead of three.
     */
    public CountLimit createChannel(int channelId) {
        CountLimit result = null;
        if (channelId == 128) {
            result = new CountLimit(R.drawable.bh_ali_icon, R.string.bh_ali_pay);
            result.rank = channelId;
        } else if (channelId == 127) {
            result = new CountLimit(R.drawable.bh_weixin_icon, R.string.bh_weixin_pay);
            result.rank = channelId;
        } else if (payType != 2 && channelId == 135) {
            result = new CountLimit(R.drawable.bh_bank_icon, R.string.bh_bank_pay);
            result.rank = channelId;
        }
        return result;
    }

    /**
     * These compare against the same ids that createChannel uses for the weixin (127) and ali
     * (128) rows.
     */
    public boolean isWeixinSelected() {
        return selectedChannelId == 127;
    }

    public boolean isAliSelected() {
        return selectedChannelId == 128;
    }

    /**
     * If this is true when the SDK reports error code 1, payByChannel skips the completion
     * callback. payByChannel resets it to false each time a payment starts, so it only takes
     * effect when set after startPay.
     */
    private boolean payInProgress;

    public void setPayInProgress(boolean payInProgress) {
        this.payInProgress = payInProgress;
    }

    /**
     * Public entry that allows the pay SDK's code 7 to trigger one retry of the whole request.
     */
    public void fetchDepositBill(final Context context) {
        fetchDepositBill(context, true);
    }

    /**
     * Sends the deposit bill request, then passes its bizContent, sign and signType to
     * PayService.signContract. On success, the service's PayInfo becomes the channel list through
     * showChannelPayInfo. A KOP failure with 1010007 or 1010008 posts a visible pay status instead
     * of a channel list.
     */
    private void fetchDepositBill(final Context context, final boolean retryOnCode7) {
        final DepositBillReq req = new DepositBillReq();
        KopClient.getInstance().send(req, new KopCallback<DepositBillRsp>() {
            @Override
            public void onSuccess(DepositBillRsp rsp) {
                ServiceManager.getInstance().getService(context, PayService.class).signContract(context, rsp.bizContent, rsp.sign, rsp.signType, new PayResultCallback() {
                    @Override
                    public void onSuccess(PayService service) {
                        showChannelPayInfo(context, service.getPayInfo());
                    }

                    @Override
                    public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                        // The code 800501 triggers the token-expiry broadcast. The code 7 re-runs
                        // the whole deposit bill request once.
                        // Anything else posts null, meaning "no channel data".
                        if (exception.errno == 800501) {
                            sendPayBroadcast(context);
                        } else if (exception.errno == 7 && retryOnCode7) {
                            fetchDepositBill(context, false);
                        } else {
                            payChannelLiveData.postValue(null);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int code, String msg) {
                // The two codes are handled identically and are the same ones that end a
                // TradePayStatusPoller early.
                if (code == 1010007) {
                    notifyQuerySuccess();
                } else if (code == 1010008) {
                    notifyQuerySuccess();
                } else {
                    payChannelLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * Polls with queryType 2. Weak mode gives the repeating task a total of 3 instead of 1, with
     * 3000 ms between ticks, so refreshPayStatus checks longer than the single poll started from a
     * shown channel list.
     */
    private void pollPayStatus(boolean weak) {
        TradePayStatusReq req = new TradePayStatusReq();
        req.queryType = 2;
        TradePayStatusPoller statusPoller = new TradePayStatusPoller(req, weak ? 3 : 1, 3 * 1000);
        statusPoller.run();
    }

    /**
     * Uses queryType 3 and ridingCardType 2. The ternary is written the other way round but gives
     * the same totals as the other pollers: 1 for strong and 3 for weak.
     */
    private void pollSignStatus(boolean weak) {
        TradePayStatusReq req = new TradePayStatusReq();
        req.queryType = 3;
        req.ridingCardType = 2;
        req.orderId = orderInfo == null ? "" : orderInfo.content;
        TradePayStatusPoller statusPoller = new TradePayStatusPoller(req, !weak ? 1 : 3, 3 * 1000);
        statusPoller.run();
    }

    /**
     * Sends queryType 1 and the current order id converted to a string, so an id of 42 is sent as
     * "42".
     */
    private void pollOrderStatus(boolean weak) {
        TradePayStatusReq req = new TradePayStatusReq();
        req.queryType = 1;
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId() + "";
        TradePayStatusPoller statusPoller = new TradePayStatusPoller(req, weak ? 3 : 1, 3 * 1000);
        statusPoller.run();
    }

    /**
     * Posts a visible status with no level or message. It runs when a poller starts and when a
     * deposit-bill request ends in code 1010007 or 1010008.
     */
    final void notifyQuerySuccess() {
        PaymentStatus status = new PaymentStatus();
        status.visible = true;
        payStatusLiveData.postValue(status);
    }

    /**
     * Builds the bill screen model. The pinned channel is the one whose id, as a string, equals
     * message.iconUrl, and it takes message.linkUrl as its tag; with iconUrl "127", the weixin row
     * is pinned. Fee rows start with the total fee, followed by one row per deduction.
     */
    private void showPayBill(Context context, TipMessage message, PayInfo rsp) {
        if (rsp == null || rsp.billBasic == null) {
            payBillLiveData.postValue(null);
        } else if (message == null) {
            payBillLiveData.postValue(null);
        } else {
            PaymentDetail detail = new PaymentDetail();
            // orderId receives the formatted amount due and createdAt the raw total fee; the view
            // reads them under these field names.
            detail.orderId = FormatUtils.formatCents(rsp.billBasic.shouldPayFee);
            detail.createdAt = rsp.billBasic.totalFee;
            ArrayList<CountLimit> list = new ArrayList<>();
            if (rsp.billDetail != null && rsp.billDetail.externalChannels != null && rsp.billDetail.externalChannels.length > 0) {
                for (ExternalPayChannel item : rsp.billDetail.externalChannels) {
                    CountLimit limit = createChannel(item.channel_id);
                    if (limit != null) {
                        if (TextUtils.equals(String.valueOf(item.channel_id), message.iconUrl)) {
                            limit.pinned = true;
                            limit.tag = message.linkUrl;
                        }
                        if (item.selected == 1) {
                            limit.flagged = true;
                            selectedChannelId = item.channel_id;
                        }
                        list.add(limit);
                    }
                }
            }
            detail.items = list;

            ArrayList<BannerInfo> channels = new ArrayList<>();
            BannerInfo sumFee = new BannerInfo();
            sumFee.title = TextHighlightUtils
                    .highlightColor("{" + context.getString(R.string.bh_sum_fee) + "}", context.getResources().getColor(R.color.bh_color_999999));
            // totalFee is widened to double only to pick the formatAmountAuto overload; the unit
            // string resource is appended after it.
            String fee = FormatUtils.formatAmountAuto((double) rsp.billBasic.totalFee)
                    + context.getString(R.string.bh_unit_money);
            sumFee.summary = TextHighlightUtils.highlightColor("{" + fee + "}", context.getResources().getColor(R.color.bh_color_999999));
            channels.add(sumFee);

            if (rsp.billDetail != null && rsp.billDetail.deductions != null
                    && rsp.billDetail.deductions.length > 0) {
                // Every deduction adds a row, but only type 1 gets title, summary, enabled and
                // type set. Any other type is added as a default BannerInfo.
                for (DeductionInfo deductionInfo : rsp.billDetail.deductions) {
                    BannerInfo banner = new BannerInfo();
                    if (deductionInfo.type == 1) {
                        banner.title = TextHighlightUtils.highlightColor("{"
                                + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                        String content = "-" + FormatUtils.formatAmountAuto(deductionInfo.cost)
                                + context.getString(R.string.bh_unit_money);
                        banner.enabled = true;
                        // Status 2 swaps the amount for the "not chosen" text but stays orange and
                        // enabled. Status 3 or 4 swaps it for the "not available" text, turns it
                        // grey and disables the row.
                        if (deductionInfo.status == 2) {
                            // 未选中
                            content = context.getString(R.string.bh_deduction_not_choose);
                        } else if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                            // 不可用
                            content = context.getString(R.string.bh_deduction_not_exist);
                            banner.enabled = false;
                        }
                        if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                            banner.summary = TextHighlightUtils.highlightColor("{"
                                    + content + "}", context.getResources().getColor(R.color.bh_color_999999));
                        } else {
                            banner.summary = TextHighlightUtils.highlightColor("{"
                                    + content + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                        }

                        banner.type = 2;
                    }
                    channels.add(banner);
                }
            }
            detail.channels = channels;

            // Status 3 shows the bill and starts one sign poll. Status 7 posts nothing to the bill
            // stream and instead posts a pay error with level 6. Every other status just shows the
            // bill.
            if (rsp.payStatus == 3) {
                payBillLiveData.postValue(detail);
                pollSignStatus(false);
            } else if (rsp.payStatus == 7) {
                onPayError(6, "");
            } else {
                payBillLiveData.postValue(detail);
            }
        }
    }

    /**
     * Builds channel rows the same way as showPayBill but pins none. Status 3 starts one
     * pay-status poll rather than a sign poll. A null result posts null to the channel stream.
     */
    private void showChannelPayInfo(Context context, PayInfo rsp) {
        if (rsp == null || rsp.billBasic == null) {
            payChannelLiveData.postValue(null);
        } else {
            PaymentGroup group = new PaymentGroup();
            // channelName carries the formatted amount due, which the channel screen shows as its
            // header value.
            group.channelName = FormatUtils.formatCents(rsp.billBasic.shouldPayFee);
            ArrayList<CountLimit> list = new ArrayList<>();
            if (rsp.billDetail != null && rsp.billDetail.externalChannels != null && rsp.billDetail.externalChannels.length > 0) {
                for (ExternalPayChannel item : rsp.billDetail.externalChannels) {
                    CountLimit limit = createChannel(item.channel_id);
                    if (limit != null) {
                        if (item.selected == 1) {
                            limit.flagged = true;
                            selectedChannelId = item.channel_id;
                        }
                        list.add(limit);
                    }
                }
            }

            group.items = list;
            if (rsp.payStatus == 3) {
                payChannelLiveData.postValue(group);
                pollPayStatus(false);
            } else if (rsp.payStatus == 7) {
                onPayError(6, "");
            } else {
                payChannelLiveData.postValue(group);
            }
        }
    }

    // 订单详情支付信息
    private void showOrderPayInfo(FinishOrderRsp finishOrderRsp, Context context, PayInfo rsp) {
        // Builds the order-detail model from the finish-order response and the pay info. rsp is
        // dereferenced without a null check, so callers must pass a non-null PayInfo. The summary
        // row sums the feeList fees as ints: fees of 300 and 150 give a sumFee of 450, which goes
        // to formatAmountAuto followed by the unit string.
        PaymentInfo2 paymentInfo = new PaymentInfo2();
        ArrayList<BannerInfo> banners = new ArrayList<>();
        // The total row is added only for a non-empty feeList, so with no fees the deduction rows
        // start the list.
        if (finishOrderRsp.feeList != null && finishOrderRsp.feeList.size() > 0) {
            int sumFee = 0;
            for (PaymentFee fee : finishOrderRsp.feeList) {
                sumFee += fee.fee;
            }
            BannerInfo infoFee = new BannerInfo();
            infoFee.title = TextHighlightUtils.highlightColor("{" + context.getString(R.string.bh_sum_fee) + "}", context.getResources().getColor(R.color.bh_color_999999));
            String fee = FormatUtils.formatAmountAuto(sumFee)
                    + context.getString(R.string.bh_unit_money);
            infoFee.summary = TextHighlightUtils.highlightColor("{" + fee + "}", context.getResources().getColor(R.color.bh_color_999999));
            banners.add(infoFee);
        }

        // Side effect: when a current order exists, its ridingFee is set to the response's
        // voucherAmount before anything is posted.
        BHOrder order = BHOrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            order.ridingFee = finishOrderRsp.voucherAmount;
        }

        if (rsp.billDetail != null && rsp.billDetail.deductions != null
                && rsp.billDetail.deductions.length > 0) {
            for (DeductionInfo deductionInfo : rsp.billDetail.deductions) {
                BannerInfo banner = new BannerInfo();
                // Type 1 and type 5 rows are styled the same way. Only type 5 is tagged as banner
                // type 1 and can set paymentInfo.hasDeduction.
                if (deductionInfo.type == 1) {
                    String content = "-" + FormatUtils.formatAmountAuto(deductionInfo.cost)
                            + context.getString(R.string.bh_unit_money);
                    banner.enabled = true;
                    if (deductionInfo.status == 2) {
                        // 未选中
                        content = context.getString(R.string.bh_deduction_not_choose);
                    } else if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        // 不可用
                        content = context.getString(R.string.bh_deduction_not_exist);
                        banner.enabled = false;
                    }
                    if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        banner.summary = TextHighlightUtils.highlightColor("{"
                                + content + "}", context.getResources().getColor(R.color.bh_color_999999));
                        banner.title = TextHighlightUtils.highlightColor("{"
                                + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_999999));
                    } else {
                        banner.summary = TextHighlightUtils.highlightColor("{"
                                + content + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                        banner.title = TextHighlightUtils.highlightColor("{"
                                + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                    }

                    // Type 1 deduction rows are tagged 2, the same tag showPayBill uses.
                    banner.type = 2;
                } else if (deductionInfo.type == 5) {
                    banner.title = TextHighlightUtils.highlightColor("{"
                            + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                    String content = "-" + FormatUtils.formatAmountAuto(deductionInfo.cost)
                            + context.getString(R.string.bh_unit_money);
                    banner.enabled = true;
                    if (deductionInfo.status == 2) {
                        // 未选中
                        content = context.getString(R.string.bh_deduction_not_choose);
                    } else if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        // 不可用
                        content = context.getString(R.string.bh_deduction_not_exist);
                        banner.enabled = false;
                    }
                    if (deductionInfo.status == 3 || deductionInfo.status == 4) {
                        banner.summary = TextHighlightUtils.highlightColor("{"
                                + content + "}", context.getResources().getColor(R.color.bh_color_999999));
                        banner.title = TextHighlightUtils.highlightColor("{"
                                + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_999999));
                    } else {
                        banner.summary = TextHighlightUtils.highlightColor("{"
                                + content + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                        banner.title = TextHighlightUtils.highlightColor("{"
                                + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_FF7D41));
                    }

                    banner.type = 1;
                    // A negative cost on a type 5 deduction sets hasDeduction on the whole payment
                    // info.
                    if (deductionInfo.cost < 0) {
                        paymentInfo.hasDeduction = true;
                    }
                }
                banners.add(banner);
            }
        }
        paymentInfo.feeRows = banners;

        // The raw pay status is copied into payStatus for the detail screen. The amount is left at its
        // default when billBasic is missing.
        paymentInfo.payStatus = rsp.payStatus;
        if (rsp.billBasic != null) {
            paymentInfo.amount = rsp.billBasic.shouldPayFee;
        }
        // payChannels stays null when there are no external channels, whereas showPayBill always
        // assigns a list.
        if (rsp.billDetail != null && rsp.billDetail.externalChannels != null
                && rsp.billDetail.externalChannels.length > 0) {
            paymentInfo.payChannels = new ArrayList<>();
            for (ExternalPayChannel item : rsp.billDetail.externalChannels) {
                CountLimit limit = createChannel(item.channel_id);

                if (limit != null) {
                    // The channel named by degradeChannel is pinned and tagged with its content,
                    // matched by comparing the channel id as a string.
                    if (finishOrderRsp.degradeChannel != null
                            && TextUtils.equals(String.valueOf(item.channel_id),
                            finishOrderRsp.degradeChannel.channel)) {
                        limit.pinned = true;
                        limit.tag = finishOrderRsp.degradeChannel.content;
                    }
                    if (item.selected == 1) {
                        limit.flagged = true;
                        selectedChannelId = item.channel_id;
                    }
                    paymentInfo.payChannels.add(limit);
                }
            }
        }

        // Status 3 starts a strong order poll. Status 2 copies statusMsg into label and starts a
        // weak poll with a total of 3. Status 7 posts a level 6 error instead of the model. Any
        // other status only posts the model.
        if (rsp.payStatus == 3) {
            payDetailLiveData.postValue(paymentInfo);
            pollOrderStatus(false);
        } else if (rsp.payStatus == 2) {
            paymentInfo.label = rsp.statusMsg;
            payDetailLiveData.postValue(paymentInfo);
            pollOrderStatus(true);
        } else if (rsp.payStatus == 7) {
            onPayError(6, "");
        } else {
            payDetailLiveData.postValue(paymentInfo);
        }
    }

    /**
     * Finishes the current order, sending its id and AppInfo2 system info. When payInfo is given,
     * that PayInfo is used directly; prePay mode 1 passes the service's PayInfo. When it is null,
     * the PayInfo is fetched through signContractWithExtra using the response's outTradeId.
     */
    public void finishOrder(Context context, final PayInfo payInfo) {
        final PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        final FinishOrderReq req = new FinishOrderReq();
        req.orderId = BHOrderManager.getInstance().getCurrentOrderId();
        req.suuid = AppInfo2.getSystemInfo();
        KopClient.getInstance().send(req, new KopCallback<FinishOrderRsp>() {
            @Override
            public void onSuccess(FinishOrderRsp rsp) {
                // Kept before branching, so it holds the latest response even when the later
                // pay-info lookup fails.
                finishResult = rsp;
                if (payInfo == null) {
                    payService.signContractWithExtra(context, rsp.outTradeId, req.orderId + "", "", "", "", new PayResultCallback() {
                        @Override
                        public void onSuccess(PayService service) {
                            PayInfo info = service.getPayInfo();
                            showOrderPayInfo(rsp, context, info);
                        }

                        @Override
                        public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                            // Only 800501 triggers the token-expire broadcast here. Unlike
                            // fetchDepositBill there is no code 7 retry, and any other error posts
                            // null.
                            if (exception.errno == 800501) {
                                sendPayBroadcast(context);
                            } else {
                                payDetailLiveData.postValue(null);
                            }
                        }
                    });
                } else {
                    showOrderPayInfo(rsp, context, payInfo);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // Logs the free-payment event and reports success without showing a bill.
                if (code == 1010008 || code == 1010007) {
                    Analytics.newEvent("bicy_p_pay_success_free").send(context);
                    successLiveData.postValue(true);
                } else if (code == 1015910) {
                    degradeErrorLiveData.postValue(ApiResult.create(code,
                            TextUtils.isEmpty(msg) ? context.getString(R.string.bh_degrade_error_info) : msg));
                } else {
                    payDetailLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * Reached through TradePayStatusPoller.onFinished. It posts an invisible, locked status, which
     * observers can tell apart from pay errors because those leave locked unset.
     */
    private void notifyQueryFailure() {
        Logger.info("PaymentViewModel", "onQueryPayStatusFailure");
        PaymentStatus status = new PaymentStatus();
        status.visible = false;
        status.locked = true;
        payStatusLiveData.postValue(status);
    }

    /**
     * A PayCallback whose methods all do nothing, so a caller can override only what it needs.
     * startPay overrides onComplete alone, and payByChannel calls only that method on it.
     */
    class EmptyPayCallback implements PayCallback {

        @Override
        public void onPayStatus(int payState) {

        }

        @Override
        public void onPayError(PayError error, String hpayInfo) {

        }

        @Override
        public void onFail(int code, String msg) {

        }

        @Override
        public void onComplete() {

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onMessage(int code, String msg) {

        }

        @Override
        public void onSignResult(int action, int state, SignObj signObj) {

        }

        @Override
        public void onStatusChanged(int code) {

        }

        @Override
        public void onLoading(boolean isLoading) {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onActivityResult(Intent data, int requestCode) {

        }
    }

    /**
     * Sets payType to 2 before paying, so any later createChannel call hides channel 135. No
     * method here sets it back. SDK completion, or error code 1 while payInProgress is false,
     * leads to startPollingLoop.
     */
    public void startPay(Activity activity) {
        payType = 2;
        payByChannel(activity, new EmptyPayCallback() {
            @Override
            public void onComplete() {
                startPollingLoop();
            }
        });
    }

    /**
     * Starts the SDK payment with selectedChannelId as thirdPayType. Error code 1 is treated like
     * completion; other pay errors and request failures become invisible statuses. Code 800501 on
     * the request failure sends the token-expire broadcast.
     */
    private void payByChannel(final Activity activity, final EmptyPayCallback callback) {
        payInProgress = false;
        PayService payService = ServiceManager.getInstance().getService(activity, PayService.class);
        PayParamObject payParamObject = new PayParamObject();
        payParamObject.thirdPayType = selectedChannelId;
        payService.startPay(activity, payParamObject, new PayCallback() {
            @Override
            public void onPayStatus(int payState) {
                Logger.info("PaymentViewModel", "Pay success");
            }

            @Override
            public void onPayError(PayError error, String hpayInfo) {
                Logger.info("PaymentViewModel", "onPayFail" + error.errorCode);
                if (error.errorCode == 1) {
                    if (callback != null && !payInProgress) {
                        callback.onComplete();
                    }
                } else {
                    BHPaymentViewModel.this.onPayError(error, hpayInfo);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                Logger.info("PaymentViewModel", "onPrePayFail" + code + "s is " + msg);
                Analytics.newEvent("bicy_p_dev_pay_request_fail").putInt("code", code).putString("path", "prePay").send(activity);
                // 11 and 500101 post a status with the same fields onPayError would set, but they
                // skip the extra branch checks.
                if (code == 11 || code == 500101) {
                    PaymentStatus status = new PaymentStatus();
                    status.visible = false;
                    status.level = code;
                    status.message = msg;
                    payStatusLiveData.postValue(status);
                } else if (code == 800501) {
                    sendPayBroadcast(activity);
                } else {
                    BHPaymentViewModel.this.onPayError(code, msg);
                }
            }

            @Override
            public void onMessage(int code, String msg) {
                Logger.info("PaymentViewModel", "onStartPayRequest");
            }

            @Override
            public void onSignResult(int action, int state, SignObj signObj) {
            }

            // Logs the third-party success event before handing control to the caller's
            // onComplete.
            @Override
            public void onComplete() {
                Logger.info("PaymentViewModel", "onThirdPartyPaySuccess start loop query");
                Analytics.newEvent("bicy_p_pay_success_thirty_party").send(activity);
                if (callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onStatusChanged(int state) {
            }

            @Override
            public void onLoading(boolean isLoading) {

            }

            @Override
            public void onProgress(int percent) {

            }

            @Override
            public void onActivityResult(Intent data, int requestCode) {
                activityResultLiveData.postValue(new PaymentIntent(data, requestCode));
            }
        });
    }

    /**
     * Posts a successful cashier result, then polls pay status once after 3000 ms. Calls made
     * while a poll is pending return at once: two calls 1 s apart lead to one poll, 3 s after the
     * first. Once the delayed task clears the flag, a new call can schedule again.
     */
    public void startPollingLoop() {
        if (queryScheduled) { // 已经在查询中
            return;
        }
        PaymentResult result = new PaymentResult();
        result.success = true;
        cashierStateLiveData.postValue(result);
        HandlerUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                queryScheduled = false;
                pollPayStatus(false);
            }
        }, 3000L);
        // Set after posting the task; the task reads it only after the 3000 ms delay.
        queryScheduled = true;
    }

    /**
     * Error statuses are invisible and carry the code as level and the message as text. The
     * status-7 branches pass level 6 with an empty message.
     */
    private void onPayError(int code, String msg) {
        PaymentStatus status = new PaymentStatus();
        status.visible = false;
        status.level = code;
        status.message = msg;
        payStatusLiveData.postValue(status);
    }

    /**
     * Forwards the SDK's errorCode as the level and hpayInfo as the message.
     */
    protected void onPayError(PayError error, String hpayInfo) {
        onPayError(error.errorCode, hpayInfo);
    }

    /**
     * LocalBroadcastManager delivers tokenExpireIntent only to receivers registered in this app
     * process.
     */
    private void sendPayBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(IntentFactory.tokenExpireIntent);
    }

    /**
     * Records the channel, then requests payment for it. Mode 1 routes the result to finishOrder,
     * mode 2 to showChannelPayInfo and mode 3 to showPayBill; any other mode only updates the
     * cashier state.
     */
    private void prePay(final Context context, int channelId, final int mode) {
        selectedChannelId = channelId;
        PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        payService.requestPayment(context, channelId, new PayResultCallback() {
            @Override
            public void onSuccess(PayService service) {
                if (mode == 1) {
                    finishOrder(context, service.getPayInfo());
                } else if (mode == 3) {
                    showPayBill(context, orderInfo, service.getPayInfo());
                } else if (mode == 2) {
                    showChannelPayInfo(context, service.getPayInfo());
                }
                // Posted after the mode handler has been called, and a default result is posted on
                // failure too, so the cashier state settles in both cases.
                cashierStateLiveData.postValue(new PaymentResult());
            }

            @Override
            public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                cashierStateLiveData.postValue(new PaymentResult());
                // On failure nothing is posted to the bill, channel or detail streams; only the
                // cashier state and, for 800501, the broadcast.
                if (exception.errno == 800501) {
                    sendPayBroadcast(context);
                }
            }
        });
    }

    /**
     * Always uses mode 2, so the outcome lands in the channel stream. The parameter shadows the
     * field, but prePay stores it into the field.
     */
    public void pay(Context context, int selectedChannelId) {
        prePay(context, selectedChannelId, 2);
    }

    public int getSelectedChannelId() {
        return selectedChannelId;
    }

    public LiveData<PaymentIntent> getActivityResultLiveData() {
        return activityResultLiveData;
    }

    public LiveData<PaymentStatus> getPayStatusLiveData() {
        return payStatusLiveData;
    }

    public LiveData<PaymentGroup> getPayChannelLiveData() {
        return payChannelLiveData;
    }

    public LiveData<Boolean> getSuccessLiveData() {
        return successLiveData;
    }

    public LiveData<PaymentResult> getCashierStateLiveData() {
        return cashierStateLiveData;
    }

    public LiveData<ApiResult> getSignLiveData() {
        return signLiveData;
    }

    public LiveData<ApiResult> getCancelSignLiveData() {
        return cancelSignLiveData;
    }

    public LiveData<ApiResult> getDefaultChannelLiveData() {
        return defaultChannelLiveData;
    }

    public LiveData<ApiResult<List<PriorityItem>>> getSignStatusLiveData() {
        return signStatusLiveData;
    }

    public LiveData<ApiResult> getSignCompletedLiveData() {
        return signCompletedLiveData;
    }

    /**
     * Weak pay-status poll, running with a total of 3 ticks 3000 ms apart.
     */
    public void refreshPayStatus() {
        pollPayStatus(true);
    }

    /**
     * Stores the scene, then opens the PayService pay panel. Success posts SUCCESS to
     * signLiveData, failure posts an error result, and cancel is reported on
     * signCompletedLiveData.
     */
    public void withholdSign(final FragmentActivity activity, final int scene) {
        signScene = scene;
        PayService service = ServiceManager.getInstance().getService(activity, PayService.class);
        service.showPayPanel(activity, scene, new PayCancelCallback() {
            @Override
            public void onSuccess(PayService result) {
                signLiveData.postValue(ApiResult.SUCCESS);
            }

            @Override
            public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                int errorCode = exception.errno;
                Analytics.newEvent("bicy_p_dev_wallet_request_fail").putInt("code", errorCode).putString("path", "withholdSign").send(activity);
                // -4 sends the token-expire broadcast and returns, so signLiveData receives
                // nothing for that failure.
                if (errorCode == -4) {
                    sendPayBroadcast(activity);
                    return;
                }
                String msg = exception.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = activity.getString(R.string.bh_server_error);
                }
                signLiveData.postValue(ApiResult.create(errorCode, msg));
            }

            @Override
            public void onCancel() {
                signCompletedLiveData.postValue(ApiResult.SUCCESS);
            }
        });
    }

    public int getSignScene() {
        return signScene;
    }

    public int getPayType() {
        return payType;
    }

    /**
     * Calls PayService.queryBalance with the channel id and reports to cancelSignLiveData.
     * Failures are logged, -4 broadcasts and returns, and an empty message falls back to the
     * server-error string.
     */
    public void withholdCancel(Context context, int channelId) {
        PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        payService.queryBalance(context, channelId, new PayResultCallback() {
            @Override
            public void onSuccess(PayService service) {
                cancelSignLiveData.postValue(ApiResult.SUCCESS);
            }

            @Override
            public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                int errorCode = exception.errno;
                Analytics.newEvent("bicy_p_dev_wallet_request_fail").putInt("code", errorCode).putString("path", "withholdCancel").send(context);
                if (errorCode == -4) {
                    sendPayBroadcast(context);
                    return;
                }
                String msg = exception.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.bh_server_error);
                }
                cancelSignLiveData.postValue(ApiResult.create(errorCode, msg));
            }
        });
    }

    /**
     * Calls PayService.refundPayment with the channel id and reports to defaultChannelLiveData.
     * Here the broadcast code is 101 rather than -4.
     */
    public void setDefaultChannel(Context context, int channelId) {
        final PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        payService.refundPayment(context, channelId, new PayResultCallback() {
            @Override
            public void onSuccess(PayService service) {
                defaultChannelLiveData.postValue(ApiResult.SUCCESS);
            }

            @Override
            public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                int errorCode = exception.errno;
                Analytics.newEvent("bicy_p_dev_wallet_request_fail").putInt("code", errorCode).putString("path", "defaultchannel").send(context);
                if (errorCode == 101) {
                    sendPayBroadcast(context);
                    return;
                }
                String msg = exception.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.bh_server_error);
                }
                defaultChannelLiveData.postValue(ApiResult.create(errorCode, msg));
            }
        });
    }

    /**
     * Calls PayService.cancelPayment with the channel id. It logs no analytics on failure and
     * reports to the same signLiveData as withholdSign.
     */
    public void updateWithholdChannel(Context context, int channelId) {
        final PayService payService = ServiceManager.getInstance().getService(context, PayService.class);

        payService.cancelPayment(context, channelId, new PayResultCallback() {
            @Override
            public void onSuccess(PayService service) {
                signLiveData.postValue(ApiResult.SUCCESS);
            }

            @Override
            public void onFailure(com.didi.unifiedPay.sdk.net.Error exception) {
                int errorCode = exception.errno;
                if (errorCode == -4) {
                    sendPayBroadcast(context);
                    return;
                }
                String msg = exception.msg;
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.bh_server_error);
                }
                signLiveData.postValue(ApiResult.create(errorCode, msg));
            }
        });
    }

    /**
     * Wraps DelayedRepeatTask with a total and an interval in milliseconds. Each tick sends the
     * request once; succeed() ends the task and advance() moves on to the next tick. onStart posts
     * the visible status and onFinished posts the locked failure status.
     */
    private class TradePayStatusPoller extends DelayedRepeatTask {
        private TradePayStatusReq req;

        public TradePayStatusPoller(TradePayStatusReq req, int total, int interval) {
            super(total, interval);
            this.req = req;
        }

        @Override
        protected void onTick() {
            // Guards against a null request; the task is then not advanced from this tick.
            if (req == null) {
                return;
            }
            KopClient.getInstance().send(req, new KopCallback<PayStateRsp>() {
                @Override
                public void onSuccess(PayStateRsp rsp) {
                    // States 1 and 3 end polling; any other state advances to the next tick.
                    if (rsp.state == 1 || rsp.state == 3) {
                        succeed(); // 执行结束
                    } else {
                        advance(); // 继续查询
                    }
                }

                @Override
                public void onFailure(int code, String msg) {
                    // The same two codes that fetchDepositBill accepts also end polling here; any
                    // other failure advances.
                    if (code == 1010007) {
                        succeed(); // 执行结束
                    } else if (code == 1010008) {
                        succeed(); // 执行结束
                    } else {
                        advance(); // 继续查询
                    }
                }
            });
        }

        @Override
        protected void onFinished() {
            notifyQueryFailure();
        }

        @Override
        protected void onStart() {
            notifyQuerySuccess();
        }
    }

    /**
     * Queries withholding sign status. On success, the converted channel list goes into the
     * result's data; that list is null when the status or its list is null. Code 101 sends the
     * broadcast and posts nothing.
     */
    public void queryWithholdSignStatus(Context context) {
        final PayService payService = ServiceManager.getInstance().getService(context, PayService.class);
        payService.querySignStatus2(context, new com.quavinex.blackhorse.baseservice.payment.PayCallback<SignStatus>() {
            @Override
            public void onSuccess(SignStatus status) {
                ApiResult result = ApiResult.SUCCESS;
                result.data = convertSignChannels(status);
                signStatusLiveData.postValue(result);
            }

            @Override
            public void onError(int code, String msg) {
                Analytics.newEvent("bicy_p_dev_wallet_request_fail").putInt("code", code).putString("path", "withholdSignInfo").send(context);
                if (code == 101) {
                    sendPayBroadcast(context);
                    return;
                }
                if (TextUtils.isEmpty(msg)) {
                    msg = context.getString(R.string.bh_server_error);
                }
                signStatusLiveData.postValue(ApiResult.create(code, msg));
            }
        });
    }

    /**
     * Returns null for a null status or list, and otherwise a list that may be empty. Only
     * channels 133 and 134 are kept: a status listing 133, 134 and 135 yields two items, each with
     * its channel id stored in sortOrder.
     */
    public List<PriorityItem> convertSignChannels(SignStatus status) {
        List<PriorityItem> list = null;
        if (status == null || status.signInfoArrayList == null) {
            return list;
        }
        list = new ArrayList<>();
        for (SignInfo info : status.signInfoArrayList) {
            if (info.channelId == 134 || info.channelId == 133) {
                PriorityItem priorityItem = new PriorityItem();
                priorityItem.pinned = (info.defaultFlag == 1); // 默认渠道
                priorityItem.name = info.title; // 渠道名称
                priorityItem.weight = info.signSource; // 签约来源
                priorityItem.top = (info.signStatus == 1); // 是否签约
                priorityItem.sortOrder = info.channelId;
                list.add(priorityItem);
            }
        }

        // Uses PriorityItem's natural ordering reversed. That comparator casts each item to
        // Comparable, so sorting needs PriorityItem to implement it.
        Collections.sort(list, Collections.reverseOrder());
        return list;
    }
}
