/*
 * Drives a withholding-sign flow for a hybrid CallbackFunction. sign stores its arguments in
 * fields and queries withholdSign: errno 10608 answers success, other nonzero errnos answer
 * failure, and errno 0 opens the returned sign_url_new after registering a local broadcast
 * receiver. When that broadcast arrives, the receiver unregisters itself and polls
 * withholdPollingQuery until sign_status is 1 or the poll limit is hit. Results go to the callback
 * as JSON from getCallbackValue, and because one instance is shared, its fields carry the state of
 * the flow in progress.
 */
package com.didi.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.HummerBase;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.utils.CommonUtil;
import com.didi.payment.hummer.utils.JSValueParamWrapper;
import com.didi.payment.hummer.utils.UPRavenUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AlipaySignUtil {

    private String mToken;
    private Context mContext;
    private CallbackFunction mCallback;
    /**
     * Count of status polls made in the current flow; it is reset to 1 on success, request
     * failure, or when the poll limit is reached.
     */
    private int mPollTimes = 1;
    private String mBindType = "";
    private String mChannelId = "";
    private String mProductLine = "";
    private String mProductLineSign = "";
    /**
     * sInstance is created once under the class lock, and isInit guards the one-time
     * PayHttpManager setup done before the first instance.
     */
    private static volatile AlipaySignUtil sInstance;
    private static volatile boolean isInit = false;

    /**
     * One-shot receiver: it unregisters itself before polling, so a second broadcast in the same
     * flow does nothing until goSign registers it again.
     */
    private BroadcastReceiver aliSignBR = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            getSignStatus(mChannelId);
        }
    };

    private AlipaySignUtil(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking on the volatile field; only the first call's context is kept, and
     * contexts passed later are ignored.
     */
    public final static AlipaySignUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AlipaySignUtil.class) {
                if (sInstance == null) {
                    init(context);
                    sInstance = new AlipaySignUtil(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * These fields are read again when responses and the broadcast arrive, so calling sign while a
     * flow is still running changes the token, channel and callback that flow reports to.
     */
    public void sign(String bindType, String channelId, String productLine, String productLineSign, String token, CallbackFunction callback) {
        mBindType = bindType;
        mChannelId = channelId;
        this.mCallback = callback;
        this.mProductLine = productLine;
        this.mProductLineSign = productLineSign;
        this.mToken = token;

        getSignInfo(bindType, channelId);
    }

    private static void init(Context context) {
        if(isInit){
            return;
        }

        PayHttpManager.getInstance().init(context, HummerBase.getDefaultHttpConfig());
        isInit = true;
    }

    private void getSignInfo(String bindType, String channelId) {
        try {
            Map<String, Object> nativeApi = new HashMap<>();
            String baseURL = "https://wallet.example";
            String path = "/web_wallet/passenger/withholdSign";
            Map<String, String> headers = getHeaders();
            Map<String, Object> body = new HashMap<>();

            // An explicit token takes priority; when mToken is null or empty, the logged-in user's
            // token from OneLoginFacade is sent.
            body.put("token", !TextUtils.isEmpty(mToken) ? mToken : OneLoginFacade.getStore().getToken());
            body.put("bind_type", bindType);
            body.put("channel_id", channelId);
            body.put("datatype", "1");
            body.put("suuid", WsgSecInfo.customId());
            body.put("return_url", "didipasnger://" + WsgSecInfo.packageName() + "_financial_cashier_alipay_pay_back");
            body.put("appversion", UPContext.getVersionName(mContext));
            body.put("product_line", mProductLine);
            body.put("product_line_sign", mProductLineSign);

            nativeApi.put("baseURL", baseURL);
            nativeApi.put("path", path);
            nativeApi.put("headers", headers);
            nativeApi.put("body", body);

            // A null request, whose conversion failure has already been traced, ends the flow
            // without answering the callback.
            HttpRequest httpRequest = convertToHttpRequest(nativeApi);
            if (httpRequest == null) {
                return;
            }
            String url = httpRequest.baseURL + httpRequest.path;
            PayLogger.i("HummerBase", "UPNetwork", "invoke post, url = " + url);

            PayHttpManager.getInstance().get(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        RavenSdk.getInstance().trackRequest("RAVEN_APP_ID", httpRequest.path, "", httpRequest.body, response, 0L, System.currentTimeMillis(), 0);
                        // The response is cast to JSONObject; a failed cast or a missing
                        // sign_url_new lands in the catch below, which reports the error and
                        // answers failure.
                        JSONObject obj = (JSONObject) response;
                        int errno = obj.optInt("errno");

                        if (10608 == errno) {//已签约
                            if(mCallback != null){
                                mCallback.onCallBack(getCallbackValue(true, null));
                            }
                        } else if (errno == 0) {//未签约
                            String signUrl = obj.getString("sign_url_new");
                            // After errno 0 the callback is answered later, either by goSign if
                            // the URL cannot be opened or by the polling.
                            goSign(signUrl);
                        } else {
                            if(mCallback != null){
                                mCallback.onCallBack(getCallbackValue(false, null));
                            }
                        }

                    } catch (Exception e) {
                        reportErr(e);
                        if (mCallback != null) {
                            mCallback.onCallBack(getCallbackValue(false, e));
                        }
                    }
                }

                @Override
                public void onFailure(HttpError error) {
                    UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(error, url));
                    if (mCallback != null) {
                        mCallback.onCallBack(getCallbackValue(false, error));
                    }
                }
            });

        } catch (Exception e) {
            // Exceptions while building or sending the request are reported to Raven, but the
            // callback is not answered.
            reportErr(e);
        }
    }

    /**
     * Sends the user id and the exception text to Raven as a tech_alipay_sign_error event.
     */
    private void reportErr(Throwable t){
        Map<String, Object> params = new HashMap<>();
        params.put("uid", OneLoginFacade.getStore().getUid());
        params.put("errmsg", CommonUtil.reportException(t));

        RavenSdk.getInstance().trackEvent("RAVEN_APP_ID", "tech_alipay_sign_error", params);
    }

    private void goSign(String url){
        Intent intent;
        try {
            // The receiver is registered before the URL is opened so a broadcast sent as soon as
            // the flow returns is not missed; if starting the activity fails, it is unregistered
            // again and failure is reported.
            IntentFilter intentFilter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
            LocalBroadcastManager.getInstance(mContext).registerReceiver(aliSignBR, intentFilter);
            intent = new Intent();
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            // FLAG_ACTIVITY_NEW_TASK is needed because mContext need not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(mContext).unregisterReceiver(aliSignBR);
            if (mCallback != null) {
                mCallback.onCallBack(getCallbackValue(false, e));
            }
        }

    }




    /**
     * Sends one poll with the current mPollTimes as polling_times; success hands the response to
     * continueGetSignStatus, and failure answers the callback and resets the counter.
     */
    private void getSignStatus(String channelID) {
        try {
            Map<String, Object> nativeApi = new HashMap<>();
            String baseURL = "https://wallet.example";
            String path = "/web_wallet/passenger/withholdPollingQuery";
            Map<String, String> headers = getHeaders();
            Map<String, Object> body = new HashMap<>();

            body.put("token", !TextUtils.isEmpty(mToken) ? mToken : OneLoginFacade.getStore().getToken());
            body.put("polling_times", mPollTimes);
            body.put("channel_id", channelID);
            body.put("suuid", WsgSecInfo.customId());
            body.put("appversion", UPContext.getVersionName(mContext));
            body.put("productline", mProductLine);
            body.put("product_line_sign", mProductLineSign);

            nativeApi.put("baseURL", baseURL);
            nativeApi.put("path", path);
            nativeApi.put("headers", headers);
            nativeApi.put("body", body);

            HttpRequest httpRequest = convertToHttpRequest(nativeApi);
            if (httpRequest == null) {
                return;
            }
            String url = httpRequest.baseURL + httpRequest.path;
            PayLogger.i("HummerBase", "UPNetwork", "invoke post, url = " + url);

            PayHttpManager.getInstance().post(url, httpRequest.headers, httpRequest.body, new HttpCallback() {
                @Override
                public void onSuccess(Object response) {
                    continueGetSignStatus(response);
                    RavenSdk.getInstance().trackRequest("RAVEN_APP_ID", httpRequest.path, "", httpRequest.body, response, 0L, System.currentTimeMillis(), 0);

                }

                @Override
                public void onFailure(HttpError error) {
                    UPRavenUtil.traceError("onFailure", UPNetwork.getErrMsg(error, url));
                    if (mCallback != null) {
                        mCallback.onCallBack(getCallbackValue(false, error));
                    }

                    mPollTimes = 1;
                }
            });
        } catch (Exception e) {

        }
    }

    private void continueGetSignStatus(Object response) {
        // If the response is not a JSONObject or mCallback is null, nothing is answered and no
        // further poll is sent.
        if (response != null && response instanceof JSONObject && mCallback != null) {
            JSONObject obj = (JSONObject) response;
            int signStatus = obj.optInt("sign_status");
            if (signStatus == 1) {    //签约成功结束轮询
                mCallback.onCallBack(getCallbackValue(true, response));
                mPollTimes = 1;
            } else {
                // With the counter starting at 1, unsigned responses at counts 1 to 10 each send
                // another poll straight away, with no delay, and the response seen at count 11
                // answers failure; resetting to 1 readies the next flow.
                if (mPollTimes < 11) {
                    getSignStatus(mChannelId);
                    mPollTimes++;
                } else {
                    mCallback.onCallBack(getCallbackValue(false, response));
                    mPollTimes = 1;
                }
            }
        }
    }

    /**
     * 此方法用于获得header 添加版本号和业务来源
     */
    private Map<String, String> getHeaders() {
        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("DidiCashier-Version", "5.2.9");
        headersMap.put("mfe_biz_from", "cashier");
        return headersMap;
    }

    /**
     * 此方法将数据中的baseURL path headers body拿出来赋值给httpRequest用作请求
     */
    public static HttpRequest convertToHttpRequest(Map args) {
        // Null args give null; missing headers or body leave those HttpRequest fields untouched,
        // and present ones are copied into new HashMaps.
        if (args == null) return null;

        HttpRequest httpRequest = new HttpRequest();
        try {
            JSValueParamWrapper wrapper = new JSValueParamWrapper(args);
            httpRequest.path = wrapper.getString("path", (String) null);
            httpRequest.baseURL = wrapper.getString("baseURL", (String) null);
            if (wrapper.getMap("headers") != null) {
                httpRequest.headers = new HashMap<>(wrapper.getMap("headers"));
            }
            if (wrapper.getMap("body") != null) {
                httpRequest.body = new HashMap<>(wrapper.getMap("body"));
            }
        } catch (Exception e) {
            // Any exception during conversion yields null, after being tracked through both
            // PayTracker and Raven.
            httpRequest = null;
            PayTracker.getTracker().createErrorEvent("hummer_error",
                    "convert error.", "")
                    .exception(e)
                    .track();
            UPRavenUtil.traceError("convert error", CommonUtil.reportException(e));
        }

        return httpRequest;
    }

    /**
     * Builds the callback payload: success gives code 1 and the success message, failure gives
     * code 0; info is the Gson JSON of object, or "" when object is null, so
     * getCallbackValue(false, null) yields code 0 with an empty info.
     */
    private JSONObject getCallbackValue(boolean success, Object object) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("code", success ? 1 : 0);
            jsonObject.put("message", success ? "签约成功" : "签约失败");
            jsonObject.put("info", object == null ? "" : GsonUtil.toJson(object));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonObject;
    }
}
