/*
 * Drives the payment screens for a ride order. It fetches pay info through PayService and turns
 * each PayInfo into display models: a bill, a deposit dialog or an order detail, each with a fee
 * list and a channel list. It then launches a third-party payment and polls a status request until
 * the server reports success or the tries run out. Results reach the UI only through
 * MutableLiveData fields, posted with postValue and exposed by read-only getters.
 * selectedChannelId and payMode are shared state: the list builders and requestPayChannel set the
 * channel, the pay methods set the mode, and createChannel reads the mode, so a pay call changes
 * which channels later lists contain.
 */
package com.quavinex.blackhorse.biz.payment;

import android.app.Activity;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.MutableLiveData;
import android.content.Context;
import android.content.Intent;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.didi.bike.kop.KopClient;
import com.didi.bike.kop.ResponseCallback;
import com.didi.bike.services.ServiceManager;
import com.didi.bike.services.config.ConfigService;
import com.didi.one.login.utils.SuuidUtils;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifiedPay.sdk.internal.PayCallback;
import com.didi.unifiedPay.sdk.internal.PayError;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayParamObject;
import com.didi.unifiedPay.sdk.model.SignObj;
import com.didi.unifiedPay.sdk.net.Error;
import com.quavinex.blackhorse.baseservice.impl.map.LatLngUtils;
import com.quavinex.blackhorse.baseservice.httploop.LoopService;
import com.quavinex.blackhorse.baseservice.map.MapService;
import com.didi.bike.services.map.base.BHLatLng;
import com.quavinex.blackhorse.baseservice.map.base.MapOptimalStatusOptions;
import com.quavinex.blackhorse.baseservice.map.request.MapRequest;
import com.quavinex.blackhorse.baseservice.pay.DataCallback;
import com.quavinex.blackhorse.baseservice.pay.PayService;
import com.quavinex.blackhorse.baseservice.pay.PayServiceCallback;
import com.quavinex.blackhorse.baseservice.pay.WithholdSignCallback;
import com.quavinex.blackhorse.biz.R;
import com.quavinex.blackhorse.biz.base.BaseViewModel;
import com.quavinex.blackhorse.biz.common.broadcast.BroadcastIntents;
import com.quavinex.blackhorse.biz.home.ConfigManager;
import com.quavinex.blackhorse.biz.market.MarketService;
import com.quavinex.blackhorse.biz.task.retry.RetryTask;
import com.quavinex.blackhorse.biz.track.EventTracker;
import com.quavinex.blackhorse.biz.utils.FormatUtil;
import com.quavinex.blackhorse.utils.TextHighlightUtils;
import com.quavinex.blackhorse.utils.log.Logger;
import com.quavinex.blackhorse.data.common.ApiError;
import com.didi.bike.ebike.data.market.MarketActivityInfo;
import com.quavinex.blackhorse.data.market.TriggerTypeEnum;
import com.quavinex.blackhorse.data.order.Order;
import com.quavinex.blackhorse.data.order.OrderManager;
import com.quavinex.blackhorse.data.order.State;
import com.quavinex.blackhorse.data.pay.CardChannelWrapper;
import com.quavinex.blackhorse.data.pay.FeeDetail;
import com.quavinex.blackhorse.data.pay.PayChannel;
import com.didi.bike.ebike.data.cert.DepositBill;
import com.quavinex.blackhorse.data.payment.DepositBillReq;
import com.quavinex.blackhorse.data.payment.FeeItem;
import com.quavinex.blackhorse.data.payment.FinishOrderReq;
import com.quavinex.blackhorse.data.payment.FinishOrderResult;
import com.quavinex.blackhorse.data.payment.PaymentAlert;
import com.quavinex.blackhorse.data.payment.PaymentAlertReq;
import com.quavinex.blackhorse.data.payment.TradePayStatus;
import com.quavinex.blackhorse.data.payment.TradePayStatusReq;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class PaymentViewModel extends BaseViewModel {
    private static final String TAG = "PaymentViewModel";

    /**
     * Error codes that the deposit bill request, the finish-order request and the status poller
     * all treat as a finished payment rather than a failure.
     */
    private static final int CODE_QUERY_RETRY_1 = 1010007;
    private static final int CODE_QUERY_RETRY_2 = 1010008;
    /**
     * Error number that sends the RELOGIN broadcast instead of posting a failure in the trade,
     * deposit, finish-order, prepay and channel-change callbacks; the withhold and default-channel
     * calls test -4 or 101 instead.
     */
    private static final int CODE_REAUTH = 800501;

    /**
     * Spacing between status queries, handed to every PayStatusPoller.
     */
    private static final int POLL_INTERVAL_MS = 3000;
    /**
     * Try count a poll gets when started with first set; otherwise a poller gets a single try.
     */
    private static final int POLL_FAST_COUNT = 3;

    /**
     * Each stream below is written only with postValue, so callbacks on any thread can publish,
     * and is handed out as LiveData by its getter. A null posted to billData, payInfoData or
     * payDetailData tells the observer that the data could not be loaded.
     */
    private MutableLiveData<Order> orderData = createLiveData();
    private MutableLiveData<PayDetailInfo> payDetailData = createLiveData();
    private MutableLiveData<PayResult> payResultData = createLiveData();
    private MutableLiveData<PaymentAlert> paymentAlertData = createLiveData();
    private MutableLiveData<PayDialogInfo> payInfoData = createLiveData();
    private MutableLiveData<Boolean> payFailData = createLiveData();
    private MutableLiveData<LoadingState> loadingData = createLiveData();
    private MutableLiveData<State> orderStateData = createLiveData();
    private MutableLiveData<Boolean> paySuccessData = createLiveData();
    private MutableLiveData<MarketActivityInfo> paidGiftData = createLiveData();
    /**
     * getPayAmount reads this stream's current value, which postValue updates only once the main
     * thread runs the posted change, so a bill posted moments before may not be visible yet.
     */
    MutableLiveData<BillInfo> billData = createLiveData();
    private MutableLiveData<ApiError> withholdSignData = createLiveData();
    private MutableLiveData<ApiError> withholdCancelData = createLiveData();
    private MutableLiveData<ApiError> defaultChannelData = createLiveData();
    private MutableLiveData<ApiError<List<CardChannelWrapper>>> signStatusData = createLiveData();
    private MutableLiveData<ApiError> withholdSignResultData = createLiveData();
    private MutableLiveData<IntentRequest> intentData = createLiveData();

    /**
     * Channel id sent as thirdPayType in doPay. requestPayChannel sets it, and so does every list
     * builder for the channel the server marks selected; when several are marked, the last one
     * wins.
     */
    private int selectedChannelId;

    /**
     * Set by startPayment; pollWithholdStatus puts it in its status request.
     */
    String orderId;

    /**
     * True while a delayed poll is pending, shared by all three start*PollLoading methods, so
     * repeated success callbacks schedule only one poll; the delayed runnable clears it just
     * before querying.
     */
    private boolean pollRunning;

    /**
     * Set only when loadRoutePoints succeeds; a failed load leaves it false so a later call tries
     * again.
     */
    private boolean routeLoaded;
    /**
     * Start point, then any recorded coordinates, then end point; null until the route has loaded.
     */
    private ArrayList<BHLatLng> routePoints;
    /**
     * Channel id last passed to withholdSign, read back through getSignType.
     */
    private int signType;

    /**
     * Reset to false by each doPay; while true, a pay failure with errorCode 1 does not start
     * status polling.
     */
    private boolean payCancelled;

    public static final int MODE_NORMAL = 1;
    public static final int MODE_ALTERNATE = 2;
    public static final int MODE_HOLD = 3;

    /**
     * Starts as MODE_NORMAL and is overwritten by each pay method before paying; createChannel
     * drops channel 135 while it is MODE_ALTERNATE.
     */
    private int payMode = 1;

    /**
     * Maps a server channel id to a displayable PayChannel. 128 gets the bh_ali resources, 127 the
     * bh_weixin ones, and 135 the bh_bank ones unless payMode is MODE_ALTERNATE. Any other id
     * returns null, and every list builder here skips a null. Example: in MODE_ALTERNATE, ids
     * {128, 135} produce a one-item list.
     */
    public PayChannel createChannel(int channelId) {
        PayChannel channel = null;
        if (channelId == 128) {
            channel = new PayChannel(R.drawable.bh_ali_icon, R.string.bh_ali_pay);
            channel.channelId = channelId;
        } else if (channelId == 127) {
            channel = new PayChannel(R.drawable.bh_weixin_icon, R.string.bh_weixin_pay);
            channel.channelId = channelId;
        } else if (payMode != MODE_ALTERNATE && channelId == 135) {
            channel = new PayChannel(R.drawable.bh_bank_icon, R.string.bh_bank_pay);
            channel.channelId = channelId;
        }
        return channel;
    }

    /**
     * Only 127 and 128 are tested here; any other selected id makes both checks false.
     */
    public boolean isWeixinSelected() {
        return selectedChannelId == 127;
    }

    public boolean isAliSelected() {
        return selectedChannelId == 128;
    }

    /**
     * Builds a map request that frames the loaded route. Points go into a new list rather than the
     * routePoints object itself, so later changes to the field do not reach a request already
     * built. With no route loaded the point list is empty.
     */
    public MapRequest buildMapOption(MapOptimalStatusOptions.Padding padding) {
        MapRequest mapOption = new MapRequest();
        mapOption.markers.clear();
        mapOption.points.clear();
        List<BHLatLng> points = new ArrayList<>();
        if (!LatLngUtils.isEmpty(routePoints)) {
            points.addAll(routePoints);
            // Two or fewer points, for example start and end with no recorded coordinates, fix the
            // zoom at 16; longer routes leave zoomLevel at the MapRequest default.
            if (routePoints.size() <= 2) {
                mapOption.zoomLevel = 16f;
            }
        }
        mapOption.points = points;
        mapOption.padding = padding;
        return mapOption;
    }

    /**
     * Lets the screen mark the current payment as cancelled before the pay SDK reports a failure
     * with errorCode 1.
     */
    public void setPayCancelled(boolean payCancelled) {
        this.payCancelled = payCancelled;
    }

    /**
     * Fetches the pay info for a trade and passes it to showBillDetail, which posts to billData.
     * On failure, the re-login code broadcasts RELOGIN, errno 7 calls this method again at once
     * with the same trade id, and any other error posts a null bill. The errno 7 path repeats as
     * long as the service keeps returning 7.
     */
    public void startPayment(final Context context, final String tradeId, final String orderId) {
        this.orderId = orderId;
        ServiceManager.getInstance().getService(context, PayService.class).
                requestPayInfo(context, tradeId, null, null, null, null, new PayServiceCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        showBillDetail(context, irisResponse.getPayInfo());
                    }

                    @Override
                    public void onFail(Error error) {
                        if (error.errno == CODE_REAUTH) {
                            sendLoginBroadcast(context);
                        } else if (error.errno == 7) {
                            // Passes the field, not the parameter; the two hold the same id unless
                            // another startPayment call has changed the field in between.
                            startPayment(context, tradeId, PaymentViewModel.this.orderId);
                        } else {
                            // A null bill tells the observer that loading failed.
                            billData.postValue(null);
                        }
                    }
                });
    }

    /**
     * Two-step deposit payment: a DepositBillReq returns a signed bill, whose bizContent, sign and
     * signType go to requestBillPayInfo, and the resulting pay info goes to showPayDialog. A
     * failed bill request with either query-retry code is reported as a successful payment; other
     * failures post a null to payInfoData.
     */
    public void payDeposit(final Context context) {
        DepositBillReq depositBillReq = new DepositBillReq();
        KopClient.getInstance().request(depositBillReq, new ResponseCallback<DepositBill>() {
            @Override
            public void onSuccess(final DepositBill result) {
                ServiceManager.getInstance().getService(context, PayService.class)
                        .requestBillPayInfo(context, result.bizContent, result.sign, result.signType, new PayServiceCallback() {
                            @Override
                            public void onSuccess(PayService irisResponse) {
                                showPayDialog(context, irisResponse.getPayInfo());
                            }

                            @Override
                            public void onFail(Error error) {
                                if (error.errno == CODE_REAUTH) {
                                    sendLoginBroadcast(context);
                                } else if (error.errno == 7) {
                                    // Errno 7 restarts the whole flow, including a new
                                    // DepositBillReq, not just the pay-info call.
                                    payDeposit(context);
                                } else {
                                    payInfoData.postValue(null);
                                }
                            }
                        });
            }

            @Override
            public void onFail(int code, String msg) {
                if (code == CODE_QUERY_RETRY_1 || code == CODE_QUERY_RETRY_2) {
                    // Posts a success result on payResultData without any status query.
                    notifyPaySuccess();
                } else {
                    payInfoData.postValue(null);
                }
            }
        });
    }

    /**
     * Trade status query (queryType 2) with no order id. With first set it gets POLL_FAST_COUNT
     * tries, otherwise one, spaced POLL_INTERVAL_MS apart. The outcome arrives on payResultData
     * through PayStatusPoller.
     */
    private void pollTradeStatus(boolean first) {
        TradePayStatusReq tradePayStatusReq = new TradePayStatusReq();
        tradePayStatusReq.queryType = 2;
        PayStatusPoller loopRunnable = new PayStatusPoller(tradePayStatusReq,
                first ? POLL_FAST_COUNT : 1, POLL_INTERVAL_MS);
        loopRunnable.run();
    }

    /**
     * Withhold status query (queryType 3, ridingCardType 2) for the orderId field, so startPayment
     * must have set it or the request carries null.
     */
    private void pollWithholdStatus(boolean first) {
        TradePayStatusReq tradePayStatusReq = new TradePayStatusReq();
        tradePayStatusReq.queryType = 3;
        tradePayStatusReq.ridingCardType = 2;
        tradePayStatusReq.orderId = orderId;
        PayStatusPoller loopRunnable = new PayStatusPoller(tradePayStatusReq,
                first ? POLL_FAST_COUNT : 1, POLL_INTERVAL_MS);
        loopRunnable.run();
    }

    /**
     * Order status query (queryType 1) for the order OrderManager holds now; the id is turned into
     * text by concatenation because the request field is a String.
     */
    private void pollOrderStatus(boolean first) {
        TradePayStatusReq tradePayStatusReq = new TradePayStatusReq();
        tradePayStatusReq.queryType = 1;
        tradePayStatusReq.orderId = "" + OrderManager.getInstance().getOrderId();
        PayStatusPoller loopRunnable = new PayStatusPoller(tradePayStatusReq,
                first ? POLL_FAST_COUNT : 1, POLL_INTERVAL_MS);
        loopRunnable.run();
    }

    /**
     * Posts a bare success result; used by the poller's success path and by the deposit request's
     * query-retry codes.
     */
    private void notifyPaySuccess() {
        PayResult result = new PayResult();
        result.success = true;
        payResultData.postValue(result);
    }

    /**
     * Registers a loop under the tag that startLoopTask and stopLoopTask use. Each run queries the
     * order state and posts it to orderStateData only when it is Paid or Closed; other states and
     * failures are dropped. The period is the config's ridingOrderCheckInterval times 1000, so an
     * interval of 5 gives 5000.
     */
    public void startOrderPolling(Context context, final long orderNo, LoopService requestManager) {
        requestManager.createLoop("tag_loop_payment_order_detail", new Runnable() {
            @Override
            public void run() {
                OrderManager.getInstance().queryOrderState(orderNo, new OrderManager.OrderStateCallback() {
                    @Override
                    public void onSuccess(Order order) {
                        State state = order.getState();
                        if (state == State.Paid || state == State.Closed) {
                            orderStateData.postValue(state);
                        }
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        }, ConfigManager.getInstance().getConfig(context).ridingOrderCheckInterval * 1000, false);
    }

    /**
     * Turns PayInfo into a BillInfo for billData: the formatted amount due, the raw total fee, the
     * channels createChannel accepts, and a fee list headed by a grey total line followed by one
     * line per deduction. A null payInfo or billBasic posts null. payStatus 3 posts the bill and
     * runs a single withhold status query, 7 posts failure code 6 and no bill, and any other value
     * just posts the bill.
     */
    private void showBillDetail(final Context context, final PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            billData.postValue(null);
            return;
        }
        BillInfo billInfo = new BillInfo();
        billInfo.shouldPayText = FormatUtil.formatFee(payInfo.billBasic.shouldPayFee);
        billInfo.totalFee = payInfo.billBasic.totalFee;
        ArrayList<PayChannel> channelList = new ArrayList<>();
        // An absent or empty channel array leaves the list empty, not null.
        if (payInfo.billDetail != null && payInfo.billDetail.externalChannels != null
                && payInfo.billDetail.externalChannels.length > 0) {
            for (ExternalPayChannel externalPayChannel : payInfo.billDetail.externalChannels) {
                PayChannel channelItem = createChannel(externalPayChannel.channel_id);
                if (channelItem != null) {
                    if (externalPayChannel.selected == 1) {
                        channelItem.selected = true;
                        // Side effect: the server-selected channel becomes the one doPay will use.
                        selectedChannelId = externalPayChannel.channel_id;
                    }
                    channelList.add(channelItem);
                }
            }
        }
        billInfo.channels = channelList;
        ArrayList<FeeDetail> feeDetailList = new ArrayList<>();
        FeeDetail totalFeeDetail = new FeeDetail();
        // Each label and value is wrapped in braces before highlightColor colours it; the total
        // line uses the grey colour and the deduction lines below use the green one.
        totalFeeDetail.name = TextHighlightUtils.highlightColor("{" + context.getString(R.string.bh_sum_fee) + "}", context.getResources().getColor(R.color.bh_color_999999));
        String totalFeeStr = FormatUtil.formatFee(payInfo.billBasic.totalFee) + context.getString(R.string.bh_unit_money);
        totalFeeDetail.value = TextHighlightUtils.highlightColor("{" + totalFeeStr + "}", context.getResources().getColor(R.color.bh_color_999999));
        feeDetailList.add(totalFeeDetail);
        if (payInfo.billDetail != null && payInfo.billDetail.deductions != null
                && payInfo.billDetail.deductions.length > 0) {
            for (DeductionInfo deductionInfo : payInfo.billDetail.deductions) {
                FeeDetail feeDetail = new FeeDetail();
                // Only type 1 deductions get text here; other types still add an empty FeeDetail
                // to the list.
                if (deductionInfo.type == 1) {
                    feeDetail.name = TextHighlightUtils.highlightColor("{" + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_70C003));
                    String feeDetailStr = "-" + FormatUtil.formatFee(deductionInfo.cost) + context.getString(R.string.bh_unit_money);
                    // A type 1 deduction whose status is not 1 shows 0.0 and the unit instead of
                    // minus its formatted cost; with status 1 the line reads minus formatFee(cost)
                    // and the unit.
                    if (deductionInfo.status != 1) {
                        feeDetailStr = "0.0" + context.getString(R.string.bh_unit_money);
                    }
                    feeDetail.value = TextHighlightUtils.highlightColor("{" + feeDetailStr + "}", context.getResources().getColor(R.color.bh_color_70C003));
                    feeDetail.isDeduction = true;
                }
                feeDetailList.add(feeDetail);
            }
        }
        billInfo.feeDetails = feeDetailList;
        if (payInfo.payStatus == 3) {
            billData.postValue(billInfo);
            pollWithholdStatus(false);
        } else if (payInfo.payStatus == 7) {
            notifyPayFailure(6, "");
        } else {
            billData.postValue(billInfo);
        }
    }

    /**
     * Deposit counterpart of showBillDetail: it puts only the amount due and the channel list into
     * a PayDialogInfo for payInfoData, with the same null handling. payStatus 3 also runs a single
     * trade status query, and 7 posts failure code 6 instead of the dialog.
     */
    private void showPayDialog(Context context, PayInfo payInfo) {
        if (payInfo == null || payInfo.billBasic == null) {
            payInfoData.postValue(null);
            return;
        }
        PayDialogInfo payInfoItem = new PayDialogInfo();
        payInfoItem.shouldPayText = FormatUtil.formatFee(payInfo.billBasic.shouldPayFee);
        ArrayList<PayChannel> channelList = new ArrayList<>();
        if (payInfo.billDetail != null && payInfo.billDetail.externalChannels != null
                && payInfo.billDetail.externalChannels.length > 0) {
            for (ExternalPayChannel externalPayChannel : payInfo.billDetail.externalChannels) {
                PayChannel channelItem = createChannel(externalPayChannel.channel_id);
                if (channelItem != null) {
                    if (externalPayChannel.selected == 1) {
                        channelItem.selected = true;
                        selectedChannelId = externalPayChannel.channel_id;
                    }
                    channelList.add(channelItem);
                }
            }
        }

        payInfoItem.channels = channelList;
        if (payInfo.payStatus == 3) {
            payInfoData.postValue(payInfoItem);
            pollTradeStatus(false);
        } else if (payInfo.payStatus == 7) {
            notifyPayFailure(6, "");
        } else {
            payInfoData.postValue(payInfoItem);
        }
    }

    /**
     * Builds the PayDetailInfo for an order once FinishOrderReq has succeeded. It writes
     * result.voucherAmount into the current order's ridingFee, adds a total line only when feeList
     * has entries, and adds green lines for deductions. payStatus 3 posts the detail and polls the
     * order once, 2 posts it and polls with POLL_FAST_COUNT tries, 7 posts failure code 6 and no
     * detail, and others just post. payInfo must not be null, since its fields are read without a
     * check.
     */
    private void handleFinishOrder(FinishOrderResult result, Context context, PayInfo payInfo) {
        PayDetailInfo disPlayInfo = new PayDetailInfo();
        ArrayList<FeeDetail> feeDetailList = new ArrayList<>();
        if (result.feeList != null && result.feeList.size() > 0) {
            // The total is an int sum of every fee, so fees 300 and 150 give a header showing
            // formatFee(450) and the unit.
            int sumFee = 0;
            for (FeeItem fee : result.feeList) {
                sumFee += fee.fee;
            }
            FeeDetail sumFeeDetail = new FeeDetail();
            sumFeeDetail.name = TextHighlightUtils.highlightColor("{" + context.getString(R.string.bh_sum_fee) + "}", context.getResources().getColor(R.color.bh_color_999999));
            String sumFeeStr = FormatUtil.formatFee(sumFee) + context.getString(R.string.bh_unit_money);
            sumFeeDetail.value = TextHighlightUtils.highlightColor("{" + sumFeeStr + "}", context.getResources().getColor(R.color.bh_color_999999));
            feeDetailList.add(sumFeeDetail);
        }

        //update local order
        Order order = OrderManager.getInstance().getCurrentOrder();
        if (order != null) {
            // The local order is updated whenever one exists, whatever payStatus turns out to be,
            // including 7.
            order.ridingFee = result.voucherAmount;
        }

        if (payInfo.billDetail != null && payInfo.billDetail.deductions != null
                && payInfo.billDetail.deductions.length > 0) {
            for (DeductionInfo deductionInfo : payInfo.billDetail.deductions) {
                FeeDetail feeDetail = new FeeDetail();
                if (deductionInfo.type == 1) {
                    feeDetail.name = TextHighlightUtils.highlightColor("{" + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_70C003));
                    String feeDetailStr = "-" + FormatUtil.formatFee(deductionInfo.cost) + context.getString(R.string.bh_unit_money);
                    if (deductionInfo.status != 1) {
                        feeDetailStr = "0.0" + context.getString(R.string.bh_unit_money);
                    }
                    feeDetail.value = TextHighlightUtils.highlightColor("{" + feeDetailStr + "}", context.getResources().getColor(R.color.bh_color_70C003));
                    feeDetail.isDeduction = true;
                } else if (deductionInfo.type == 5) {
                    feeDetail.name = TextHighlightUtils.highlightColor("{" + deductionInfo.name + "}", context.getResources().getColor(R.color.bh_color_70C003));
                    String feeDetailStr = "-" + FormatUtil.formatFee(deductionInfo.cost) + context.getString(R.string.bh_unit_money);
                    feeDetail.value = TextHighlightUtils.highlightColor("{" + feeDetailStr + "}", context.getResources().getColor(R.color.bh_color_70C003));
                    if (deductionInfo.cost < 0) disPlayInfo.hasNegativeDeduction = true;
                }
                feeDetailList.add(feeDetail);
            }
        }
        disPlayInfo.feeDetails = feeDetailList;
        disPlayInfo.payStatus = payInfo.payStatus;
        // shouldPayFee keeps its default when billBasic is missing, unlike the bill and dialog
        // builders, which post null in that case.
        if (payInfo.billBasic != null) {
            disPlayInfo.shouldPayFee = payInfo.billBasic.shouldPayFee;
        }
        // channels stays null, not empty, when the server lists no external channels.
        if (payInfo.billDetail != null && payInfo.billDetail.externalChannels != null
                && payInfo.billDetail.externalChannels.length > 0) {
            disPlayInfo.channels = new ArrayList<>();
            for (ExternalPayChannel externalPayChannel : payInfo.billDetail.externalChannels) {
                PayChannel channelItem = createChannel(externalPayChannel.channel_id);
                if (channelItem != null) {
                    if (externalPayChannel.selected == 1) {
                        channelItem.selected = true;
                        selectedChannelId = externalPayChannel.channel_id;
                    }
                    disPlayInfo.channels.add(channelItem);
                }
            }
        }

        if (payInfo.payStatus == 3) {
            payDetailData.postValue(disPlayInfo);
            pollOrderStatus(false);
        } else if (payInfo.payStatus == 2) {
            payDetailData.postValue(disPlayInfo);
            // Status 2 gets the fast try count; status 3 gets one try.
            pollOrderStatus(true);
        } else if (payInfo.payStatus == 7) {
            notifyPayFailure(6, "");
        } else {
            payDetailData.postValue(disPlayInfo);
        }
    }

    /**
     * Finishes the current order with FinishOrderReq, then builds the detail view through
     * handleFinishOrder. With no payInfo it first requests pay info using the returned outTradeId
     * and the order id as text; otherwise it uses the given payInfo directly. A failed finish with
     * either query-retry code logs an event and posts true to paySuccessData, reporting the order
     * as paid; other failures post a null detail.
     */
    public void finishOrderPay(final Context context, final PayInfo payInfo) {
        final PayService service =
                ServiceManager.getInstance().getService(context, PayService.class);
        final FinishOrderReq req = new FinishOrderReq();
        req.orderId = OrderManager.getInstance().getOrderId();
        req.suuid = SuuidUtils.getSuuid();
        KopClient.getInstance().request(req, new ResponseCallback<FinishOrderResult>() {
            @Override
            public void onSuccess(final FinishOrderResult result) {
                if (payInfo == null) {
                    // The three trailing arguments are empty strings here, while startPayment
                    // passes nulls in the same positions.
                    service.requestPayInfo(context, result.outTradeId, "" + req.orderId, "", "", "", new PayServiceCallback() {
                        @Override
                        public void onSuccess(PayService irisResponse) {
                            PayInfo iPayInfo = irisResponse.getPayInfo();
                            handleFinishOrder(result, context, iPayInfo);
                        }

                        @Override
                        public void onFail(Error error) {
                            if (error.errno == CODE_REAUTH) {
                                sendLoginBroadcast(context);
                            } else {
                                payDetailData.postValue(null);
                            }
                        }
                    });
                } else {
                    handleFinishOrder(result, context, payInfo);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Same query-retry codes as the poller, but reported on paySuccessData rather than
                // payResultData.
                if (code == CODE_QUERY_RETRY_2 || code == CODE_QUERY_RETRY_1) {
                    EventTracker.create("bicy_p_pay_success_free").send(context);
                    paySuccessData.postValue(true);
                } else {
                    payDetailData.postValue(null);
                }
            }
        });
    }

    /**
     * Loads an optional pre-payment alert for the current order and the city of the current
     * location. A result reaches paymentAlertData only if its content, title and imageUrl are all
     * non-empty; partial results and request failures post nothing.
     */
    public void loadPaymentAlert(Context context) {
        MapService mapService = ServiceManager.getInstance().getService(context, MapService.class);
        PaymentAlertReq req = new PaymentAlertReq();
        req.orderId = OrderManager.getInstance().getOrderId();
        req.cityId = mapService.getLocationInfo().cityId;
        KopClient.getInstance().request(req, new ResponseCallback<PaymentAlert>() {
            @Override
            public void onSuccess(PaymentAlert result) {
                if (TextUtils.isEmpty(result.content)
                        || TextUtils.isEmpty(result.title)
                        || TextUtils.isEmpty(result.imageUrl)) {
                    // needn't show
                    return;
                }
                paymentAlertData.postValue(result);
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    /**
     * Immediate order status check with the fast try count, without the loading state or the
     * pollRunning guard.
     */
    public void refreshOrderStatus() {
        pollOrderStatus(true);
    }

    /**
     * Failure marked queryFailed and with no error code, so observers can tell a poll that ran out
     * of tries from a payment error.
     */
    private void notifyQueryFailure() {
        Logger.debug(TAG, "onQueryPayStatusFailure");
        PayResult result = new PayResult();
        result.success = false;
        result.queryFailed = true;
        payResultData.postValue(result);
    }

    public List<BHLatLng> getRoutePoints() {
        return routePoints;
    }

    /**
     * Loads the route once through queryOrderDetail with id 0L, builds routePoints as start,
     * recorded coordinates, end, and posts the order to orderData. Example: two recorded
     * coordinates give four points, so buildMapOption keeps its default zoom.
     */
    public void loadRoutePoints() {
        if (routeLoaded) {
            return;
        }
        OrderManager.getInstance().queryOrderDetail(0L, new OrderManager.OrderDetailCallback() {
            @Override
            public void onSuccess(Order order) {
                // Because the flag is set only on success, calls made before the first reply each
                // send their own query.
                routeLoaded = true;
                BHLatLng startLatLng = new BHLatLng(order.startLat, order.startLng);
                BHLatLng endLatLng = new BHLatLng(order.endLat, order.endLng);
                routePoints = new ArrayList<>();
                routePoints.add(startLatLng);
                // A null or empty coordinate array leaves just start and end.
                if (order.coordinates != null && order.coordinates.length != 0) {
                    routePoints.addAll(Arrays.asList(order.coordinates));
                }
                routePoints.add(endLatLng);
                orderData.postValue(order);
            }

            @Override
            public void onFail() {
            }
        });
    }

    /**
     * The three pay methods differ only in the mode they record and the poll started after the
     * third-party payment reports success: order status for normal, trade status for alternate,
     * withhold status for hold. Each poll follows a loading state and a 3000 ms delay.
     */
    public void payNormal(Activity activity) {
        payMode = MODE_NORMAL;
        doPay(activity, new EmptyPayListener() {
            @Override
            public void onThirdPartyPaySuccess() {
                startOrderPollLoading();
            }
        });
    }

    /**
     * Alternate mode also drops channel 135 from any list built after this call.
     */
    public void payAlternate(Activity activity) {
        payMode = MODE_ALTERNATE;
        doPay(activity, new EmptyPayListener() {
            @Override
            public void onThirdPartyPaySuccess() {
                startTradePollLoading();
            }
        });
    }

    public void payHold(Activity activity) {
        payMode = MODE_HOLD;
        doPay(activity, new EmptyPayListener() {
            @Override
            public void onThirdPartyPaySuccess() {
                startSignPollLoading();
            }
        });
    }

    /**
     * Launches the payment for selectedChannelId, so a list builder or requestPayChannel must have
     * chosen a channel first. Most PayCallback events are only logged. Third-party success, or a
     * pay failure with errorCode 1, calls the listener's onThirdPartyPaySuccess, which starts the
     * mode's poll; other pay failures go to onPayError. Activity launch requests are passed on
     * through intentData.
     */
    private void doPay(final Activity activity, final EmptyPayListener listener) {
        // Cleared on each attempt so a cancel flag from an earlier attempt does not block polling
        // for this one.
        payCancelled = false;
        PayService service = ServiceManager.getInstance().getService(activity, PayService.class);
        PayParamObject object = new PayParamObject();
        object.thirdPayType = selectedChannelId;
        service.pay(activity, object, new PayCallback() {
            @Override
            public void onPaySuccess(int errno) {
                Logger.debug(TAG, "Pay success");
            }

            @Override
            public void onPrePayFail(int errno, String errmsg) {
                Logger.debug(TAG, "onPrePayFail" + errno + "s is " + errmsg);
                EventTracker.create("bicy_p_dev_pay_request_fail").putInt("code", errno).putString("path", "prePay").send(activity);
                // In effect every errno other than CODE_REAUTH reaches notifyPayFailure, and only
                // CODE_REAUTH sends the login broadcast.
                if (errno == 11 || errno == 500101 || errno != CODE_REAUTH) {
                    notifyPayFailure(errno, errmsg);
                } else {
                    sendLoginBroadcast(activity);
                }
            }

            @Override
            public void onStartPayRequest(int errno, String errmsg) {
                Logger.debug(TAG, "onStartPayRequest");
            }

            @Override
            public void onSignSuccess(int errno) {
            }

            @Override
            public void onWithholdSwitch(boolean refresh) {
            }

            @Override
            public void onThirdPartyPaySuccess() {
                Logger.debug(TAG, "onThirdPartyPaySuccess start loop query");
                EventTracker.create("bicy_p_pay_success_thirty_party").send(activity);
                // The listener is an EmptyPayListener subclass from one of the pay methods, whose
                // only override starts that mode's delayed poll.
                if (listener != null) listener.onThirdPartyPaySuccess();
            }

            @Override
            public void onPayCancel(int retcode) {
            }

            @Override
            public void onIntegralExchange() {
            }

            @Override
            public void onPayFail(PayError error, String errMsg) {
                Logger.debug(TAG, "onPayFail" + error.errorCode);
                // errorCode 1 is treated like a third-party success and starts polling, unless the
                // screen has flagged the payment as cancelled; the poll then reports the outcome.
                if (error.errorCode == 1) {
                    if (listener != null && !payCancelled) listener.onThirdPartyPaySuccess();
                } else {
                    onPayError(error, errMsg);
                }
            }

            @Override
            public void onSkipSigned(int code, int errno, SignObj signObj) {
            }

            @Override
            public void onStartActivity(Intent contentIntent, int code) {
                // The SDK's intent and request code are wrapped so the observing screen can start
                // the activity and pass the result back.
                intentData.postValue(new IntentRequest(contentIntent, code));
            }
        });
    }

    /**
     * Posts a showing loading state, then after 3000 ms runs one order status query. While a
     * delayed poll is pending, later calls to this or the other two start methods return at once,
     * since all three share pollRunning.
     */
    public void startOrderPollLoading() {
        if (pollRunning) {
            return;
        }
        LoadingState loading = new LoadingState();
        loading.showing = true;
        loadingData.postValue(loading);

        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Cleared before querying, so a new success callback can schedule another poll
                // while this query is still out.
                pollRunning = false;
                pollOrderStatus(false);
            }
        }, 3000);
        pollRunning = true;
    }

    /**
     * Same as startOrderPollLoading, but the delayed step is one withhold status query.
     */
    public void startSignPollLoading() {
        if (pollRunning) {
            return;
        }
        LoadingState loading = new LoadingState();
        loading.showing = true;
        loadingData.postValue(loading);
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollRunning = false;
                pollWithholdStatus(false);
            }
        }, 3000);
        pollRunning = true;
    }

    /**
     * Same as startOrderPollLoading, but the delayed step is one trade status query.
     */
    public void startTradePollLoading() {
        if (pollRunning) {
            return;
        }
        LoadingState loading = new LoadingState();
        loading.showing = true;
        loadingData.postValue(loading);
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                pollRunning = false;
                pollTradeStatus(false);
            }
        }, 3000);
        pollRunning = true;
    }

    /**
     * Posts a failure with the given code and message; the list builders use code 6 with an empty
     * message for payStatus 7.
     */
    private void notifyPayFailure(int errno, String msg) {
        PayResult result = new PayResult();
        result.success = false;
        result.errorCode = errno;
        result.errorMsg = msg;
        payResultData.postValue(result);
    }

    /**
     * Overridable hook for pay failures other than errorCode 1; the default posts them as a
     * failure.
     */
    protected void onPayError(PayError error, String errMsg) {
        notifyPayFailure(error.errorCode, errMsg);
    }

    /**
     * Sends BroadcastIntents.RELOGIN through LocalBroadcastManager, which reaches only receivers
     * registered in this process.
     */
    final void sendLoginBroadcast(Context context) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(BroadcastIntents.RELOGIN);
    }

    /**
     * Switches the pay channel on the server, then rebuilds the view for the mode: MODE_NORMAL
     * reruns finishOrderPay with the new pay info, MODE_HOLD rebuilds the bill, and MODE_ALTERNATE
     * rebuilds the deposit dialog. selectedChannelId is set before the reply arrives, so it stays
     * changed even if the call fails. The mode argument does not change payMode.
     */
    private void requestPayChannel(final Context context, int channelId, final int mode) {
        this.selectedChannelId = channelId;
        ServiceManager.getInstance().getService(context, PayService.class)
                .changePayChannel(context, channelId, new PayServiceCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        if (mode == MODE_NORMAL) {
                            finishOrderPay(context, irisResponse.getPayInfo());
                        } else if (mode == MODE_HOLD) {
                            showBillDetail(context, irisResponse.getPayInfo());
                        } else if (mode == MODE_ALTERNATE) {
                            showPayDialog(context, irisResponse.getPayInfo());
                        }
                        // Both outcomes post a fresh LoadingState with showing left unset,
                        // replacing the one posted when polling began.
                        loadingData.postValue(new LoadingState());
                    }

                    @Override
                    public void onFail(Error error) {
                        loadingData.postValue(new LoadingState());
                        if (error.errno == CODE_REAUTH) {
                            sendLoginBroadcast(context);
                        }
                    }
                });
    }

    /**
     * Channel change followed by finishOrderPay.
     */
    public void payByChannel(final Context context, int channelId) {
        requestPayChannel(context, channelId, MODE_NORMAL);
    }

    /**
     * Channel change followed by a bill rebuild.
     */
    public void payByChannelAndRefresh(final Context context, int channelId) {
        requestPayChannel(context, channelId, MODE_HOLD);
    }

    /**
     * Channel change followed by a deposit dialog rebuild.
     */
    public void payByChannelSilently(final Context context, int channelId) {
        requestPayChannel(context, channelId, MODE_ALTERNATE);
    }

    /**
     * Looks up pay info for a trade and finishes the order with it; failures other than re-login
     * post true to payFailData.
     */
    public void queryPayInfo(final Context context, String outTradeId) {
        ServiceManager.getInstance().getService(context, PayService.class)
                .queryPayInfo(outTradeId, new PayServiceCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        finishOrderPay(context, irisResponse.getPayInfo());
                    }

                    @Override
                    public void onFail(Error error) {
                        if (error.errno == CODE_REAUTH) {
                            sendLoginBroadcast(context);
                        } else {
                            payFailData.postValue(true);
                        }
                    }
                });
    }

    /**
     * Like queryPayInfo but rebuilds the bill instead; the pay info is read from the service it
     * called, not from the callback argument.
     */
    public void queryPayInfoAndPay(final Context context, String outTradeId) {
        final PayService service = ServiceManager.getInstance().getService(context, PayService.class);
        service.queryPayInfo(outTradeId, new PayServiceCallback() {
            @Override
            public void onSuccess(PayService irisResponse) {
                showBillDetail(context, service.getPayInfo());
            }

            @Override
            public void onFail(Error error) {
                if (error.errno == CODE_REAUTH) {
                    sendLoginBroadcast(context);
                } else {
                    payFailData.postValue(true);
                }
            }
        });
    }

    /**
     * Requests a paid-gift activity only when the hm_show_paid_gift toggle is enabled and its
     * close_paid parameter is 0; a null result or a failure posts nothing.
     */
    public void showPaidGift(Context context) {
        ConfigService configService = ServiceManager.getInstance().getService(context, ConfigService.class);
        if (configService != null && configService.isEnabled("hm_show_paid_gift")) {
            if (configService.getIntParam("hm_show_paid_gift", "close_paid") == 0) {
                MarketService.getInstance().requestActivity(TriggerTypeEnum.PAID_GIFT, new MarketService.MarketCallback<MarketActivityInfo>() {
                    @Override
                    public void onSuccess(MarketActivityInfo result) {
                        if (result == null) {
                            return;
                        }
                        paidGiftData.postValue(result);
                    }

                    @Override
                    public void onFail() {}
                });
            }
        }
    }

    /**
     * Start and stop act on the loop registered by startOrderPolling, found through the shared
     * tag.
     */
    public void startLoopTask(LoopService requestManager) {
        requestManager.startLoop("tag_loop_payment_order_detail");
    }

    public void stopLoopTask(LoopService requestManager) {
        requestManager.stopLoop("tag_loop_payment_order_detail");
    }

    public int getSelectedChannel() {
        return selectedChannelId;
    }

    public LiveData<IntentRequest> getIntentLiveData() {
        return intentData;
    }

    public long getPayAmount() {
        // Total fee of the last delivered bill, or 0 when none has been delivered or a null bill
        // was posted.
        return billData.getValue() == null ? 0 : billData.getValue().totalFee;
    }

    public LiveData<BillInfo> getBillLiveData() {
        return billData;
    }

    public LiveData<Order> getOrderLiveData() {
        return orderData;
    }

    public LiveData<PayDetailInfo> getPayDetailLiveData() {
        return payDetailData;
    }

    public LiveData<PayResult> getPayResultLiveData() {
        return payResultData;
    }

    public LiveData<PaymentAlert> getPaymentAlertLiveData() {
        return paymentAlertData;
    }

    public LiveData<PayDialogInfo> getPayInfoLiveData() {
        return payInfoData;
    }

    public LiveData<Boolean> getPayFailLiveData() {
        return payFailData;
    }

    public LiveData<Boolean> getPaySuccessLiveData() {
        return paySuccessData;
    }

    public LiveData<LoadingState> getLoadingLiveData() {
        return loadingData;
    }

    public LiveData<State> getOrderStateLiveData() {
        return orderStateData;
    }

    public LiveData<MarketActivityInfo> getPaidGiftLiveData() {
        return paidGiftData;
    }

    public LiveData<ApiError> getWithholdSignLiveData() {
        return withholdSignData;
    }

    public LiveData<ApiError> getWithholdCancelLiveData() {
        return withholdCancelData;
    }

    public LiveData<ApiError> getDefaultChannelLiveData() {
        return defaultChannelData;
    }

    public LiveData<ApiError<List<CardChannelWrapper>>> getSignStatusLiveData() {
        return signStatusData;
    }

    public LiveData<ApiError> getWithholdSignResultLiveData() {
        return withholdSignResultData;
    }

    public String getSignUrl(Context context) {
        return ServiceManager.getInstance().getService(context, PayService.class).getSignUrl();
    }

    /**
     * Immediate trade status check with POLL_FAST_COUNT tries, without the loading state or the
     * pollRunning guard.
     */
    public void pollTradeStatusNow() {
        pollTradeStatus(true);
    }

    /**
     * Immediate withhold status check, handled the same way as pollTradeStatusNow.
     */
    public void pollSignStatusNow() {
        pollWithholdStatus(true);
    }

    /**
     * Starts withholding sign-up for a channel and records it in signType. Two streams report on
     * it: withholdSignData gets the result of starting the sign-up, and withholdSignResultData
     * gets onSignCompleted. Errno -4 sends the re-login broadcast; other failures post the service
     * message, or bh_server_error when that message is empty.
     */
    public void withholdSign(final FragmentActivity activity, int channelId) {
        this.signType = channelId;
        ServiceManager.getInstance().getService(activity, PayService.class)
                .withholdSign(activity, channelId, new WithholdSignCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        withholdSignData.postValue(ApiError.SUCCESS);
                    }

                    @Override
                    public void onFail(Error error) {
                        EventTracker.create("bicy_p_dev_wallet_request_fail").putInt("code", error.errno)
                                .putString("path", "withholdSign").send(activity);
                        if (error.errno == -4) {
                            sendLoginBroadcast(activity);
                        } else {
                            String errMsg = !TextUtils.isEmpty(error.msg) ? error.msg
                                    : activity.getString(R.string.bh_server_error);
                            withholdSignData.postValue(ApiError.error(error.errno, errMsg));
                        }
                    }

                    @Override
                    public void onSignCompleted() {
                        withholdSignResultData.postValue(ApiError.SUCCESS);
                    }
                });
    }

    public int getSignType() {
        return signType;
    }

    public int getPayMode() {
        return payMode;
    }

    /**
     * Same error handling as withholdSign, reported on withholdCancelData.
     */
    public void withholdCancel(final Context context, int channelId) {
        ServiceManager.getInstance().getService(context, PayService.class)
                .withholdCancel(context, channelId, new PayServiceCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        withholdCancelData.postValue(ApiError.SUCCESS);
                    }

                    @Override
                    public void onFail(Error error) {
                        EventTracker.create("bicy_p_dev_wallet_request_fail").putInt("code", error.errno)
                                .putString("path", "withholdCancel").send(context);
                        if (error.errno == -4) {
                            sendLoginBroadcast(context);
                        } else {
                            String errMsg = !TextUtils.isEmpty(error.msg) ? error.msg
                                    : context.getString(R.string.bh_server_error);
                            withholdCancelData.postValue(ApiError.error(error.errno, errMsg));
                        }
                    }
                });
    }

    /**
     * Same pattern as withholdCancel, except that errno 101, not -4, triggers re-login.
     */
    public void setDefaultChannel(final Context context, int channelId) {
        ServiceManager.getInstance().getService(context, PayService.class)
                .setDefaultChannel(context, channelId, new PayServiceCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        defaultChannelData.postValue(ApiError.SUCCESS);
                    }

                    @Override
                    public void onFail(Error error) {
                        EventTracker.create("bicy_p_dev_wallet_request_fail").putInt("code", error.errno)
                                .putString("path", "defaultchannel").send(context);
                        if (error.errno == 101) {
                            sendLoginBroadcast(context);
                        } else {
                            String errMsg = !TextUtils.isEmpty(error.msg) ? error.msg
                                    : context.getString(R.string.bh_server_error);
                            defaultChannelData.postValue(ApiError.error(error.errno, errMsg));
                        }
                    }
                });
    }

    /**
     * Reports on withholdSignData, the same stream withholdSign uses, so an observer cannot tell a
     * release from a sign-up by the stream alone; failures here are not tracked as events.
     */
    public void withholdRelease(final Context context, int channelId) {
        ServiceManager.getInstance().getService(context, PayService.class)
                .withholdRelease(context, channelId, new PayServiceCallback() {
                    @Override
                    public void onSuccess(PayService irisResponse) {
                        withholdSignData.postValue(ApiError.SUCCESS);
                    }

                    @Override
                    public void onFail(Error error) {
                        if (error.errno == -4) {
                            sendLoginBroadcast(context);
                        } else {
                            String errMsg = !TextUtils.isEmpty(error.msg) ? error.msg
                                    : context.getString(R.string.bh_server_error);
                            withholdSignData.postValue(ApiError.error(error.errno, errMsg));
                        }
                    }
                });
    }

    /**
     * Fetches sign status and posts the channels built by toSignChannelList inside a success
     * ApiError; code 101 triggers re-login, and other failures post the message or
     * bh_server_error.
     */
    public void querySignStatus(final Context context) {
        ServiceManager.getInstance().getService(context, PayService.class)
                .querySignStatus(context, new DataCallback<SignStatus>() {
                    @Override
                    public void onSuccess(SignStatus signStatus) {
                        ApiError<List<CardChannelWrapper>> apiError = ApiError.SUCCESS;
                        apiError.data = toSignChannelList(signStatus);
                        signStatusData.postValue(apiError);
                    }

                    @Override
                    public void onFail(int code, String message) {
                        EventTracker.create("bicy_p_dev_wallet_request_fail").putInt("code", code)
                                .putString("path", "withholdSignInfo").send(context);
                        if (code == 101) {
                            sendLoginBroadcast(context);
                        } else {
                            String errMsg = !TextUtils.isEmpty(message) ? message
                                    : context.getString(R.string.bh_server_error);
                            signStatusData.postValue(ApiError.error(code, errMsg));
                        }
                    }
                });
    }

    /**
     * Keeps only channels 133 and 134 and copies each one's title and sign source into a
     * CardChannelWrapper, with isDefault true for defaultFlag 1 and signed true for signStatus 1.
     * The list is then sorted in reverse of the wrapper's natural order. A null status or list
     * returns null, while a list with no matching channels returns an empty list.
     */
    public List<CardChannelWrapper> toSignChannelList(SignStatus signStatus) {
        if (signStatus == null || signStatus.signInfoArrayList == null) {
            return null;
        }

        List<CardChannelWrapper> cardChannelWrappers = new ArrayList<>();
        for (SignInfo signInfo : signStatus.signInfoArrayList) {
            if (signInfo.channelId != 134 && signInfo.channelId != 133) {
                continue;
            }
            CardChannelWrapper cardChannelWrapper = new CardChannelWrapper();
            cardChannelWrapper.isDefault = signInfo.defaultFlag == 1;
            cardChannelWrapper.title = signInfo.title;
            cardChannelWrapper.signSource = signInfo.signSource;
            cardChannelWrapper.signed = signInfo.signStatus == 1;
            cardChannelWrapper.channelId = signInfo.channelId;
            cardChannelWrappers.add(cardChannelWrapper);
        }
        Collections.sort(cardChannelWrappers, Collections.reverseOrder());
        return cardChannelWrappers;
    }

    /**
     * PayCallback with every method empty, so the pay methods can override just
     * onThirdPartyPaySuccess; doPay calls only that method on it.
     */
    class EmptyPayListener implements PayCallback {

        @Override
        public void onPaySuccess(int errno) {
        }

        @Override
        public void onPrePayFail(int errno, String errmsg) {

        }

        @Override
        public void onStartPayRequest(int errno, String errmsg) {

        }

        @Override
        public void onSignSuccess(int errno) {

        }

        @Override
        public void onWithholdSwitch(boolean refresh) {

        }

        @Override
        public void onThirdPartyPaySuccess() {

        }

        @Override
        public void onPayCancel(int errno) {

        }

        @Override
        public void onIntegralExchange() {

        }

        @Override
        public void onPayFail(PayError error, String errMsg) {

        }

        @Override
        public void onSkipSigned(int code, int errno, SignObj signObj) {

        }

        @Override
        public void onStartActivity(Intent contentIntent, int code) {

        }
    }

    /**
     * Retry task for one TradePayStatusReq, built with a try count and an interval for RetryTask.
     * Each attempt sends the request: state 1 or 3, or a failure with either query-retry code,
     * marks success and posts a success result; anything else asks for a retry. Running out of
     * tries posts a query failure.
     */
    private class PayStatusPoller extends RetryTask {
        private TradePayStatusReq req;

        public PayStatusPoller(TradePayStatusReq request, int tryCount, int interval) {
            super(tryCount, interval);
            req = request;
        }

        @Override
        protected void onRetryExhausted() {
            notifyQueryFailure();
        }

        @Override
        protected void onTaskSucceeded() {
            notifyPaySuccess();
        }

        @Override
        protected void runTask() {
            // A null request ends the attempt without marking success or asking for a retry.
            if (req == null) {
                return;
            }
            KopClient.getInstance().request(req, new ResponseCallback<TradePayStatus>() {
                @Override
                public void onSuccess(final TradePayStatus result) {
                    // Any state other than 1 or 3 counts as not finished yet, not as a failure,
                    // and uses up one try.
                    if (result.state == 1 || result.state == 3) {
                        markSucceeded();
                    } else {
                        retryLater();
                    }
                }

                @Override
                public void onFail(int code, String msg) {
                    if (code == CODE_QUERY_RETRY_1 || code == CODE_QUERY_RETRY_2) {
                        markSucceeded();
                    } else {
                        retryLater();
                    }
                }
            });
        }
    }
}
