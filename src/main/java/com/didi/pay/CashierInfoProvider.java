/*
 * Fetches an order's basic pay info over HTTP and listens for cashier pushes, sending both kinds
 * of result to one ResultCallback. getPayBasicInfo stores the callback in a field and builds the
 * request body with buildCommonParams. It turns an argument map into an HttpRequest through
 * UPNetwork and sends it with the shared HttpClient, and handleHttpResult maps the reply to a
 * result map on the UI thread. After sending, it registers a push listener that decodes protobuf
 * messages with Wire and reports them to the stored callback, so pushes reach whichever callback
 * the latest call stored.
 */
package com.didi.pay;

import android.content.Context;

import com.didi.api.service.CashierInfoService;
import com.didi.api.service.ResultCallback;
import com.didi.pay.activity.HummerOneCarExternalActivity;
import com.didi.pay.activity.HummerPayActivity;
import com.didi.pay.context.ActivityStack;
import com.didi.pay.orderinfo.BasicPayInfo;
import com.didi.payment.base.config.DomainUtils;
import com.didi.payment.base.net.HttpCallback;
import com.didi.payment.base.net.HttpError;
import com.didi.payment.base.net.HttpRequest;
import com.didi.payment.base.net.client.HttpClient;
import com.didi.payment.base.utils.PayParamUtils;
import com.didi.payment.hummer.net.UPNetwork;
import com.didi.payment.hummer.util.ApolloConfigUtils;
import com.didi.payment.hummer.util.RavenTracker;
import com.didi.payment.hummer.utils.ThreadUtil;
import com.didi.ph.foundation.impl.utils.GsonUtil;
import com.didi.raven.RavenSdk;
import com.didi.sdk.push.manager.DPushBody;
import com.didi.sdk.push.manager.DPushLisenter;
import com.didi.sdk.push.manager.DPushManager;
import com.didi.sdk.push.manager.DPushType;
import com.didi.sdk.util.SystemUtil;
import com.didi.universal.pay.sdk.method.proto.UnifiedCashierMessage;
import com.google.gson.reflect.TypeToken;
import com.squareup.wire.Wire;
import com.didichuxing.security.safecollector.AppInfoUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Requests the basic pay info of an order and relays cashier push results to the callback.
 */
public class CashierInfoProvider implements CashierInfoService {

    /**
     * Set on every getPayBasicInfo call and read later by the push listener, which returns without
     * reporting while this is null.
     */
    private ResultCallback resultCallback;

    /**
     * Holds the listener most recently handed to DPushManager; each getPayBasicInfo call replaces
     * it with a new instance.
     */
    private DPushLisenter pushListener;

    /**
     * One map reused for every push: its keys are overwritten and the same instance goes to the
     * callback each time, so a receiver that keeps the reference sees later pushes' values.
     */
    private HashMap<String, Object> pushPayload = new HashMap<>();

    @Override
    public void getPayBasicInfo(Context context, String oid, String showIndentity, final ResultCallback callback) {
        resultCallback = callback;

        // RavenTracker is initialised before any of the tracking calls below can run.
        RavenTracker.init(com.didi.hummer.HummerSDK.appContext);

        // Taken before the request is built so that trackRequest reports the full round trip
        // together with the end time.
        final long startTime = System.currentTimeMillis();

        // UPNetwork.convertToHttpRequest reads this map by its keys baseURL, path, headers and
        // body.
        Map<String, Object> argument = new HashMap<>();
        Map<String, String> params = buildCommonParams(context, oid, showIndentity);

        argument.put("baseURL", DomainUtils.getConfig(0).getBaseUrl());
        argument.put("path", "/gulfstream/pay/v1/client/getPayBasicInfo");
        Map<String, String> headers = new HashMap<>();
        headers.put("DidiCashier-Version", "5.2.9");
        argument.put("headers", headers);
        argument.put("body", params);

        // convertToHttpRequest can return null; then nothing is sent and the callback is never
        // called, only a network_error event is tracked.
        final HttpRequest request = UPNetwork.convertToHttpRequest(argument);
        if (request != null) {
            final String url = request.baseURL + request.path;

            HttpClient.getInstance().request(url, request.headers, request.body, new HttpCallback() {
                @Override
                public void onSuccess(Object data) {
                    // The result is posted to the UI thread by handleHttpResult, so tracking here
                    // runs before the callback does.
                    handleHttpResult(callback, data);
                    RavenSdk.getInstance().trackRequest("1190", request.path, "", request.body, data, startTime, System.currentTimeMillis(), 0);
                }

                @Override
                public void onFailure(HttpError httpError) {
                    // An HttpError is not a JSONObject, so handleHttpResult reports it as a
                    // failure with the error serialised under the err key.
                    handleHttpResult(callback, httpError);
                    RavenTracker.trackError("onFailure", UPNetwork.getErrMsg(httpError, url));
                }
            });

        } else {
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("msg", "invoke get failed, request not valid");
            RavenTracker.trackEvent("network_error", params1);
        }

        // Runs whether or not the request could be built, so pushes can still reach the callback
        // when the HTTP path failed.
        registerPushListener();
    }

