/*
 * Sends the payment SDK's HTTP calls and keeps the payment selection between them. Each request
 * method fills a request object. sendRequest reads its @Api path, and post appends that path to
 * the base URL, adds common parameters and posts a form-encoded body. createRpcCallback then turns
 * the response envelope into a typed result or an Error. Results reach callers on the UI thread
 * through MainThreadCallback, and stop after onDestroy. applyBillDetail and the setters fill the
 * coupon, monthly card, deduction, channel and biz pay type state that prepay and changePayChannel
 * send. init must run before any request, setSessionId or setPayPlatform.
 */
package com.didi.unifiedPay.sdk.net.pay;

import android.content.Context;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.sdk.pay.base.PayBridge;
import com.didichuxing.security.safecollector.AppInfoUtil;
import com.didi.sdk.util.HandlerUtils;
import com.didi.sdk.util.SystemUtil;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.helper.CarLogger;
import com.didi.unifiedPay.helper.RavenHelper;
import com.didi.unifiedPay.sdk.internal.ResultCallback;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayStatus;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SubChannel;
import com.didi.unifiedPay.sdk.net.BaseResponse;
import com.didi.unifiedPay.sdk.net.Error;
import com.didi.unifiedPay.sdk.net.JsonUtil2;
import com.didi.unifiedPay.sdk.net.PayRequestFactory;
import com.didi.unifiedPay.sdk.net.api.Api;
import com.didi.unifiedPay.sdk.net.api.payment.ChangePayChannelRequest;
import com.didi.unifiedPay.sdk.net.api.payment.PayInfoPageRequest;
import com.didi.unifiedPay.sdk.net.api.payment.PayStatusRequest;
import com.didi.unifiedPay.sdk.net.api.payment.PrepayRequest;
import com.didi.unifiedPay.sdk.net.config.PayServerConfig;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayServiceImpl implements PayService {

    /**
     * init creates this field together with sdkConfig and rpcClient. All three are null until
     * then, so post throws a NullPointerException if it is called earlier.
     */
    protected PayRequestFactory apiFactory;
    protected PayServerConfig sdkConfig;
    protected HttpRpcClient rpcClient;
    protected boolean useTestEnv;
    /**
     * Only onDestroy sets this, and nothing resets it. MainThreadCallback reads it on the UI
     * thread and drops every result once it is true.
     */
    protected boolean viewDestroyed;
    protected Context context;

    protected int productId;
    protected String token;
    protected String deviceKey;
    protected int bizPayType;
    protected String couponId;
    protected String monthlyCardId;
    /**
     * Only changePayChannel sends this. It holds the value from whichever of setBizPayType,
     * setChannelWithSub or setChannelList ran last.
     */
    protected String userSelect;
    /**
     * This is 0 or 1 after applyBillDetail, but setMonthlyCard stores whatever int it is given.
     */
    protected int hasDeduction;
    /**
     * Holds the selected channel as text, such as "150+abc" or "121". applyBillDetail checks
     * whether it is empty to decide if an internal channel may fill it.
     */
    protected String channelSummary;
    /**
     * Each applyBillDetail rebuilds this list, and buildPayChannelList joins it with commas. It
     * starts non-null, so prepay and changePayChannel work before any bill arrives.
     */
    protected List<String> payChannels = new ArrayList<>();
    /**
     * Added to the common parameters only when positive, so the default 0 leaves terminal_id out.
     */
    protected int terminalId;

    /**
     * Wraps the caller's callback so that each result is posted to the UI thread. The null and
     * viewDestroyed checks run when the posted task runs, not when it is posted. A response that
     * arrives just before onDestroy but runs after it is therefore dropped.
     */
    class MainThreadCallback<T> implements ResultCallback<T> {

        private ResultCallback<T> callback;

        MainThreadCallback(ResultCallback<T> callback) {
            CarLogger.logWithCaller("UniPayHttpServiceImpl",  "PayServiceCallback:" + callback);
            this.callback = callback;
        }

        @Override
        public void onSuccess(final T result) {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CarLogger.logWithCaller("UniPayHttpServiceImpl",
                            "UiThreadHandler onSuccess mCallback:" + callback + " isViewDestroyed:"
                                    + viewDestroyed);

                    if (callback != null && !viewDestroyed) {
                        callback.onSuccess(result);
                    }
                }
            });
        }

        @Override
        public void onFailure(final Error error) {
            HandlerUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CarLogger.logWithCaller("UniPayHttpServiceImpl",
                            "UiThreadHandler onFail mCallback:" + callback + " isViewDestroyed:"
                                    + viewDestroyed);

                    if (callback != null && !viewDestroyed) {
                        callback.onFailure(error);
                    }
                }
            });

        }

    }

    /**
     * Only stores the context and the environment flag; no network objects exist until init.
     */
    public PayServiceImpl(Context context, boolean useTestEnv) {
        this.context = context;
        this.useTestEnv = useTestEnv;
        viewDestroyed = false;
    }

    /**
     * 初始化 SDK
     *
     * @param productId   商品 id
     * @param token       token
     * @param deviceKey   device key
     */
    public void init(int productId, String token, String deviceKey) {
        this.productId = productId;
        this.token = token;
        this.deviceKey = deviceKey;
        // Each call replaces the factory, config and client, so a session id or pay platform set
        // on the earlier config is lost.
        apiFactory = new PayRequestFactory();
        sdkConfig = new PayServerConfig(true, useTestEnv);
        rpcClient = apiFactory.createRpcClient(context);
    }

    @Override
    public void setSessionId(String sessionId) {
        // Needs init first; before it, sdkConfig is null and this call throws.
        sdkConfig.setSessionId(sessionId);
    }

    @Override
    public void setTerminalId(int terminalId) {
        this.terminalId = terminalId;
    }

    @Override
    public void setPayPlatform(int payPlatform) {
        sdkConfig.setPayPlatform(payPlatform);
    }

    @Override
    public void fetchPayInfo(final ResultCallback<PayInfo> resultCallback) {
        final PayInfoPageRequest request = new PayInfoPageRequest();
        // The page type is always 0 for this call.
        request.page_type = 0;
        request.out_token = token;
        // The handler runs on the RPC result thread before the result is posted, so the bill state
        // is updated by the time the caller's onSuccess runs.
        sendRequest(request, resultCallback, new ResultHandler<PayInfo>() {
            @Override
            public void handle(PayInfo response) {
                applyBillDetail(response);
                // Initialised first because reportPayInfo returns early while RavenHelper reports
                // the tracker as not initialised.
                RavenHelper.initRaven(context);
                reportPayInfo(request, response);
            }
        }, PayInfo.class);
    }

    /**
     * Reports the getPayInfo request and response to the tracking SDK. It does nothing if either
     * argument or the config is null, or if the tracker is not initialised.
     */
    protected void reportPayInfo(Object req, Object rsp) {
        if (req == null || rsp == null || sdkConfig == null) {
            return;
        }
        if (!RavenHelper.isRavenInit()) {
            return;
        }
        RavenSdk.getInstance().trackRequest("RAVEN_APP_ID", "unifiedPay/" + sdkConfig.getBaseUrl()
                + "getPayInfo", "", req, rsp, 0L, 1L, 0);
    }

    /**
     * Derives the selection state from a bill, whose argument must be non-null; createRpcCallback
     * only passes parsed, non-null results. payChannels is cleared first. If billDetail is null
     * the method returns there, so the list stays empty while coupon, card, deduction, summary and
     * biz pay type keep their previous values.
     */
    protected void applyBillDetail(PayInfo carPayInfo) {
        payChannels.clear();
        if (carPayInfo.billDetail == null) return;
        boolean hasCoupon = false;
        boolean hasMonthlyCard = false;
        boolean hasDeduction = false;
        DeductionInfo[] deductions = carPayInfo.billDetail.deductions;
        if (deductions != null && deductions.length > 0) {
            // Later entries overwrite earlier ones of the same type: with two type 1 deductions,
            // couponId ends as the second one's couponId.
            for (DeductionInfo next : deductions) {
                if (next.type == 1) {
                    hasCoupon = true;
                    couponId = next.couponId;
                } else if (next.type == 5) {
                    hasMonthlyCard = true;
                    monthlyCardId = next.deduction_id;
                } else if (next.type == 6 && (next.status == 1
                        || next.status == 5)) {
                    // Type 6 counts only with status 1 or 5. Any other status leaves the local
                    // flag false, so the field is reset to 0 below.
                    hasDeduction = true;
                    this.hasDeduction = 1;
                }
            }
        }
        // Resetting to empty strings stops prepay or changePayChannel from sending again values
        // taken from an earlier bill.
        if (!hasCoupon) {
            couponId = "";
        }
        if (!hasMonthlyCard) {
            monthlyCardId = "";
        }
        if (!hasDeduction) {
            this.hasDeduction = 0;
        }

        boolean hasChannelSummary = false;
        ExternalPayChannel[] externalChannels = carPayInfo.billDetail.externalChannels;
        if (externalChannels != null && externalChannels.length > 0) {
            // Each selected external channel overwrites channelSummary, so the last selected one
            // wins.
            for (ExternalPayChannel internalChannel : externalChannels) {
                if (internalChannel.selected == 1) {
                    hasChannelSummary = true;
                    channelSummary = internalChannel.channel_id + "";

                    // channel 150 with a selected sub channel is recorded as "channel+sub"
                    if (internalChannel.channel_id == 150 && !TextUtils.isEmpty(internalChannel.selected_sub_id)
                            && internalChannel.sub_channels != null && internalChannel.sub_channels.length > 0) {
                        SubChannel[] subChannels = internalChannel.sub_channels;
                        // If no sub channel matches selected_sub_id, nothing is added to
                        // payChannels for channel 150, yet channelSummary still holds "150". With
                        // selected_sub_id "abc" and a matching sub channel, "150+abc" goes into
                        // both.
                        for (SubChannel subChannel : subChannels) {
                            if (subChannel.sub_id.equals(internalChannel.selected_sub_id)) {
                                payChannels.add(internalChannel.channel_id + "+" + subChannel.sub_id);
                                channelSummary = internalChannel.channel_id + "+" + subChannel.sub_id;
                            }
                        }
                    } else {
                        // Channel 150 with no selected sub id or no sub channels lands here as
                        // plain "150".
                        payChannels.add(internalChannel.channel_id + "");
                    }
                }
            }
        }
        if (!hasChannelSummary) {
            channelSummary = "";
        }

        boolean hasWallet = false;
        boolean isWallet = false;
        InternalPayChannel[] internalPayChannels = carPayInfo.billDetail.internalChannels;
        if (internalPayChannels != null && internalPayChannels.length > 0) {
            for (InternalPayChannel internalChannel : internalPayChannels) {
                if (internalChannel.channel_id == 121) {
                    hasWallet = true;
                    isWallet = internalChannel.selected == 1;
                }
                // Internal channels fill the summary only when no external channel did. The first
                // selected one wins, because the summary is non-empty after it.
                if (TextUtils.isEmpty(channelSummary) && internalChannel.selected == 1) {
                    channelSummary = internalChannel.channel_id + "";
                }
                // Selected internal channels are appended after external ones. For example,
                // external "150+abc" and internal 121, both selected, give ["150+abc", "121"].
                if (internalChannel.selected == 1) {
                    payChannels.add(internalChannel.channel_id + "");
                }
            }
        }
        // Channel 121 present and selected gives 21, present but not selected gives 20, and absent
        // gives 0. The next bill overwrites any value set by setBizPayType.
        if (hasWallet) {
            this.bizPayType = isWallet ? 21 : 20;
        } else {
            this.bizPayType = 0;
        }

    }

    @Override
    public void prepay(String signInfo, String sessionId, final ResultCallback<PrepayInfo> resultCallback) {
        PrepayRequest request = new PrepayRequest();
        request.biz_pay_type = bizPayType;
        request.coupon_id = couponId;
        request.appid = signInfo;
        request.monthly_card_id = monthlyCardId;
        request.has_deduction = hasDeduction;
        request.out_token = token;
        // The app callback scheme is a fixed constant.
        request.app_scheme = "sampletaxi://samplepay/callback";
        // An empty session id leaves session_id unset rather than sending an empty string.
        if (!TextUtils.isEmpty(sessionId)) {
            request.session_id = sessionId;
        }
        List<String> oldList = payChannels;
        // pay_channels is set only for a non-empty list. changePayChannel instead always sets it,
        // to "" when the list is empty.
        if (oldList != null && oldList.size() > 0) {
            String payChannelResult = buildPayChannelList();
            request.pay_channels = payChannelResult;
        }
        sendRequest(request, resultCallback, new ResultHandler<PrepayInfo>() {
            @Override
            public void handle(PrepayInfo response) {
            }
        }, PrepayInfo.class);
    }

    @Override
    public void queryPayStatus(final ResultCallback<PayStatus> resultCallback) {
        PayStatusRequest request = new PayStatusRequest();
        request.out_token = token;
        // The empty handler means a status result changes no stored state.
        sendRequest(request, resultCallback, new ResultHandler<PayStatus>() {
            @Override
            public void handle(PayStatus response) {

            }
        }, PayStatus.class);
    }

    /**
     * 切换支付渠道服务
     *
     * @param requestType    切换类型
     * @param resultCallback 切换结果
     */
    @Override
    public void changePayChannel(int requestType, final ResultCallback<PayInfo> resultCallback) {
        // Sends the current selection plus userSelect and the change type.
        ChangePayChannelRequest request = new ChangePayChannelRequest();
        request.biz_pay_type = bizPayType;
        request.coupon_id = couponId;
        request.user_select = userSelect;
        request.change_type = requestType;
        request.pay_channels = buildPayChannelList();
        request.monthly_card_id = monthlyCardId;
        request.has_deduction = hasDeduction;
        request.out_token = token;
        sendRequest(request, resultCallback, new ResultHandler<PayInfo>() {
            @Override
            public void handle(PayInfo response) {
                // The returned bill is re-applied before the caller sees it, so the stored
                // selection follows the server's recomputed bill.
                applyBillDetail(response);
            }
        }, PayInfo.class);
    }

    /**
     * Joins payChannels with commas and no trailing comma: ["150+abc", "121"] gives "150+abc,121",
     * and an empty list gives "".
     */
    protected String buildPayChannelList() {
        String result = "";
        List<String> oldList = payChannels;
        if (oldList == null || oldList.size() == 0) {
            return result;
        }
        int length = payChannels.size();
        for (int i = 0; i < length; i++) {
            result += payChannels.get(i);
            if (i != payChannels.size() - 1) {
                result += ",";
            }
        }
        return result;
    }

    @Override
    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    @Override
    public void setMonthlyCard(String monthlyCardId, int hasDeduction) {
        // Both values hold until the next applyBillDetail recomputes them.
        this.monthlyCardId = monthlyCardId;
        this.hasDeduction = hasDeduction;
    }

    @Override
    public void setBizPayType(int bizPayType) {
        // Also stores the number as userSelect, so 21 becomes "21", replacing any channel text set
        // by the other two setters.
        this.bizPayType = bizPayType;
        this.userSelect = bizPayType + "";
    }

    @Override
    public void setChannelWithSub(int channel, String subId) {
        // An empty sub id stores just the channel: 150 with "" gives "150", and 150 with "abc"
        // gives "150+abc".
        if (TextUtils.isEmpty(subId)) {
            userSelect = channel + "";
            channelSummary = channel + "";
        } else {
            userSelect = channel + "+" + subId;
            channelSummary = channel + "+" + subId;
        }
    }

    @Override
    public void setChannelList(String channelList, String subChannelIds) {
        // With both parts present the values are comma-joined, so "121" and "150+abc" give
        // "121,150+abc". An empty second part keeps the first part unchanged.
        if (TextUtils.isEmpty(subChannelIds)) {
            userSelect = channelList;
            channelSummary = channelList;
        } else {
            userSelect = channelList + "," + subChannelIds;
            channelSummary = channelList + "," + subChannelIds;
        }
    }

    @Override
    public void onDestroy() {
        // Only the flag changes. Requests in flight still complete and their handlers still update
        // stored state, but callers get no further callbacks.
        viewDestroyed = true;
    }

    protected <T> void sendRequest(Object request, ResultCallback<T> resultCallback,
                                   ResultHandler<T> resultHandler, Class<T> responseType) {
        // request must be non-null, because getClass throws otherwise.
        Class<? extends Object> requestClass = request.getClass();
        Api annotation = requestClass.getAnnotation(Api.class);
        // Without @Api the call only logs and returns, so the caller's callback never fires, not
        // even onFailure.
        if (annotation == null) {
            CarLogger.emptyLog("UniPayHttpServiceImpl", "api not defined");
            return;
        }
        String api = annotation.path();
        CarLogger.logWithCaller("UniPayHttpServiceImpl", "unified pay request [" + api + "] : "
                + JsonUtil2.toJson(request));
        post(api, request, resultCallback, resultHandler, responseType);
    }

    /**
     * 构建统一支付请求公参.
     */
    protected Map<String, String> buildCommonParams() {
        // Built anew for each request, so it picks up the current token, productId, deviceKey and
        // terminalId.
        Map<String, String> map = new HashMap<String, String>();
        map.put("vcode", WsgSecInfo.appVersionCode(context) + "");
        // For one specific host package, appversion is pinned to a fixed string instead of the
        // installed version name.
        if ("com.didichuxing.plux".equals((WsgSecInfo.packageName(context)))) {
            map.put("appversion", "5.1.32");
        } else {
            map.put("appversion", WsgSecInfo.appVersionName(context));
        }

        map.put("channel", SystemUtil.getChannelId());
        map.put("datatype", "1");
        map.put("", WsgSecInfo.phoneTimeLong(context) + "");
        map.put("", deviceKey);
        map.put("product_id", productId + "");
        map.put("token", token);
        map.put("nonce_str", WsgSecInfo.phoneTimeLong(context) + "");
        map.put("uuid", AppInfoUtil.getUuid());
        map.put("suuid", AppInfoUtil.getSuuid(context));
        map.put("lang", PayBridge.getInstance().getLanguage(context));
        if (!TextUtils.isEmpty(WsgSecInfo.packageName(context))) {
            map.put("", WsgSecInfo.packageName(context));
        }

        if (terminalId > 0) {
            map.put("terminal_id", terminalId + "");
        }
        return map;
    }

    protected <T> Object post(final String api, Object param, final ResultCallback<T> resultCallback,
                              final ResultHandler<T> resultHandler, final Class<T> responseType) {
        // The @Api path is appended to the base URL with no separator added.
        String url = sdkConfig.getBaseUrl() + api;
        CarLogger.emptyLog("UniPayHttpServiceImpl", "url : " + url);
        String json = "";
        try {
            // If building the body throws IllegalAccessException, the trace is printed and the
            // request is still sent with the empty body.
            Map<String, String> postCommonParams = buildCommonParams();
            json = apiFactory.buildRequestBody(postCommonParams, param, context);
        } catch (IllegalAccessException exp) {
            exp.printStackTrace();
        }
        CarLogger.emptyLog("UniPayHttpServiceImpl", "request body : " + json);
        // The body is sent form-encoded, and the RPC tag is the endpoint path.
        final HttpBody entity = HttpBody.newInstance("application/x-www-form-urlencoded", json);
        final HttpRpcRequest rpcRequest = new HttpRpcRequest.Builder().addHeaders(apiFactory.getRequestHeaders()).post(url, entity).setTag(api).build();
        // The caller's callback is wrapped in MainThreadCallback here, so every outcome from
        // createRpcCallback reaches the caller on the UI thread. sendRequest ignores the returned
        // rpc object.
        final Object rpc = rpcClient.newRpc(rpcRequest)
                .a(createRpcCallback(api, new MainThreadCallback<T>(resultCallback),
                        resultHandler, responseType));
        return rpc;
    }

    /**
     * Maps each outcome to one callback call. An I/O failure gives code -1, a non-200 status gives
     * that status, and a non-zero errno gives the server's errno and errmsg. Missing or
     * unparseable data gives -1. Every case except the server error uses the localized network
     * failure string.
     */
    private <T> com.didichuxing.foundation.net.rpc.http.e.a createRpcCallback(
            final String api, final ResultCallback<T> resultCallback,
            final ResultHandler<T> resultHandler, final Class<T> clazz) {
        return new com.didichuxing.foundation.net.rpc.http.e.a() {
            @Override
            public void onFailure(Object rpcObj, IOException exception) {
                CarLogger.emptyLog("UniPayHttpServiceImpl", "fail [" + api + "] : " + exception.getMessage());
                if (resultCallback != null) {
                    resultCallback.onFailure(new Error(-1, context.getString(R.string.oc_pay_net_failed)));
                }
            }

            @Override
            public void onSuccess(Object rpcObj) {
                HttpRpcResponse rpcResponse = (HttpRpcResponse) rpcObj;
                try {
                    if (rpcResponse.getStatus() == 200) {
                        InputStream inputStream = rpcResponse.getEntity().getContent();
                        final String resultString = new StringDeserializer().deserialize(inputStream);
                        // fromJsonSimple returns null for an empty or malformed body. Reading
                        // errno then throws a NullPointerException, which the catch below turns
                        // into a -1 failure.
                        BaseResponse baseResponse = JsonUtil2.fromJsonSimple(resultString, BaseResponse.class);
                        if (baseResponse.errno == 0) {//success
                            JsonElement data = baseResponse.data;
                            // Null data becomes "", which fromJsonSimple turns into null and so
                            // into a -1 failure.
                            String dataString = "";
                            if (data != null) {
                                dataString = data.toString();
                            }
                            CarLogger.emptyLog("UniPayHttpServiceImpl", "success [" + api + "] : " + dataString);
                            // On the path from post this is the MainThreadCallback and is never
                            // null; a null caller callback is checked later on the UI thread.
                            if (resultCallback != null) {
                                T t = JsonUtil2.fromJsonSimple(dataString, clazz);
                                if (t != null) {
                                    // The handler runs before onSuccess so stored state is updated
                                    // first. If the handler throws, the catch below reports a
                                    // failure instead of a success.
                                    if (resultHandler != null) {
                                        resultHandler.handle(t);
                                    }
                                    resultCallback.onSuccess(t);
                                } else {
                                    resultCallback.onFailure(new Error(-1, context.getString(R.string.oc_pay_net_failed)));
                                }
                            }
                        } else {//fail
                            CarLogger.emptyLog("UniPayHttpServiceImpl", "fail [" + api + "] : " + baseResponse.errno
                                    + " - " + baseResponse.errmsg);
                            if (resultCallback != null) {
                                resultCallback.onFailure(new Error(baseResponse.errno, baseResponse.errmsg));
                            }
                        }
                    } else {
                        CarLogger.emptyLog("UniPayHttpServiceImpl", "fail [" + api + "] : " + rpcResponse.getStatus()
                                + " - " + rpcResponse.getReason());
                        if (resultCallback != null) {
                            resultCallback.onFailure(
                                    new Error(rpcResponse.getStatus(), context.getString(R.string.oc_pay_net_failed)));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (resultCallback != null) {
                        resultCallback.onFailure(new Error(-1, context.getString(R.string.oc_pay_net_failed)));
                    }
                }
            }

        };
    }

    @Override
    public void requestPayInfoByToken(String outTradeId, String signInfo, String sessionId, final ResultCallback<PayInfo> resultCallback) {

    }

}
