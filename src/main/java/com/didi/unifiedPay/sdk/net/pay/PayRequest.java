/*
 * Builds and sends the payment server requests for one order: loading the bill, prepaying, polling
 * the status and switching the pay channel, all through the inherited sendRequest. initParams must
 * run first, because it stores the signed order data from PayParam and creates the factory, config
 * and RPC client that every request uses. Each request is filled from shared fields, some set here
 * and some inherited. Responses that carry a PayInfo go through applyBillDetail, which can replace
 * outTradeId, so later prepay and status calls send the trade id the server returned.
 */
package com.didi.unifiedPay.sdk.net.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.sdk.pay.base.PayBridge;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.component.model.PayParam;
import com.didi.unifiedPay.helper.CarLogger;
import com.didi.unifiedPay.helper.RavenHelper;
import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayStatus;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.net.PayRequestFactory;
import com.didi.unifiedPay.sdk.net.api.payment.ChangePayChannelRequest;
import com.didi.unifiedPay.sdk.net.api.payment.PayStatusRequest;
import com.didi.unifiedPay.sdk.net.api.payment.PrepayRequest;
import com.didi.unifiedPay.sdk.net.api.prepay.DepositInfoRequest;
import com.didi.unifiedPay.sdk.net.api.prepay.PayInfoRequest;
import com.didi.unifiedPay.sdk.net.config.PayServerConfig;

import java.util.Map;

public class PayRequest extends PayServiceImpl {
    private static final String TAG = "c";
    private String sign;
    private String signType;
    private String bizContent;
    private String outTradeId;
    private String outToken;
    /**
     * Sent as app_scheme in prepay when non-empty; otherwise prepay falls back to a fixed callback
     * scheme.
     */
    private String cmbScheme;
    public PayRequest(Context context, boolean test) {
        super(context, test);
    }

    /**
     * Must run before any request: it builds apiFactory, sdkConfig and rpcClient, so setSessionId
     * or a send before this call fails on null.
     */
    public void initParams(PayParam param) {
        this.sign = param.sign;
        this.signType = param.signType;
        this.bizContent = param.bizContent;
        this.outTradeId = param.outTradeId;
        // The inherited token comes from the bridge's signature, not from PayParam;
        // changePayChannel sends this value as out_token, while prepay and the common params send
        // outToken.
        this.token = PayBridge.getInstance().getSignature(context);
        this.outToken = param.outToken;
        cmbScheme = param.cmbScheme;
        // 初始化apiFactory
        apiFactory = new PayRequestFactory();
        //初始化sdkConfig
        sdkConfig = new PayServerConfig(false, useTestEnv);
        rpcClient = apiFactory.createRpcClient(context);
    }

    @Override
    public void setSessionId(String sessionId) {
        sdkConfig.setSessionId(sessionId);
    }

    @Override
    public void requestPayInfoByToken(String sign, String sign_type,
                                      String biz_content, ResultCallback<PayInfo> callBack) {
        DepositInfoRequest request = new DepositInfoRequest();
        request.sign = sign;
        request.sign_type = sign_type;
        request.biz_content = biz_content;
        sendRequest(request, callBack, new ResultHandler<PayInfo>() {
            @Override
            public void handle(PayInfo payInfo) {
                if (payInfo != null) {
                    applyBillDetail(payInfo);
                }
            }
        }, PayInfo.class);
    }

    @Override
    public void fetchPayInfo(ResultCallback<PayInfo> callBack) {
        // The call is rejected only when all three values are empty, so any one of them is enough.
        // For example, sign "" with bizContent "" and outTradeId "123" still sends the request. On
        // rejection the callback, if any, gets error code -1 with the network-failure text.
        if (TextUtils.isEmpty(sign) && TextUtils.isEmpty(bizContent) && TextUtils.isEmpty(outTradeId)) {
            CarLogger.emptyLog(TAG, "sign or bizContent is null");
            if (callBack != null) {
                callBack.onFailure2(new com.didi.unifiedPay.sdk.net.Error(-1, context.getString(R.string.oc_pay_net_failed)));
            }
            return;
        }
        final PayInfoRequest payInfoRequest = new PayInfoRequest();
        payInfoRequest.sign = sign;
        payInfoRequest.sign_type = signType;
        payInfoRequest.biz_content = bizContent;
        payInfoRequest.out_trade_id = outTradeId;
        sendRequest(payInfoRequest, callBack, new ResultHandler<PayInfo>() {
            @Override
            public void handle(PayInfo payInfo) {
                // Bill details, Raven setup and the report happen only for a non-null response.
                if (payInfo != null) {
                    applyBillDetail(payInfo);
                    RavenHelper.initRaven(context);
                    reportPayInfo(payInfoRequest, payInfo);
                }
            }
        }, PayInfo.class);
    }