    private void registerPushListener() {
        // Subscribes to pushes of the type returned by pushType and the topic returned by topic;
        // each body is decoded off the UI thread and reported on it.
        pushListener = new DPushLisenter() {
            @Override
            public DPushType pushType() {
                return DPushType.TENCENT_PUSH;
            }

            @Override
            public void pushBody(DPushBody dPushBody) {
                byte[] data = dPushBody == null ? null : dPushBody.getData();
                if (dPushBody == null || data == null || resultCallback == null) {
                    return;
                }
                try {
                    Wire wire = new Wire();
                    // parseFrom throws on bytes that are not a valid message; the catch below then
                    // drops the push after printing the stack trace.
                    final UnifiedCashierMessage message = wire.parseFrom(data, UnifiedCashierMessage.class);
                    ThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Wire.get substitutes DEFAULT_CODE when the message carries no code.
                            int pCode = Wire.get(message.code, UnifiedCashierMessage.DEFAULT_CODE);
                            // The page check runs on the UI thread when the push is delivered, not
                            // when it was received.
                            if (isCashierPageShowing() && pCode == 2) {
                                // Failure Push, pay page is showing
                                return;
                            }

                            // Recreates the shared map if it was ever cleared to null.
                            if (pushPayload == null) {
                                pushPayload = new HashMap<>();
                            }

                            pushPayload.put("", Wire.get(message.oid, ""));
                            pushPayload.put(BlockCallbackModel.PAY_CODE, pCode);
                            pushPayload.put(BlockCallbackModel.PAY_MESSAGE, Wire.get(message.msg, ""));

                            // Pushes are always reported as success; the receiver has to read the
                            // code entry to tell a failure push from a success.
                            resultCallback.onResult(true, pushPayload);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public String topic() {
                return String.valueOf(2304);
            }
        };
        DPushManager.getInstance().registerPush(pushListener);
    }

    /**
     * True only when the activity on top of ActivityStack is HummerPayActivity or
     * HummerOneCarExternalActivity; a missing stack or an empty stack gives false.
     */
    private boolean isCashierPageShowing() {
        return ActivityStack.getInstance() != null
                && ActivityStack.getInstance().peek() != null
                && (ActivityStack.getInstance().peek() instanceof HummerPayActivity
                || ActivityStack.getInstance().peek() instanceof HummerOneCarExternalActivity);
    }

    /**
     * Builds the flat string body for the request: app version code and name, channel, datatype,
     * order and product ids, token and lang, a timestamp nonce, uuid values and device-dependent
     * terminal config. It is public and static, so it needs only a context.
     */
    public static Map<String, String> buildCommonParams(Context context, String orderId, String productId) {
        Map<String, String> params = new HashMap<>();
        params.put("vcode", AppInfoUtil.getVersionCode(context) + "");
        params.put("appversion", AppInfoUtil.getVersionName(context));

        List<String> param = Arrays.asList("lang", "token");
        // Only lang and token are requested; either may come back null and is then stored as a
        // null value, which HashMap accepts.
        Map<String, String> targetParam = PayParamUtils.getParams(context, param);
        //device info param
        params.put("channel", SystemUtil.getChannelId());
        params.put("datatype", "1");
        params.put("", AppInfoUtil.getTimestamp(context) + "");

        //current trade info param
        params.put("", orderId);
        params.put("product_id", productId);

        params.put("token", targetParam.get("token"));
        // The nonce is the same timestamp value taken from AppInfoUtil, not a random string.
        params.put("nonce_str", AppInfoUtil.getTimestamp(context) + "");
        // uuid and suuid both take the value of AppInfoUtil.getUuid().
        params.put("uuid", AppInfoUtil.getUuid());
        params.put("suuid", AppInfoUtil.getUuid());
        params.put("lang", targetParam.get("lang"));
        params.put("", AppInfoUtil.getDeviceId(context));

        // The terminal config is looked up by device id through ApolloConfigUtils.
        params.put("tc_terminal", ApolloConfigUtils.getTerminalConfig(AppInfoUtil.getDeviceId(context)));

        return params;
    }

    /**
     * Maps an HTTP outcome to a callback result. With a null callback or result it only tracks a
     * network_error event and calls nothing. Otherwise, on the UI thread, a JSONObject is parsed
     * into BasicPayInfo and its payStatus, downgrade and blockType are reported with true; any
     * other object, such as an HttpError or a plain string body, is serialised under err and
     * reported with false.
     */
    private static void handleHttpResult(final ResultCallback callback, final Object obj) {
        if (callback == null || obj == null) {
            HashMap<String, Object> params1 = new HashMap<>();
            params1.put("msg", "handleHttpResult failed, callback or object not valid");
            RavenTracker.trackEvent("network_error", params1);
            return;
        }
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> params = new HashMap<>();
                if (obj instanceof JSONObject) {
                    // Goes through toString so that Gson parses the JSON text rather than the
                    // JSONObject's own fields.
                    BasicPayInfo payInfo = (BasicPayInfo) GsonUtil.fromJson(obj.toString(), new TypeToken<BasicPayInfo>() {
                    }.getType());
                    params.put(BlockCallbackModel.PAY_STATUS, payInfo.payStatus);
                    params.put(BlockCallbackModel.DOWN_GRADE, payInfo.downgrade);
                    params.put(BlockCallbackModel.BLOCK_TYPE, payInfo.blockType);
                    callback.onResult(true, params);
                } else {
                    params.put(BlockCallbackModel.HTTP_ERR, GsonUtil.toJson(obj));
                    callback.onResult(false, params);
                }
            }
        });
    }

    /**
     * Keys of the result maps built by handleHttpResult and by the push listener.
     */
    private class BlockCallbackModel {
        static final String HTTP_ERR = "err";
        static final String PAY_STATUS = "payStatus";
        static final String PAY_CODE = "code";
        static final String PAY_MESSAGE = "msg";
        static final String DOWN_GRADE = "downgrade";
        static final String BLOCK_TYPE = "blockType";
    }
}
