/*
 * Sends the unified-pay service calls over HTTP and keeps the payment choices that later calls
 * send back to the server. Each public call fills a request object from fields, and request()
 * reads its @Api path, posts it as a form with common parameters, and enqueues it on the HTTP RPC
 * client. The response envelope is checked for errno and its data is parsed into the target class.
 * An optional interceptor gets the result on the network callback thread, and the caller gets it
 * on the UI thread through MainThreadCallback unless onDestroy has run. getPayInfo and
 * changePayInfo refresh the shared fields through interceptPayInfo. init must run before any
 * request or config call.
 */
package com.didi.unifiedPay.sdk.net.service;

import android.content.Context;
import android.text.TextUtils;

import com.didi.raven.RavenSdk;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.unified.pay.R;
import com.didi.unifiedPay.sdk.internal.PayServiceCallback;
import com.didi.unifiedPay.sdk.model.BasicPayInfo;
import com.didi.unifiedPay.sdk.model.DeductionInfo;
import com.didi.unifiedPay.sdk.model.ExternalPayChannel;
import com.didi.unifiedPay.sdk.model.InternalPayChannel;
import com.didi.unifiedPay.sdk.model.PayInfo;
import com.didi.unifiedPay.sdk.model.PayStatus;
import com.didi.unifiedPay.sdk.model.PrepayInfo;
import com.didi.unifiedPay.sdk.model.SubChannel;
import com.didi.unifiedPay.sdk.net.BaseResponse;
import com.didi.unifiedPay.sdk.net.Helper;
import com.didi.unifiedPay.sdk.net.Util;
import com.didi.unifiedPay.sdk.net.api.Api;
import com.didi.unifiedPay.sdk.net.api.trip.ChangePayInfo;
import com.didi.unifiedPay.sdk.net.api.trip.ConfirmBill;
import com.didi.unifiedPay.sdk.net.api.trip.GetPayBasicInfo;
import com.didi.unifiedPay.sdk.net.api.trip.GetPayInfo;
import com.didi.unifiedPay.sdk.net.api.trip.GetPayStatus;
import com.didi.unifiedPay.sdk.net.api.trip.Prepay;
import com.didi.unifiedPay.sdk.net.config.Config;
import com.didi.unifiedPay.util.LogUtil;
import com.didi.unifiedPay.util.RavenUtil;
import com.didichuxing.foundation.io.StringDeserializer;
import com.didichuxing.foundation.net.http.HttpBody;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.google.gson.JsonElement;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UniPayHttpServiceImpl implements IUnipayService {
    private static final String TAG = "UniPayHttpServiceImpl";
    protected String mToken;
    protected String mOid;
    protected int mProductId;
    protected int mTerminalId;
    protected int mPayType;
    /**
     * Either 0 or 1. interceptPayInfo sets it from the type 6 deductions, and
     * changeYuekaorDachejin sets it directly; it is sent as has_deduction.
     */
    protected int hasDeduction;
    protected String mCouponId;
    protected String mMonthlyCardId;
    /**
     * Holds a channel id, or "id+subId" for a sub-channel. interceptPayInfo fills it from the
     * first selected external channel, otherwise from the first selected internal channel,
     * otherwise leaves it empty.
     */
    protected String mPayChannelType;

    /**
     * Only the change* methods write this field, and interceptPayInfo never clears it. It goes to
     * the server as user_select in changePayInfo.
     */
    protected String mUserLastSelectType;

    /**
     * interceptPayInfo rebuilds this list on each call, external channels first and then internal
     * ones. getPayChannels joins it into pay_channels.
     */
    protected List<String> arrSelectedPayChannels = new ArrayList<>();

    protected Context mContext;
    protected Helper mHelper;
    protected HttpRpcClient mClient;
    protected Config mConfig;

    protected boolean mIsOnlineEnable;

    //  [当前view是否已销毁]
    protected boolean isViewDestroyed;

    /**
     * Stores only the context and the online flag. The helper, config and client do not exist
     * until init runs.
     */
    public UniPayHttpServiceImpl(Context context, boolean isOnline) {
        mContext = context;
        mIsOnlineEnable = isOnline;
        isViewDestroyed = false;
    }

    /**
     * Each call creates a new Config, so a domain set earlier through setOfflineEnv or resetDomain
     * is lost.
     */
    public void init(int product, String token, String oid) {
        mProductId = product;
        mToken = token;
        mOid = oid;

        mHelper = new Helper();

        mConfig = new Config(true, mIsOnlineEnable);

        mClient = mHelper.getHttpClient(mContext);
    }

    @Override
    public void setOfflineEnv(String domain) {
        // mConfig exists only after init, so init must be called first.
        mConfig.setTripSdkOfflineEnv(domain);
    }

    @Override
    public void setTerminalId(int tid) {
        // The id is sent only when it is positive; see buildBaseParams.
        mTerminalId = tid;
    }

    @Override
    public void resetDomain(int orderType) {
        mConfig.resetDomain(orderType);
    }

    @Override
    public void billConfirm(int confirmMode, PayServiceCallback<Object> callback) {
        // There is no interceptor, so the bill confirmation does not change any stored state. The
        // response is parsed as a plain Object.
        ConfirmBill api = new ConfirmBill(confirmMode);
        request(api, callback, null, Object.class);
    }

    @Override
    public void getDepositInfo(String bill_no, String access_key, String depositData, PayServiceCallback<PayInfo> callback) {
        //空实现
    }

    @Override
    public void getBasicPayInfo(PayServiceCallback<BasicPayInfo> callback) {
        GetPayBasicInfo getPayBasicInfo = new GetPayBasicInfo();
        request(getPayBasicInfo, callback, null, BasicPayInfo.class);
    }

    @Override
    public void getPayInfo(final PayServiceCallback<PayInfo> callback) {
        final GetPayInfo getPayInfo = new GetPayInfo();
        // The token is copied into the request body here, and buildBaseParams also sends it as a
        // common parameter.
        getPayInfo.page_type = 0;
        getPayInfo.out_token = mToken;
        request(getPayInfo, callback, new Interceptor<PayInfo>() {
            @Override
            public void onSuccess(PayInfo payInfo) {
                // This runs before the wrapped callback posts to the UI thread, so the fields are
                // already updated when the caller's onSuccess runs.
                interceptPayInfo(payInfo);
                //  [初始化Raven]
                RavenUtil.init(mContext);
                traceRaven(getPayInfo, payInfo);
            }
        }, PayInfo.class);
    }

    protected void traceRaven(Object request, Object payInfo) {
        // Tracing is skipped without any error when an argument is missing or init has not created
        // mConfig.
        if (request == null || payInfo == null || mConfig == null) {
            return;
        }

        if (!RavenUtil.isInit()){
            return;
        }

        // The tracked path always ends in "getPayInfo", so this helper only fits the getPayInfo
        // request that calls it.
        RavenSdk.getInstance().trackRequest("1190",
                "unifiedPay/" + mConfig.getBaseUrl() + "getPayInfo",
                "",
                request,
                payInfo,
                0, 1, 0);
    }

    /**
     * Derives the coupon, monthly card, deduction flag, channel selection and business pay type
     * from a bill detail returned by getPayInfo or changePayInfo.
     */
    protected void interceptPayInfo(PayInfo payInfo) {
        // The list is cleared even when billDetail is null. In that case the channel list ends up
        // empty while the other fields keep their old values.
        arrSelectedPayChannels.clear();

        if (payInfo.billDetail != null) {
            DeductionInfo[] deduction = payInfo.billDetail.deductions;
            boolean hasVoucher = false;
            boolean hasMonthCard = false;
            boolean hasDriveFree = false;
            if (deduction != null && deduction.length > 0) {
                for (DeductionInfo tmp : deduction) {
                    // If several type 1 deductions exist, the last one decides mCouponId. The same
                    // holds for type 5 and mMonthlyCardId.
                    if (tmp.type == 1) {
                        hasVoucher = true;
                        mCouponId = tmp.couponId;
                    } else if (tmp.type == 5) {
                        hasMonthCard = true;
                        mMonthlyCardId = tmp.deduction_id;
                    } else if (tmp.type == 6) {
                        // A type 6 deduction counts only with status 1 or 5. Any other status
                        // leaves hasDeduction at 0.
                        if (tmp.status == 1 || tmp.status == 5) {
                            hasDriveFree = true;
                            hasDeduction = 1;
                        }
                    }
                }
            }
            // Absent deductions reset the fields to empty strings, so a choice from an earlier
            // response does not carry over.
            if (!hasVoucher) {
                mCouponId = "";
            }
            if (!hasMonthCard) {
                mMonthlyCardId = "";
            }
            if (!hasDriveFree) {
                hasDeduction = 0;
            }
            boolean isExternalPayChannelSelected = false;
            ExternalPayChannel[] externalPayChannels = payInfo.billDetail.externalChannels;
            if (externalPayChannels != null && externalPayChannels.length > 0) {
                for (ExternalPayChannel tempExternal : externalPayChannels) {
                    if (tempExternal.selected == 1) {
                        isExternalPayChannelSelected = true;
                        mPayChannelType = tempExternal.channel_id + "";
                        // For example, channel 150 with selected_sub_id "7" and sub-channels "3"
                        // and "7" adds "150+7" and sets mPayChannelType to "150+7". If no sub_id
                        // matches, nothing is added, but mPayChannelType stays "150".
                        if (tempExternal.channel_id == 150 && !TextUtils.isEmpty(tempExternal.selected_sub_id) && tempExternal.sub_channels != null && tempExternal.sub_channels.length > 0) {
                            SubChannel[] subChannels = tempExternal.sub_channels;
                            for (SubChannel subChannel : subChannels) {
                                if (subChannel.sub_id.equals(tempExternal.selected_sub_id)) {
                                    arrSelectedPayChannels.add(tempExternal.channel_id + "+" + subChannel.sub_id);
                                    mPayChannelType = tempExternal.channel_id + "+" + subChannel.sub_id;
                                }
                            }
                        } else {
                            // Any other selected external channel is added as its bare id, for
                            // example "134".
                            arrSelectedPayChannels.add(tempExternal.channel_id + "");
                        }
                    }

                }
            }
            // The field is cleared only when no external channel is selected, which lets the
            // internal loop below fill it.
            if (!isExternalPayChannelSelected) {
                mPayChannelType = "";
            }
            InternalPayChannel[] internalPayChannels = payInfo.billDetail.internalChannels;
            boolean hasEnterprisePay = false;
            boolean userEnterprise = false;
            if (internalPayChannels != null && internalPayChannels.length > 0) {
                for (InternalPayChannel temp : internalPayChannels) {
                    if (temp.channel_id == 121) {
                        hasEnterprisePay = true;
                        userEnterprise = temp.selected == 1;
                    }
                    // Only the first selected internal channel can set this field, because after
                    // that it is no longer empty.
                    if (TextUtils.isEmpty(mPayChannelType) && temp.selected == 1) {
                        mPayChannelType = temp.channel_id + "";
                    }
                    // Every selected internal channel is added after the external ones. With
                    // external 134 and internal 121 both selected, the list becomes "134", "121".
                    if (temp.selected == 1) {
                        arrSelectedPayChannels.add(temp.channel_id + "");
                    }
                }
            }
            // mPayType is 21 when channel 121 is present and selected, 20 when it is present but
            // not selected, and 0 when it is absent. If 121 appears twice, the last entry decides.
            if (hasEnterprisePay) {
                if (userEnterprise) {
                    mPayType = 21;
                } else {
                    mPayType = 20;
                }
            } else {
                mPayType = 0;
            }
        }
    }

    @Override
    public void prepay(String appId, String payMethodId, PayServiceCallback<PrepayInfo> callback) {
        // The body comes from the fields left by the last interceptPayInfo call or by later
        // change* calls.
        Prepay prepay = new Prepay();

        prepay.biz_pay_type = mPayType;
        prepay.coupon_id = mCouponId;
        prepay.appid = appId;
        prepay.monthly_card_id = mMonthlyCardId;
        prepay.has_deduction = hasDeduction;
        prepay.out_token = mToken;
        prepay.app_scheme = "diditaxi://didipay/callback";

        // session_id is set only for a non-empty payMethodId. Otherwise the field keeps its
        // default.
        if (!TextUtils.isEmpty(payMethodId)) {
            prepay.session_id = payMethodId;
        }

        // pay_channels stays unset when no channel is selected, whereas changePayInfo always sets
        // it.
        if (arrSelectedPayChannels != null && arrSelectedPayChannels.size() > 0) {
            prepay.pay_channels = getPayChannels();
        }

        request(prepay, callback, new Interceptor<PrepayInfo>() {
            @Override
            public void onSuccess(PrepayInfo response) {

            }
        }, PrepayInfo.class);
    }

    @Override
    public void getPayStatus(PayServiceCallback<PayStatus> callback) {
        GetPayStatus getPayStatus = new GetPayStatus();
        getPayStatus.out_token = mToken;
        request(getPayStatus, callback, new Interceptor<PayStatus>() {
            @Override
            public void onSuccess(PayStatus response) {

            }
        }, PayStatus.class);
    }

    @Override
    public void changePayInfo(int type, PayServiceCallback<PayInfo> callback) {
        // Local edits such as changePayChannel do not touch arrSelectedPayChannels. So
        // pay_channels reflects the last server response, and user_select carries the new choice.
        ChangePayInfo changePayInfo = new ChangePayInfo();

        changePayInfo.biz_pay_type = mPayType;
        changePayInfo.coupon_id = mCouponId;
        changePayInfo.user_select = mUserLastSelectType;
        changePayInfo.change_type = type;
        changePayInfo.pay_channels = getPayChannels();
        changePayInfo.monthly_card_id = mMonthlyCardId;
        changePayInfo.has_deduction = hasDeduction;
        changePayInfo.out_token = mToken;

        request(changePayInfo, callback, new Interceptor<PayInfo>() {
            @Override
            public void onSuccess(PayInfo response) {
                // The server's answer then replaces the local fields, so its selection becomes the
                // state for the next prepay.
                interceptPayInfo(response);
            }
        }, PayInfo.class);
    }

    /**
     * Joins the selected channels with commas and no trailing comma; for example, "150+7" and
     * "121" give "150+7,121". An empty or null list gives "".
     */
    protected String getPayChannels() {
        String pay_channels = "";
        if (arrSelectedPayChannels == null || arrSelectedPayChannels.size() == 0) {
            return "";
        }
        int iLen = arrSelectedPayChannels.size();
        for (int i = 0; i < iLen; i++) {
            pay_channels += arrSelectedPayChannels.get(i);
            if (i != arrSelectedPayChannels.size() - 1) pay_channels += ",";
        }
        return pay_channels;
    }

    @Override
    public void changeCoupon(String couponId) {
        // The change stays local until the next request sends it. The next interceptPayInfo call
        // overwrites it.
        mCouponId = couponId;
    }

    @Override
    public void changeYuekaorDachejin(String id_closs, int dachejin) {
        mMonthlyCardId = id_closs;
        hasDeduction = dachejin;
    }

    @Override
    public void changeEnterprisePayType(int payType) {
        // Sets both the pay type sent to the server and the user_select value; for example, 21
        // becomes "21".
        mPayType = payType;
        mUserLastSelectType = payType + "";
    }

    @Override
    public void changePayChannel(int channel, String selectedSubChannel) {
        // Channel 150 with sub-channel "7" gives "150+7", while an empty sub-channel gives just
        // "150".
        if (TextUtils.isEmpty(selectedSubChannel)) {
            mUserLastSelectType = channel + "";
            mPayChannelType = channel + "";
        } else {
            mUserLastSelectType = channel + "+" + selectedSubChannel;
            mPayChannelType = channel + "+" + selectedSubChannel;

        }
    }

    @Override
    public void changePayWithBalance(String balanceSelect, String expenseSelect) {
        // Two non-empty values are joined with a comma; for example, "121" and "134" give
        // "121,134". An empty expenseSelect keeps only balanceSelect.
        if (TextUtils.isEmpty(expenseSelect)) {
            mUserLastSelectType = balanceSelect;
            mPayChannelType = balanceSelect;

        } else {
            mUserLastSelectType = balanceSelect + "" + "," + expenseSelect;
            mPayChannelType = balanceSelect + "" + "," + expenseSelect;

        }
    }

    @Override
    public void onDestroy() {
        // This only stops MainThreadCallback from delivering results. Requests already enqueued
        // still finish, and their interceptors still update the fields.
        isViewDestroyed = true;
    }

    protected <T> void request(final Object request, final PayServiceCallback<T> callback, final Interceptor<T> interceptor,
                               final Class<T> entityCls) {
        final Class<?> cls = request.getClass();
        // The endpoint path is taken from the @Api annotation on the request's class.
        Api api = cls.getAnnotation(Api.class);

        // A request class without @Api is dropped after a log line. The callback is never invoked,
        // so the caller gets neither success nor failure.
        if (api == null) {
            LogUtil.d(TAG, "api not defined");
            return;
        }

        String method = api.path();
        // 在logcat查看所有统一支付的请求和响应log时使用
        LogUtil.fi(TAG, "unified pay request [" + method + "] : " + Util.jsonFromObject(request));

        createAndPostRequest(method, request, callback, interceptor, entityCls);
    }

    /**
     * A new map is built for every request. Both _t and nonce_str come from the same phone-time
     * call, made twice.
     */
    protected Map<String, String> buildBaseParams() {
        HashMap<String, String> baseParam = new HashMap<>();

        baseParam.put("vcode", WsgSecInfo.appVersionCode(mContext) + "");
        // For this one host package the app version is a fixed string instead of the installed
        // version name.
        if ("com.didichuxing.plux".equals(WsgSecInfo.packageName(mContext))) {
            baseParam.put("appversion", "5.1.32");
        }else {
            baseParam.put("appversion", WsgSecInfo.appVersionName(mContext));
        }
        baseParam.put("channel", SystemUtil.getChannelId());
        baseParam.put("datatype", "1");
        baseParam.put("_t", WsgSecInfo.phoneTimeLong(mContext) + "");
        baseParam.put("oid", mOid);
        baseParam.put("product_id", mProductId + "");
        baseParam.put("token", mToken);
        baseParam.put("nonce_str", WsgSecInfo.phoneTimeLong(mContext) + "");
        baseParam.put("uuid", PayCommonParamsUtil.getInstance().getUUID(mContext));
        baseParam.put("suuid", PayCommonParamsUtil.getInstance().getSUUID(mContext));
        baseParam.put("lang", PayCommonParamsUtil.getInstance().getLang());
        // app_uni_id is added only when a package name is available.
        if(!TextUtils.isEmpty(WsgSecInfo.packageName(mContext))){
            baseParam.put("app_uni_id", WsgSecInfo.packageName(mContext));
        }

        // terminal_id is omitted until setTerminalId has stored a positive id.
        if (mTerminalId > 0) baseParam.put("terminal_id", mTerminalId + "");

        return baseParam;
    }

    /**
     * Copies each entry into a string map and turns null values into empty strings.
     */
    private HashMap<String, String> convertHashMap(HashMap<String, Object> baseParams) {
        HashMap<String, String> tempBase = new HashMap<>();
        Set<Map.Entry<String, Object>> entrySet = baseParams.entrySet();
        for (Iterator<Map.Entry<String, Object>> iterator = entrySet.iterator(); iterator.hasNext(); ) {
            Map.Entry<String, Object> next = iterator.next();
            String key = next.getKey();
            String value = "";
            if (next.getValue() != null) {
                value = next.getValue().toString();
            }
            tempBase.put(key, value);
        }

        return tempBase;
    }

    protected <T> Object createAndPostRequest(String method, Object request, PayServiceCallback<T> callback, Interceptor<T> interceptor, Class<T> entityCls) {

        String url = mConfig.getBaseUrl() + method;
        LogUtil.d(TAG, "url : " + url);

        String body = "";
        // If building the body throws IllegalAccessException, body stays "" and the request is
        // still posted.
        try {
            Map<String, String> params = buildBaseParams();
            body = mHelper.createBody(params, request, mContext);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        LogUtil.d(TAG, "request body : " + body);

        HttpBody httpBody = HttpBody.newInstance("application/x-www-form-urlencoded", body);

        // The request is tagged with the API path, which is the same string used in the log lines.
        final HttpRpcRequest rpcRequest = new HttpRpcRequest.Builder()
                .addHeaders(mHelper.getHeaders())
                .post(url, httpBody)
                .setTag(method)
                .build();

        // The caller's callback is wrapped here, so results leave the network thread and reach the
        // UI thread.
        return mClient.newRpc(rpcRequest)
                .enqueue(getRpcCallback(method, new MainThreadCallback<T>(callback), interceptor, entityCls));
    }

    /**
     * The callback passed in is always the MainThreadCallback wrapper, so its null checks pass. A
     * null caller callback is filtered inside the wrapper, and the interceptor runs either way.
     */
    private <T> HttpRpc.Callback getRpcCallback(final String method, final PayServiceCallback<T> callback, final Interceptor<T> interceptor, final Class<T> cls) {
        return new HttpRpc.Callback() {
            @Override
            public void onSuccess(HttpRpcResponse httpRpcResponse) {
                try {
                    // Only HTTP 200 is parsed. Any other status becomes an error with that status
                    // code and the generic localized network-failure text.
                    if (httpRpcResponse.getStatus() == 200) {
                        InputStream is = httpRpcResponse.getEntity().getContent();
                        StringDeserializer deserializer = new StringDeserializer();
                        String content = deserializer.deserialize(is);
                        BaseResponse baseResponse = Util.objectFromJson(content, BaseResponse.class);
                        // errno 0 means success. Any other errno goes to the caller with the
                        // server's errno and errmsg.
                        if (baseResponse.errno == 0) {
                            JsonElement data = baseResponse.data;
                            // A missing data field is parsed as "{}", which gives an empty object
                            // of the target class rather than a failure.
                            String result = "{}";
                            if (data != null) {
                                result = data.toString();
                            }
                            LogUtil.d(TAG, "success [" + method + "] : " + result);
                            if (callback != null) {
                                T response = Util.objectFromJson(result, cls);
                                // If parsing gives null, the call is reported as error -1, and the
                                // interceptor does not run.
                                if (response != null) {
                                    if (interceptor != null) {
                                        interceptor.onSuccess(response);
                                    }
                                    callback.onSuccess(response);
                                } else {
                                    callback.onFail(new com.didi.unifiedPay.sdk.net.Error(-1, mContext.getString(R.string.oc_pay_net_failed)));
                                }
                            }
                        } else {
                            LogUtil.d(TAG, "fail [" + method + "] : " + baseResponse.errno + " - " + baseResponse.errmsg);
                            if (callback != null) {
                                callback.onFail(new com.didi.unifiedPay.sdk.net.Error(baseResponse.errno, baseResponse.errmsg));
                            }
                        }
                    } else {
                        LogUtil.d(TAG, "fail [" + method + "] : " + httpRpcResponse.getStatus() + " - " + httpRpcResponse.getReason());
                        if (callback != null) {
                            callback.onFail(new com.didi.unifiedPay.sdk.net.Error(httpRpcResponse.getStatus(), mContext.getString(R.string.oc_pay_net_failed)));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from reading, parsing or the interceptor is reported as error
                    // -1. A throwing interceptor therefore turns a success into a failure.
                    e.printStackTrace();
                    if (callback != null) {
                        callback.onFail(new com.didi.unifiedPay.sdk.net.Error(-1, mContext.getString(R.string.oc_pay_net_failed)));
                    }
                }
            }

            @Override
            public void onFailure(HttpRpcRequest httpRpcRequest, IOException e) {
                // Transport failures carry no status, so they are reported as -1 with the generic
                // text.
                LogUtil.d(TAG, "fail [" + method + "] : " + e.getMessage());
                if (callback != null) {
                    callback.onFail(new com.didi.unifiedPay.sdk.net.Error(-1, mContext.getString(R.string.oc_pay_net_failed)));
                }
            }
        };
    }

    /**
     * This is an inner class, so it reads the outer isViewDestroyed when each posted task runs.
     */
    class MainThreadCallback<T> implements PayServiceCallback<T> {

        /**
         * The wrapped callback may be null. Each delivery checks it on the UI thread.
         */
        private PayServiceCallback mCallback;

        MainThreadCallback(PayServiceCallback callback) {
            LogUtil.fi(TAG, "PayServiceCallback:" + callback);
            mCallback = callback;
        }

        @Override
        public void onSuccess(final T result) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.fi(TAG, "UiThreadHandler onSuccess mCallback:" + mCallback+" isViewDestroyed:"+isViewDestroyed);
                    // The destroyed flag is checked when the task runs, not when it is posted. So
                    // a response that arrived before onDestroy, but runs after it, is dropped.
                    if (mCallback != null && !isViewDestroyed) {
                        mCallback.onSuccess(result);
                    }
                }
            });
        }

        @Override
        public void onFail(final com.didi.unifiedPay.sdk.net.Error error) {
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.fi(TAG, "UiThreadHandler onFail mCallback:" + mCallback+" isViewDestroyed:"+isViewDestroyed);
                    // Failures follow the same rule as successes: no delivery after onDestroy or
                    // for a null callback.
                    if (mCallback != null && !isViewDestroyed) {
                        mCallback.onFail(error);
                    }
                }
            });
        }
    }
}