    @Override
    protected void applyBillDetail(PayInfo payInfo) {
        super.applyBillDetail(payInfo);
        // An empty outTradeId in the response keeps the current one, so a later reply without a
        // trade id cannot blank out the value that prepay and queryPayStatus send.
        if (!TextUtils.isEmpty(payInfo.outTradeId)) {
            outTradeId = payInfo.outTradeId;
        }
    }

    @Override
    public void prepay(String appId, String sessionId, ResultCallback<PrepayInfo> callBack) {
        PrepayRequest preRequest = new PrepayRequest();
        preRequest.biz_pay_type = bizPayType;
        preRequest.coupon_id = couponId;
        preRequest.appid = appId;
        preRequest.monthly_card_id = monthlyCardId;
        preRequest.has_deduction = hasDeduction;
        preRequest.out_token = outToken;
        preRequest.out_trade_id = outTradeId;
        // A non-empty cmbScheme from PayParam wins; otherwise the default callback scheme is used.
        if (!TextUtils.isEmpty(cmbScheme)) {
            preRequest.app_scheme = cmbScheme;
        } else {
            preRequest.app_scheme = "diditaxi://didipay/callback";
        }

        // An empty sessionId leaves session_id unset rather than sending an empty string.
        if (!TextUtils.isEmpty(sessionId)) {
            preRequest.session_id = sessionId;
        }

        // Exactly one of the two channel fields is filled: the built list when payChannels has
        // entries, otherwise the single channelSummary value. The same rule is used in
        // changePayChannel.
        if (payChannels != null && payChannels.size() > 0) {
            preRequest.pay_channels = buildPayChannelList();
        } else {
            preRequest.pay_channel = channelSummary;
        }
        // The handler applies nothing locally, so prepay does not change this object's state.
        sendRequest(preRequest, callBack, new ResultHandler<PrepayInfo>() {
            @Override
            public void handle(PrepayInfo prepayInfo) {
            }
        }, PrepayInfo.class);
    }

    @Override
    public void queryPayStatus(ResultCallback<PayStatus> callBack) {
        PayStatusRequest payRequest = new PayStatusRequest();
        // Sends whatever outTradeId holds now: the value from PayParam, or a newer one taken from
        // a fetchPayInfo or changePayChannel response.
        payRequest.out_trade_id = outTradeId;
        sendRequest(payRequest, callBack, new ResultHandler<PayStatus>() {
            @Override
            public void handle(PayStatus payStatus) {
            }
        }, PayStatus.class);
    }

    @Override
    public void changePayChannel(int changeType, ResultCallback<PayInfo> callBack) {
        ChangePayChannelRequest changePayRequest = new ChangePayChannelRequest();
        changePayRequest.biz_pay_type = bizPayType;
        changePayRequest.coupon_id = couponId;
        changePayRequest.user_select = userSelect;
        changePayRequest.change_type = changeType;
        changePayRequest.monthly_card_id = monthlyCardId;
        changePayRequest.has_deduction = hasDeduction;
        changePayRequest.out_token = token;
        changePayRequest.out_trade_id = outTradeId;
        if (payChannels != null && payChannels.size() > 0) {
            changePayRequest.pay_channels = buildPayChannelList();
        } else {
            changePayRequest.pay_channel = channelSummary;
        }
        sendRequest(changePayRequest, callBack, new ResultHandler<PayInfo>() {
            @Override
            public void handle(PayInfo payInfo) {
                // A successful channel change refreshes the bill details and may update outTradeId
                // in the same way as fetchPayInfo.
                applyBillDetail(payInfo);
            }
        }, PayInfo.class);
    }

    @Override
    protected Map<String, String> buildCommonParams() {
        // Adds out_token to the map built by the parent; if the parent already set that key, put
        // overwrites it with outToken.
        Map<String, String> commonParams = super.buildCommonParams();
        commonParams.put("out_token", outToken);
        return commonParams;
    }
}
