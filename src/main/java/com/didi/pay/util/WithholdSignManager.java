/*
 * Runs a withholding-sign flow for a JS bridge caller. It requests a sign URL from the server,
 * opens it and waits for a local broadcast that signals the return. It then polls the sign status
 * and answers the JsCallback once with a JSON result. A single shared instance keeps the request
 * parameters, callback and poll counter between these asynchronous steps, so a second start
 * replaces the callback and parameters used by any request still in flight.
 */
package com.didi.pay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.onehybrid.jsbridge.JsCallback;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.impl.PayHttpManager;
import com.didi.payment.base.tracker.PayTracker;
import com.didi.payment.base.logger.PayLogger;
import com.didi.payment.hummer.HummerManager;
import com.didi.payment.hummer.config.UPContext;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.util.ErrorReporter;
import com.didi.payment.hummer.util.MapParams;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.unifylogin.api.LoginManager;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WithholdSignManager {

    /**
     * Lazily created singleton, published through a volatile field for double-checked locking.
     */
    private static volatile WithholdSignManager instance;

    /**
     * Set once the payment HTTP manager has been initialized, so that initialization runs at most
     * once per process.
     */
    private static volatile boolean initialized;

    /**
     * The context passed on first creation; later getInstance calls keep this one.
     */
    private Context context;

    /**
     * Counts poll requests of the current round, starting at 1. It is reset to 1 after success,
     * failure or reaching the cap, never by start.
     */
    private int pollCount = 1;

    /**
     * Receives the final result of each round; replaced on every start.
     */
    private JsCallback jsCallback;

    private String bindType = "";

    /**
     * Read again by the receiver to choose the channel to poll.
     */
    private String channelId = "";

    /**
     * Null or empty means the logged-in user's token is sent instead.
     */
    private String token;

    private String productLine = "";

    private String productLineSign = "";

    private WithholdSignManager(Context context) {
        this.context = context;
    }

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * building two instances. initSdk runs before the instance is published.
     */
    public static final WithholdSignManager getInstance(Context context) {
        if (instance == null) {
            synchronized (WithholdSignManager.class) {
                if (instance == null) {
                    initSdk(context);
                    instance = new WithholdSignManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Stores every argument on the shared instance before requestSign, because the later response,
     * receiver and poll callbacks read them from fields.
     */
    public void start(String bindType, String channelId, String productLine,
                      String productLineSign, String token, JsCallback callback) {
        this.bindType = bindType;
        this.channelId = channelId;
        this.jsCallback = callback;
        this.productLine = productLine;
        this.productLineSign = productLineSign;
        this.token = token;
        requestSign(bindType, channelId);
    }

    private static void initSdk(Context context) {
        if (initialized) {
            return;
        }
        // Both the sign and the poll requests post through this manager, so it is initialized
        // before the instance is created.
        PayHttpManager.getInstance().init(context, HummerManager.buildNetConfig());
        initialized = true;
    }

    private void requestSign(String bindType, String channelId) {
        try {
            Map params = new HashMap();
            Map<String, String> headers = commonHeaders();
            HashMap body = new HashMap();
            // Falls back to the logged-in user's token when none was passed.
            body.put("token", TextUtils.isEmpty(this.token) ?
                    LoginManager.getUserInfo().getToken() : this.token);
            body.put("bind_type", bindType);
            body.put("channel_id", channelId);
            body.put("datatype", "1");
            body.put("suuid", AppInfoUtil.getSuuid());
            String scheme = AppInfoUtil.getAppScheme() + "_financial_cashier_alipay_pay_back";
            body.put("return_url", "didipasnger" + "://" + scheme);
            body.put("appversion", UPContext.getVersionName(context));
            body.put("product_line", productLine);
            body.put("product_line_sign", productLineSign);
            params.put("baseURL", "https://pay.example");
            params.put("path", "/web_wallet/passenger/withholdSign");
            params.put("headers", headers);
            params.put("body", body);
            final HttpRequest request = toHttpRequest(params);
            // Conversion failures are already reported inside toHttpRequest; here the flow just
            // stops and the JsCallback is not answered.
            if (request == null) {
                return;
            }
            final String url = request.baseURL + request.path;
            PayLogger.info("HummerBase", "UPNetwork", "invoke post, url = " + url);
            PayHttpManager.getInstance().post(url, request.headers, request.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            try {
                                RavenSdk.getInstance().trackRequest("1190", request.path, "",
                                        request.body, result, 0L, System.currentTimeMillis(), 0);
                                JSONObject object = (JSONObject) result;
                                int errno = object.optInt("errno");
                                // Response code 10608 is reported as a successful sign straight
                                // away, with no page opened and no polling.
                                if (10608 == errno) {
                                    if (jsCallback != null) {
                                        jsCallback.onCallBack(buildResult(true, null));
                                    }
                                } else if (errno == 0) {
                                    // getString throws when the key is missing, and the catch
                                    // below then reports failure.
                                    String url = object.getString("sign_url_new");
                                    openSignUrl(url);
                                } else {
                                    if (jsCallback != null) {
                                        jsCallback.onCallBack(buildResult(false, null));
                                    }
                                }
                            } catch (Exception e) {
                                // Any parsing error, including a result that is not a JSONObject,
                                // is tracked and reported as a failed sign.
                                trackError(e);
                                if (jsCallback != null) {
                                    jsCallback.onCallBack(buildResult(false, e));
                                }
                            }
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            // Transport or server failure is tracked and reported as a failed
                            // sign.
                            RavenTracker.trackError3("onFailure", UPNetwork.getErrMsg(error, url));
                            if (jsCallback != null) {
                                jsCallback.onCallBack(buildResult(false, error));
                            }
                        }
                    });
        } catch (Exception e) {
            // Errors while building the request are only tracked; the JsCallback gets no answer.
            trackError(e);
        }
    }

    /**
     * Sends a sign error event with the current user id and the full stack trace.
     */
    private void trackError(Throwable e) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", LoginManager.getUserInfo().getUid());
        map.put("errmsg", ErrorReporter.stackTraceToString(e));
        RavenSdk.getInstance().trackEvent("1190", "tech_alipay_sign_error", map);
    }

    /**
     * The receiver is registered before the activity starts, so the return broadcast cannot be
     * missed. If starting fails, the receiver is unregistered and failure is reported.
     */
    private void openSignUrl(String signUrl) {
        try {
            IntentFilter filter = new IntentFilter("com.garmetro.action.EXTERNAL_INTENT");
            LocalBroadcastManager.getInstance(context).registerReceiver(signReceiver, filter);
            // An implicit intent with only the URL as data, so the system picks the activity that
            // handles that URL.
            Intent intent = new Intent();
            Uri uri = Uri.parse(signUrl);
            intent.setData(uri);
            // Required when starting an activity from a non-Activity context, which the stored
            // context may be.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            LocalBroadcastManager.getInstance(context).unregisterReceiver(signReceiver);
            if (jsCallback != null) {
                jsCallback.onCallBack(buildResult(false, e));
            }
        }
    }

    /**
     * Sends one sign-status query carrying the current pollCount; handlePollResult decides whether
     * to send the next one. Build errors are swallowed, and the JsCallback is then not answered.
     */
    private void startPolling(String channelId) {
        try {
            Map params = new HashMap();
            Map<String, String> headers = commonHeaders();
            HashMap body = new HashMap();
            body.put("token", TextUtils.isEmpty(token) ? LoginManager.getUserInfo().getToken() : token);
            // The count is read here, before handlePollResult increments it after calling this
            // method, so a follow-up query carries the count from before the increment.
            body.put("polling_times", pollCount);
            body.put("channel_id", channelId);
            body.put("suuid", AppInfoUtil.getSuuid());
            body.put("appversion", UPContext.getVersionName(context));
            body.put("productline", productLine);
            body.put("product_line_sign", productLineSign);

            params.put("baseURL", "https://pay.example");
            params.put("path", "/web_wallet/passenger/withholdPollingQuery");
            params.put("headers", headers);
            params.put("body", body);
            final HttpRequest request = toHttpRequest(params);
            if (request == null) {
                return;
            }
            final String url = request.baseURL + request.path;
            PayLogger.info("HummerBase", "UPNetwork", "invoke post, url = " + url);
            PayHttpManager.getInstance().post(url, request.headers, request.body,
                    new HttpCallback() {
                        @Override
                        public void onSuccess(Object result) {
                            // Handles the result before tracking, so any next poll request is sent
                            // before this one is logged.
                            handlePollResult(result);
                            RavenSdk.getInstance().trackRequest("1190", request.path, "",
                                    request.body, result, 0L, System.currentTimeMillis(), 0);
                        }

                        @Override
                        public void onFailure(HttpError error) {
                            RavenTracker.trackError3("onFailure", UPNetwork.getErrMsg(error, url));
                            if (jsCallback != null) {
                                jsCallback.onCallBack(buildResult(false, error));
                            }
                            // Resets the counter so the next round starts from 1.
                            pollCount = 1;
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Ends a round or continues it, based on sign_status.
     */
    private void handlePollResult(Object result) {
        // A null or non-JSON result stops polling without answering the JsCallback or resetting
        // pollCount.
        if (result == null || !(result instanceof JSONObject)) {
            return;
        }
        // With no callback, polling stops, since no result could be delivered.
        if (jsCallback == null) {
            return;
        }
        JSONObject object = (JSONObject) result;
        int status = object.optInt("sign_status");
        // Status 1 is success: answer the callback and reset the counter.
        if (1 == status) {
            jsCallback.onCallBack(buildResult(true, result));
            pollCount = 1;
        } else {
            // 最多轮询10次
            if (pollCount < 11) {
                // Trace: with pollCount 10, one more query goes out carrying 10 and the count
                // becomes 11. The next non-success status then reports failure and resets the
                // count to 1.
                startPolling(channelId);
                pollCount++;
            } else {
                // Cap reached: report failure with the last poll result as info.
                jsCallback.onCallBack(buildResult(false, result));
                pollCount = 1;
            }
        }
    }

    // 从签约页返回后开始轮询签约结果
    private BroadcastReceiver signReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unregisters first, so the receiver acts once per opened sign page. It uses the outer
            // context field, since the parameter named context shadows it.
            LocalBroadcastManager.getInstance(WithholdSignManager.this.context)
                    .unregisterReceiver(signReceiver);
            // Polls with the channel stored by start.
            startPolling(channelId);
        }
    };

    /**
     * Fixed headers sent on both the sign request and the poll requests.
     */
    private Map<String, String> commonHeaders() {
        HashMap<String, String> map = new HashMap<>();
        map.put("DidiCashier-Version", "5.2.9");
        map.put("mfe_biz_from", "cashier");
        return map;
    }

    /**
     * Converts a map with path, baseURL, headers and body keys into an HttpRequest, copying
     * headers and body into new HashMaps. A null map returns null, and any conversion error is
     * reported and then returns null. Missing keys leave the matching fields null.
     */
    public static HttpRequest toHttpRequest(Map map) {
        if (map == null) return null;
        HttpRequest request = new HttpRequest();
        try {
            MapParams params = new MapParams(map);
            request.path = params.getString("path", null);
            request.baseURL = params.getString("baseURL", null);
            if (params.getMap("headers") != null) {
                request.headers = new HashMap(params.getMap("headers"));
            }
            if (params.getMap("body") != null) {
                request.body = new HashMap(params.getMap("body"));
            }
        } catch (Exception e) {
            PayTracker.getInstance().newEvent("hummer_error", "convert error.", "").withThrowable(e).report();
            RavenTracker.trackError3("convert error", ErrorReporter.stackTraceToString(e));
            request = null;
        }
        return request;
    }

    private JSONObject buildResult(boolean success, Object object) {
        JSONObject result = new JSONObject();
        try {
            // Code 1 means signed and 0 means failed; the message is the matching Chinese text.
            result.put("code", success ? 1 : 0);
            result.put("message", success ? "签约成功" : "签约失败");
            // info holds the Gson JSON of the passed object, or an empty string when it is null.
            result.put("info", object == null ? "" : GsonUtil.toJson(object));
        } catch (Exception e) {
            // A JSON failure leaves the object with whatever keys were already put.
            e.printStackTrace();
        }
        return result;
    }
}
